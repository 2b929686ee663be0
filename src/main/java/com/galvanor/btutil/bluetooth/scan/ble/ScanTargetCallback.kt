/*
 * BLE scan callback that hunts for one MAC address and ignores other addresses, results after the
 * target is found, and addresses already in BleScanner.processedDevices. A matching device with a
 * name is checked by validateDevice; on success it is stored, announced to listeners on the
 * handler and the scan is stopped.
 */
package com.galvanor.btutil.bluetooth.scan.ble

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.TypeConversion
import kotlin.jvm.internal.Ref

/**
 * 开始扫描目标设备的BLE扫描回调
 *
 * @property normalizedMac 规范化后的MAC地址
 * @property isTargetFound 目标设备是否已被扫描到的引用标志
 * @constructor 创建扫描目标设备的BLE扫描回调
 */
class ScanTargetCallback(
    private val normalizedMac: String,
    private val isTargetFound: Ref.BooleanRef,
) : ScanCallback() {

    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)
        // 错误码加上偏移量10000后上报
        val code = 10000 + errorCode
        // Example: errorCode 2 becomes 10002 in the log and in dispatchFailure.
        HhLog.e("Hh-BleScanner", "扫描目标设备失败，错误码：$code")
        // 通知上层回调扫描失败
        BleScanner.dispatchFailure(code)
    }

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        super.onScanResult(callbackType, result)
        // Results that arrive after the scanner is flagged as stopped are ignored.
        if (!BleScanner.isScanning) return
        val device = result.device
        val deviceAddress = device.address

        // 过滤非目标MAC或已处理设备，仅处理目标设备
        if (!deviceAddress.equals(normalizedMac, ignoreCase = true)
            || isTargetFound.element
            || BleScanner.processedDevices.contains(deviceAddress)
        ) return

        // 验证设备名称（过滤空名称）
        val deviceName = device.name
        if (deviceName.isNullOrBlank()) {
            // The blank-named address is still recorded, so later results from it return at the
            // earlier check without logging again.
            BleScanner.processedDevices.add(deviceAddress)
            HhLog.v(
                "Hh-BleScanner",
                "目标设备名称为空，已过滤：${TypeConversion.replaceColonWithHyphen(deviceAddress)}"
            )
            return
        }

        // 标记设备为已处理
        BleScanner.processedDevices.add(deviceAddress)

        // 日志：发现目标设备
        HhLog.d(
            "Hh-BleScanner",
            "扫描到目标设备：$deviceName（${TypeConversion.replaceColonWithHyphen(deviceAddress)}）"
        )

        // 目标设备验证
        val validatedDevice = BleScanner.validateDevice(result)

        if (validatedDevice != null) { // 验证通过
            // Setting the flag first makes later results return early and makes a pending
            // awaitScanTimeout that holds the same reference skip its timeout.
            isTargetFound.element = true
            BleScanner.scannedDevices[deviceAddress] = validatedDevice

            BleScanner.handler.post {
                BleScanner.scanCallbacks.forEach {
                    // Each listener gets onTargetFound and then onDeviceFound for the same device
                    // and RSSI.
                    it.onTargetFound(validatedDevice, result.rssi)
                    it.onDeviceFound(validatedDevice, result.rssi)
                }
            }
            BleScanner.stopScan() // 停止扫描
        } else {
            // 日志：设备验证失败，继续扫描
            HhLog.w(
                "Hh-BleScanner",
                "目标设备${deviceName}（${TypeConversion.replaceColonWithHyphen(deviceAddress)}）非支持设备，已过滤，继续扫描"
            )
        }
    }

}
