/*
 * Inserts or updates a scanned device in the history database, logging either the success or the
 * caught failure.
 */
package com.galvanor.btutil.bluetooth.connect.jl

import android.app.Application
import com.galvanor.btutil.database.historydevice.HhScanDevice
import com.galvanor.btutil.database.historydevice.HistoryDeviceDatabase
import com.galvanor.btutil.log.HhLog

/** 保存设备到数据库 */
suspend fun saveDeviceToDatabase(app: Application, device: HhScanDevice) {
    // Exceptions are caught and logged, so callers never see a database failure.
    try {
        val database = HistoryDeviceDatabase.getInstance(app)
        val historyDeviceDao = database.historyDeviceDao()
        
        // 插入或更新设备
        historyDeviceDao.insertOrUpdate(device)
        HhLog.d("Hh-杰理分发", "保存设备到数据库：${device.macAddress}")
    } catch (e: Exception) {
        HhLog.e("Hh-杰理分发", "保存设备到数据库失败：${device.macAddress}", e)
    }
}
