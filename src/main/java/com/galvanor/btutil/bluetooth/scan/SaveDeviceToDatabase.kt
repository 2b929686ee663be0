/*
 * Stores one scanned device in the history database by getting the database instance, then its
 * DAO, and calling insertOrUpdate, logging the MAC through logMac.
 */
package com.galvanor.btutil.bluetooth.scan

import android.app.Application
import com.galvanor.btutil.database.historydevice.HhScanDevice
import com.galvanor.btutil.database.historydevice.HistoryDeviceDatabase
import com.galvanor.btutil.log.HhLog

/**
 * 保存设备信息到数据库
 */
internal suspend fun saveDeviceToDatabase(
    app: Application,
    device: HhScanDevice
) {
    try {
        val database = HistoryDeviceDatabase.getInstance(app)
        val historyDeviceDao = database.historyDeviceDao()
        historyDeviceDao.insertOrUpdate(device)
        HhLog.d(
            "Hh-蓝牙扫描",
            "保存设备到数据库：${BluetoothScanManagerKt.logMac(device.macAddress)}"
        )
    } catch (e: Exception) {
        // Any exception is logged and swallowed, so this suspend call returns normally even when
        // the write fails.
        HhLog.e("Hh-蓝牙扫描", "保存设备到数据库失败：${BluetoothScanManagerKt.logMac(device.macAddress)}", e)
    }
}
