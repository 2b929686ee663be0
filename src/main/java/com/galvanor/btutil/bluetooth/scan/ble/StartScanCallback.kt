/*
 * Scan callback for an open-ended scan that sends single and batched results to
 * BleScanner.handleScanResult while isScanning is true. A failure clears the scanner's state and
 * reports the error with a 10000 offset.
 */
package com.galvanor.btutil.bluetooth.scan.ble

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import com.galvanor.btutil.log.HhLog

/**
 * 开始扫描所有设备的BLE扫描回调
 *
 * @constructor 创建开始扫描所有设备的BLE扫描回调
 */
class StartScanCallback : ScanCallback() {

    override fun onBatchScanResults(results: List<ScanResult>?) {
        super.onBatchScanResults(results)
        // 1. 检查扫描状态和结果
        if (!BleScanner.isScanning || results == null) return
        // 2. 调用handleScanResult统一处理每个结果
        results.forEach { BleScanner.handleScanResult(it) }
    }

    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)
        // 错误码加上偏移量10000后上报
        val code = 10000 + errorCode
        HhLog.e("Hh-BleScanner", "扫描失败，错误码：$code")
        // Clearing isScanning and currentScanCallback marks the scanner idle, so the isScanning
        // checks drop any results delivered afterwards.
        BleScanner.isScanning = false
        BleScanner.currentScanCallback = null // 扫描失败时也置空回调引用
        // 通知上层回调扫描失败
        BleScanner.dispatchFailure(code)
    }

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        super.onScanResult(callbackType, result)
        if (!BleScanner.isScanning) return
        BleScanner.handleScanResult(result)
    }
}
