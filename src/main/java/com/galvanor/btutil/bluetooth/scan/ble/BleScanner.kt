package com.galvanor.btutil.bluetooth.scan.ble

import android.annotation.SuppressLint
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import com.galvanor.btutil.HhBluetoothUtils
import com.galvanor.btutil.bluetooth.scan.BluetoothScanManager
import com.galvanor.btutil.bluetooth.scan.ble.lx.BleAdvertisingParser
import com.galvanor.btutil.constants.HHConstants
import com.galvanor.btutil.database.historydevice.HhScanDevice
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.TypeConversion
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * BLE scanner
 *
 * Scans LE advertisements through BluetoothLeScanner, either for every device
 * ([StartScanCallback]) or for one target MAC ([ScanTargetCallback], ended by a timeout). A result
 * becomes an [HhScanDevice] only when [validateDevice] accepts it; callbacks then run on [handler].
 */
@SuppressLint("MissingPermission")
object BleScanner {

    private const val TAG = "Hh-BleScanner"

    private const val DEFAULT_TARGET_TIMEOUT_MS = 10_000L

    /**
     * Callback for BLE scan results
     */
    interface Callback {
        fun onDeviceFound(device: HhScanDevice, rssi: Int)

        /** Only for a target scan, and always followed by [onDeviceFound] for the same device. */
        fun onTargetFound(device: HhScanDevice, rssi: Int) {}

        /** A target scan ended without finding the target; scanning has already stopped. */
        fun onScanTimeout() {}

        /** @param errorCode 10000 + the ScanCallback error code, or an HHConstants.ERROR_* code */
        fun onScanFailed(errorCode: Int) {}
    }

    /** All callbacks run on the main thread */
    val handler = Handler(Looper.getMainLooper())

    val scanCallbacks = CopyOnWriteArrayList<Callback>()

    /** Addresses already examined in the current scan; later results from them are skipped. */
    val processedDevices: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Devices accepted in the current scan, keyed by BLE address. */
    val scannedDevices = ConcurrentHashMap<String, HhScanDevice>()

    @Volatile
    var isScanning = false

    /** The callback of the scan in progress; stopScan passes it to BluetoothLeScanner. */
    @Volatile
    var currentScanCallback: ScanCallback? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var timeoutJob: Job? = null

    fun registerCallback(callback: Callback) {
        if (!scanCallbacks.contains(callback)) scanCallbacks.add(callback)
    }

    fun unregisterCallback(callback: Callback) {
        scanCallbacks.remove(callback)
    }

    /**
     * Starts scanning for all devices
     */
    fun startScan() {
        if (isScanning) {
            HhLog.d(TAG, "正在扫描中，忽略重复开始")
            return
        }
        val scanner = getScanner() ?: return
        // Each scan starts empty, so a device seen in an earlier scan is reported again.
        processedDevices.clear()
        scannedDevices.clear()
        val callback = StartScanCallback()
        if (start(scanner, callback)) {
            HhLog.d(TAG, "开始扫描所有设备")
        }
    }

    /**
     * Scans for a target device: stops scanning once it is found; if it is not found before the timeout, [Callback.onScanTimeout] is called
     *
     * @param mac target MAC address (colon- or hyphen-separated, upper or lower case)
     * @param timeoutMs timeout
     */
    fun scanTargetDevice(mac: String, timeoutMs: Long = DEFAULT_TARGET_TIMEOUT_MS) {
        if (isScanning) stopScan()
        val scanner = getScanner() ?: return
        val normalizedMac = mac.trim().replace('-', ':').uppercase()
        processedDevices.clear()
        scannedDevices.clear()
        val isTargetFound = Ref.BooleanRef()
        if (start(scanner, ScanTargetCallback(normalizedMac, isTargetFound))) {
            HhLog.d(TAG, "开始扫描目标设备：${TypeConversion.replaceColonWithHyphen(normalizedMac)}")
            timeoutJob = scope.launch { awaitScanTimeout(timeoutMs, isTargetFound, normalizedMac) }
        }
    }

    /**
     * Stops scanning
     */
    fun stopScan() {
        // Cancelling also keeps a pending target timeout from firing on a later scan.
        timeoutJob?.cancel()
        timeoutJob = null
        val callback = currentScanCallback
        isScanning = false
        currentScanCallback = null
        if (callback == null) return
        try {
            HhBluetoothUtils.bluetoothAdapter?.bluetoothLeScanner?.stopScan(callback)
            HhLog.d(TAG, "停止扫描")
        } catch (e: Exception) {
            HhLog.e(TAG, "停止扫描失败：${e.message}", e)
        }
    }

