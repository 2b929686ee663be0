/*
 * Declares the Room data-access operations on the deviceInfos table. Reads return a whole row, all
 * rows, or a single column, matched on deviceAddress or connectAddress. Writes are a
 * replace-on-conflict insert, two deletes and three column updates. Each update is keyed on
 * deviceAddress.
 */
package com.aldazo.contutor.newproject.database.device;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.room.Query;

@Dao
public interface DeviceInfoDao {

    @Query("SELECT * FROM deviceInfos")
    @NotNull
    List<DeviceInfo> getDeviceBeanList();


    /**
     * Returns null when no row has this address. If several rows match, the implementation reads
     * only the first one that SQLite returns.
     */
    @Query("SELECT * FROM deviceInfos WHERE deviceAddress = :deviceAddress")
    @Nullable
    DeviceInfo getDeviceByAddress(@NotNull String deviceAddress);

    @Query("SELECT deviceName FROM deviceInfos WHERE deviceAddress = :deviceAddress")
    @Nullable
    String getDeviceName(@NotNull String deviceAddress);


    /**
     * Matches on connectAddress instead of deviceAddress. Returns null both when no row matches
     * and when the matching row's deviceName is NULL.
     */
    @Query("SELECT deviceName FROM deviceInfos WHERE connectAddress = :connectAddress")
    @Nullable
    String getDeviceNameByConnect(@NotNull String connectAddress);


    @Query("SELECT deviceUrl FROM deviceInfos WHERE deviceAddress = :deviceAddress")
    @Nullable
    String getDeviceImg(@NotNull String deviceAddress);

    @Query("SELECT eq FROM deviceInfos WHERE deviceAddress = :deviceAddress")
    @Nullable
    String getDeviceEQ(@NotNull String deviceAddress);


    // 1 = replace on conflict
    @Insert(onConflict = 1)
    void insertDeviceDB(@NotNull DeviceInfo device);


    @Query("DELETE FROM deviceInfos WHERE deviceAddress = :deviceAddress")
    void deleteDeviceByAddress(@NotNull String deviceAddress);


    @Query("DELETE FROM deviceInfos")
    void deleteAllDevice();


    /**
     * A null deviceName is written as NULL. A null address updates no row, because SQL "= NULL" is
     * never true.
     */
    @Query("UPDATE deviceInfos SET addressName = :deviceName WHERE deviceAddress = :address")
    void updateDeviceAddressNameIfNotNull(@Nullable String deviceName, @Nullable String address);

    @Query("UPDATE deviceInfos SET deviceName = :deviceName WHERE deviceAddress = :address")
    void updateDeviceNameIfNotNull(@Nullable String deviceName, @Nullable String address);

    /**
     * Sets deviceUrl and eq together, so a caller that only wants a new URL must pass the current
     * eq to keep it.
     */
    @Query("UPDATE deviceInfos SET deviceUrl = :deviceUrl , eq = :eq WHERE deviceAddress = :address")
    void updateDeviceUrlIfNotNull(@Nullable String deviceUrl, @Nullable String eq, @Nullable String address);


}
