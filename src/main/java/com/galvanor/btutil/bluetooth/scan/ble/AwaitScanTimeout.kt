/*
 * Suspends for the timeout, then ends a scan that is still running without a found target: it
 * stops the scanner and posts onScanTimeout to every registered callback on the scanner's handler.
 */
package com.galvanor.btutil.bluetooth.scan.ble

import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.TypeConversion
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/**
 * 等待扫描超时
 */
internal suspend fun awaitScanTimeout(
    timeout: Long,
    isTargetFound: Ref.BooleanRef,
    normalizedMac: String
) {
    delay(timeout)
    // If the scan already stopped or the shared flag was set, nothing is reported.
    if (BleScanner.isScanning && !isTargetFound.element) {
        HhLog.w(
            "Hh-BleScanner",
            "扫描目标设备超时：${TypeConversion.replaceColonWithHyphen(normalizedMac)}"
        )
        BleScanner.stopScan()
        BleScanner.handler.post {
            BleScanner.scanCallbacks.forEach {
                it.onScanTimeout()
            }
        }
    }
}