    /**
     * Handles one result of a scan for all devices: each address is validated once per scan, and
     * an accepted device is stored in [scannedDevices] and reported through [Callback.onDeviceFound].
     */
    fun handleScanResult(result: ScanResult) {
        val deviceAddress = result.device.address
        if (!processedDevices.add(deviceAddress)) return

        val validatedDevice = validateDevice(result) ?: return
        scannedDevices[deviceAddress] = validatedDevice
        HhLog.d(
            TAG,
            "扫描到设备：${validatedDevice.deviceNameFromDevice}（${TypeConversion.replaceColonWithHyphen(deviceAddress)}）"
        )
        handler.post {
            scanCallbacks.forEach { it.onDeviceFound(validatedDevice, result.rssi) }
        }
    }

    /**
     * Device validation
     *
     * Accepts LX devices: manufacturer data of company 0x0642 that BleAdvertisingParser reads as an
     * earbuds beacon. When [BluetoothScanManager.isVerifyVId] is on, the beacon's custom VID must
     * be in [BluetoothScanManager.vidList]. A device with a screen is taken as the LX box (type 4),
     * any other as LX TWS-BLE (type 2).
     *
     * @return the device, or null when the result is not a supported device
     */
    fun validateDevice(result: ScanResult): HhScanDevice? {
        val parsedData = BleAdvertisingParser.parseScanResult(result) ?: return null
        val lxDeviceInfo = parsedData["蓝汛设备信息"] as? String ?: return null
        val (manufacturerId, customPid, customVid, hasScreen) =
            BleAdvertisingParser.extractManufacturerData(parsedData)

        if (BluetoothScanManager.isVerifyVId() && !BluetoothScanManager.vidList.contains(customVid)) {
            HhLog.dNoFile(
                TAG,
                "vid校验失败：$customVid（${TypeConversion.replaceColonWithHyphen(result.device.address)}）"
            )
            return null
        }

        // The beacon's classic address is on the "BT address" line the parser writes (prefix matched below).
        val classicBtAddress = lxDeviceInfo.lines()
            .firstOrNull { it.contains("BT地址：") }
            ?.substringAfter("BT地址：")?.trim()
            ?.takeIf { it != "null" }
            ?: ""
        return HhScanDevice(
            macAddress = result.device.address,
            pid = customPid,
            vid = customVid,
            manufacturerId = manufacturerId,
            manufacturerIdHex = parsedData["厂商ID"] as? String ?: "",
            classicBtAddress = classicBtAddress,
            deviceNameFromDevice = result.device.name,
            deviceNameFromAdvertise = result.scanRecord?.deviceName,
            deviceType = if (hasScreen) HhScanDevice.DEVICE_TYPE_LX_BOX else HhScanDevice.DEVICE_TYPE_LX_BLE_TWS
        )
    }

    /**
     * Notifies the callbacks of a scan failure
     */
    fun dispatchFailure(errorCode: Int) {
        handler.post {
            scanCallbacks.forEach { it.onScanFailed(errorCode) }
        }
    }

    fun release() {
        stopScan()
        scanCallbacks.clear()
        processedDevices.clear()
        scannedDevices.clear()
    }

    private fun getScanner(): BluetoothLeScanner? {
        val adapter = HhBluetoothUtils.bluetoothAdapter
        // The LE scanner is null while Bluetooth is off.
        val scanner = if (adapter != null && adapter.isEnabled) adapter.bluetoothLeScanner else null
        if (scanner == null) {
            HhLog.e(TAG, "蓝牙未开启，无法扫描")
            dispatchFailure(HHConstants.ERROR_BLE_OFF)
        }
        return scanner
    }

    private fun start(scanner: BluetoothLeScanner, callback: ScanCallback): Boolean {
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()
        // Set before starting, because results may arrive before startScan returns.
        currentScanCallback = callback
        isScanning = true
        return try {
            scanner.startScan(null, settings, callback)
            true
        } catch (e: SecurityException) {
            isScanning = false
            currentScanCallback = null
            HhLog.e(TAG, "缺少扫描权限，无法扫描", e)
            dispatchFailure(HHConstants.ERROR_PERMISSION_DENIED)
            false
        }
    }
}
