package com.galvanor.btutil.database.historydevice

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking

/**
 * DAO of the history_devices table. HistoryDeviceDao_Impl implements the abstract members and
 * delegates the ones with a body back to this interface, so those bodies are the only logic here.
 */
@Dao
interface HistoryDeviceDao {

    /**
     * An id of 0 makes a new row; any other id replaces the row with that id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(device: HhScanDevice)

    /**
     * Rewrites the row with the device's id; no row changes when the id is not stored.
     */
    @Update
    suspend fun update(device: HhScanDevice)

    @Query("DELETE FROM history_devices")
    suspend fun clearAll()

    @Query("SELECT * FROM history_devices WHERE mac_address = :macAddress LIMIT 1")
    suspend fun findByMacAddress(macAddress: String): HhScanDevice?

    @Query("SELECT * FROM history_devices WHERE classic_bt_address = :classicBtAddress LIMIT 1")
    suspend fun findByClassicBtAddress(classicBtAddress: String): HhScanDevice?

    @Query("SELECT * FROM history_devices WHERE classic_bt_address = :classicBtAddress  AND  device_type=:deviceType LIMIT 1")
    suspend fun findByClassicBtAddress(classicBtAddress: String, deviceType: Int): HhScanDevice?

    /**
     * Newest rows first.
     */
    @Query("SELECT * FROM history_devices ORDER BY id DESC")
    suspend fun getAllHistoryDevices(): List<HhScanDevice>

    /**
     * Emits the whole table, newest rows first, again after every write to it.
     */
    @Query("SELECT * FROM history_devices ORDER BY id DESC")
    fun observeHistory(): Flow<List<HhScanDevice>>

    /**
     * Updates the row stored under the same MAC address, keeping its id, or inserts the device as
     * a new row when there is none.
     */
    suspend fun insertOrUpdate(device: HhScanDevice) {
        val existing = findByMacAddress(device.macAddress)
        if (existing != null) {
            update(device.copy(id = existing.id))
        } else {
            insert(device)
        }
    }

    /**
     * Blocking form of [insertOrUpdate] for Java callers; do not call it on the main thread.
     */
    @Throws(InterruptedException::class)
    fun insertOrUpdateForJava(device: HhScanDevice) = runBlocking { insertOrUpdate(device) }

    @Throws(InterruptedException::class)
    fun findByMacAddressForJava(macAddress: String): HhScanDevice? =
        runBlocking { findByMacAddress(macAddress) }

    @Throws(InterruptedException::class)
    fun findByClassicBtAddressForJava(classicBtAddress: String): HhScanDevice? =
        runBlocking { findByClassicBtAddress(classicBtAddress) }

    @Throws(InterruptedException::class)
    fun findByClassicBtAddressForJava(classicBtAddress: String, deviceType: Int): HhScanDevice? =
        runBlocking { findByClassicBtAddress(classicBtAddress, deviceType) }

    @Throws(InterruptedException::class)
    fun getAllHistoryDevicesForJava(): List<HhScanDevice> = runBlocking { getAllHistoryDevices() }
}
