package com.galvanor.btutil.bluetooth.scan

import com.galvanor.btutil.HhBluetoothUtils
import com.galvanor.btutil.bluetooth.scan.ble.BleScanner
import com.galvanor.btutil.bluetooth.scan.spp.verifyscan.SppVerifyScanner
import com.galvanor.btutil.constants.HHConstants
import com.galvanor.btutil.database.historydevice.HhScanDevice
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.BluetoothUtil
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Bluetooth scan manager (singleton)
 *
 * Runs two channels and reports both to its [Listener]s:
 * - BLE: advertisements scanned by [BleScanner] ([Listener.onBleDeviceFound]); found devices are
 *   saved to the history database.
 * - SPP: A2DP-connected classic devices checked by [SppVerifyScanner] ([Listener.onSppDeviceFound]);
 *   that scanner stores the devices it verifies itself.
 *
 * The VID whitelist ([setVerifyVId], [setVidList]) is read by both scanners while they verify a
 * device. Failures come as [Listener.onScanFailed] with HHConstants codes: 1001 Bluetooth off,
 * 1002 permission missing, 1005 location (GPS) off, and 10000 + n for BLE scan error n.
 * File-level helpers of this class are in BluetoothScanManagerKt.java.
 */
object BluetoothScanManager {

    private const val TAG = "Hh-蓝牙扫描"

    /**
     * Scan channel
     */
    enum class ScanType {
        /** Both channels, BLE and SPP */
        ALL,

        /** BLE advertisement scan */
        BLE,

        /** SPP verification of connected audio devices */
        SPP
    }

    /**
     * Listener for scan results
     */
    interface Listener {
        fun onBleDeviceFound(device: HhScanDevice)

        fun onSppDeviceFound(device: HhScanDevice)

        fun onScanFailed(channel: ScanType, errorCode: Int) {}

        fun onScanStarted(type: ScanType?) {}

        /** Also called when a BLE target scan times out, with [ScanType.BLE]. */
        fun onScanStopped(type: ScanType?) {}

        fun onTargetFound(device: HhScanDevice?) {}
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    @Volatile
    private var verifyVId = false

    @Volatile
    private var vidWhitelist = IntArray(0)

    /** Channel currently being scanned; null when not scanning */
    @Volatile
    private var currentType: ScanType? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * VID whitelist; only takes effect when [isVerifyVId] is true
     */
    val vidList: IntArray
        get() = vidWhitelist

    fun setVidList(vidList: IntArray) {
        vidWhitelist = vidList.copyOf()
    }

    /**
     * Whether to verify the VID
     */
    fun setVerifyVId(verify: Boolean) {
        verifyVId = verify
    }

    fun isVerifyVId(): Boolean = verifyVId

    fun registerListener(listener: Listener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unregisterListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * Starts scanning
     *
     * Checks permission (1002), Bluetooth (1001) and location (1005) in that order, as
     * SppVerifyScanner does, and reports the first failure for [type] without starting anything.
     */
    fun startScan(type: ScanType) {
        val errorCode = when {
            !BluetoothUtil.hasAllBluetoothPermissions() -> HHConstants.ERROR_PERMISSION_DENIED
            !BluetoothUtil.checkBlueEnable() -> HHConstants.ERROR_BLE_OFF
            !BluetoothUtil.isGpsEnabled() -> HHConstants.ERROR_GPS_OFF
            else -> 0
        }
        if (errorCode != 0) {
            HhLog.e(TAG, "无法开始扫描（$type），错误码：$errorCode")
            dispatchScanFailed(type, errorCode)
            return
        }

        currentType = type
        if (type == ScanType.ALL || type == ScanType.BLE) {
            BleScanner.registerCallback(bleCallback)
            BleScanner.startScan()
        }
        if (type == ScanType.ALL || type == ScanType.SPP) {
            SppVerifyScanner.registerListener(verifyListener)
            SppVerifyScanner.start()
        }
        HhLog.d(TAG, "开始扫描：$type")
        listeners.forEach { it.onScanStarted(type) }
    }

    /**
     * Stops scanning (both channels)
     */
    fun stopScan() {
        BleScanner.stopScan()
        SppVerifyScanner.stop()
        val type = currentType ?: return
        currentType = null
        HhLog.d(TAG, "停止扫描：$type")
        listeners.forEach { it.onScanStopped(type) }
    }

    /**
     * Releases resources: stops scanning, clears the listeners and the VID settings
     */
    fun release() {
        BleScanner.release()
        SppVerifyScanner.release()
        currentType = null
        listeners.clear()
        verifyVId = false
        vidWhitelist = IntArray(0)
    }

    private fun dispatchScanFailed(channel: ScanType, errorCode: Int) {
        listeners.forEach { it.onScanFailed(channel, errorCode) }
    }

    /** BleScanner delivers these on the main thread. */
    private val bleCallback = object : BleScanner.Callback {
        override fun onDeviceFound(device: HhScanDevice, rssi: Int) {
            HhBluetoothUtils.getApplication()?.let { app ->
                scope.launch { saveDeviceToDatabase(app, device) }
            }
            listeners.forEach { it.onBleDeviceFound(device) }
        }

        override fun onTargetFound(device: HhScanDevice, rssi: Int) {
            listeners.forEach { it.onTargetFound(device) }
        }

        override fun onScanTimeout() {
            listeners.forEach { it.onScanStopped(ScanType.BLE) }
        }

        override fun onScanFailed(errorCode: Int) {
            dispatchScanFailed(ScanType.BLE, errorCode)
        }
    }

    /** SppVerifyScanner delivers these on the main thread. */
    private val verifyListener = object : SppVerifyScanner.VerifyListener {
        override fun onDeviceVerified(device: HhScanDevice) {
            listeners.forEach { it.onSppDeviceFound(device) }
        }

        override fun onVerifyFailed(code: Int, reason: String) {
            HhLog.e(TAG, "SPP校验失败：$code，$reason")
            dispatchScanFailed(ScanType.SPP, code)
        }
    }
}
