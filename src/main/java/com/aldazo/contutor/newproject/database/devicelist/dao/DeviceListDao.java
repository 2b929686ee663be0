/*
 * Room data-access interface for the device table, offering an insert, a whole-entity update,
 * lookups and single-column updates keyed on btAddress. Device lists come back newest updateTime
 * first, either once as a List or as LiveData that re-emits when the table changes.
 */
package com.aldazo.contutor.newproject.database.devicelist.dao;

import androidx.lifecycle.LiveData;

import com.aldazo.contutor.newproject.database.devicelist.bean.DeviceListInfo;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.annotation.Nullable;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface DeviceListDao {

    // 插入或替换设备信息
    @Insert(onConflict = 1)
    void insert(DeviceListInfo deviceInfo);

    // 更新设备信息
    @Update
    void updateDevice(DeviceListInfo deviceInfo);

    //查询所有的设备信息
    @Query("SELECT * FROM beifa_device_list_info ORDER BY updateTime DESC")
    List<DeviceListInfo> getAllDeviceInfo();

    /**
     * Same query as getAllDeviceInfo, but Room runs it off the caller's thread and re-delivers the
     * list to observers after each write to the table.
     */
    @Query("SELECT * FROM beifa_device_list_info ORDER BY updateTime DESC")
    public LiveData<List<DeviceListInfo>> getAllDeviceInfoLiveData();

    // 根据蓝牙地址获取设备信息
    @Nullable
    @Query("SELECT * FROM beifa_device_list_info  WHERE btAddress = :btAddress ")
    DeviceListInfo getDeviceInfo(String btAddress);

    // 根据蓝牙地址删除设备信息
    @Query("DELETE FROM beifa_device_list_info WHERE btAddress = :btAddress ")
    void deleteByBtAddress(String btAddress);

    // LiveData：返回设备总数
    @Query("SELECT COUNT(*) FROM beifa_device_list_info")
    LiveData<Integer> getDeviceCountLiveData();

    //获取数据库中的所有蓝牙地址
    @Query("SELECT btAddress FROM beifa_device_list_info")
    List<String> getAllBtAddresses();

    //获取数据库中的所有ble mac地址
    @Query("SELECT bleMac FROM beifa_device_list_info")
    List<String> getAllBleMacs();

    //更新设备的Eq
    @Query("UPDATE beifa_device_list_info SET eq = :newEq WHERE btAddress = :btAddress")
    void updateDeviceEq(String btAddress, String newEq);

    /**
     * Matches on btAddress, so every row with that address is renamed, and an unknown address
     * changes nothing without raising an error.
     */
    @Query("UPDATE beifa_device_list_info SET deviceName = :newName WHERE btAddress = :btAddress")
    void updateDeviceName(String btAddress, String newName);

    @Query("UPDATE beifa_device_list_info SET imageUrl = :newImageUrl WHERE btAddress = :btAddress")
    void updateDeviceImageUrl(String btAddress, String newImageUrl);

}
