/*
 * Keeps looking for previously connected devices and reconnects to the first one that is found.
 * attach stores the Application, registers the scan and broadcast callbacks, starts one collector
 * on DeviceConnectionManager.state and triggers a scan. While shouldScan holds, the scan loop
 * restarts a filtered scan every 10 seconds. Each found device is upserted into scannedDevices and
 * checked against HHConstants' connected-device history. A match sets the connecting flag, arms a
 * timeout and calls connectDevice. The state collector and the timeout then clear the flag and
 * either stop scanning or start the loop again.
 */
package unnamed

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager
import com.galvanor.btutil.bluetooth.scan.BluetoothScanManager
import com.galvanor.btutil.bluetooth.scan.spp.foreverscan.ScanConnectedBtManager
import com.galvanor.btutil.constants.HHConstants
import com.galvanor.btutil.database.historydevice.HhScanDevice
import com.galvanor.btutil.utils.BluetoothUtil
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 全局设备重连管理器
 *
 * 职责：
 * 1. 注册蓝牙扫描监听，App 启动后持续监听设备广播
 * 2. 接收扫描结果后进行 vid 校验，确认目标设备
 * 3. 校验通过后调用 connectDevice 接口进行连接
 * 4. 监听扫描设备的连接状态，连接成功后停止扫描，断开后自动重新扫描
 * 5. 支持权限通过后重新进入扫描流程
 */
object GlobalDeviceReconnectManager {

    private const val TAG = "GlobalDeviceReconnect"
    /**
     * Period between runs of scanLoopRunnable; the loop reposts itself with this delay every time
     * it runs.
     */
    private const val SCAN_INTERVAL_MS = 10_000L
    /**
     * The timeout posted in connectDevice adds 1,000 ms to this, so it fires after 6,000 ms.
     */
    private const val RECONNECT_TIMEOUT_MS = 5_000L

    /**
     * Null until attach runs; shouldScan and checkScan refuse to scan while it is null.
     */
    @Volatile private var application: Application? = null

    /** 连接状态管理器，仅对内可见 */
    private val connectManager = BluetoothConnectManager

    private val scanManager = BluetoothScanManager

    /** 当前是否正在连接中，避免重复触发 */
    @Volatile
    private var connecting = false

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Main.immediate puts the state collector on the main thread, where the Handler callbacks also
     * run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Makes observeDeviceConnectionState launch its collector only once, however many times attach
     * is called.
     */
    private val connectStarted = AtomicBoolean(false)
    private val connectTimeoutRunnable = Runnable {
        // Does nothing if a state update already cleared connecting or a device is now connected,
        // so a late timeout cannot undo a successful connection.
        if (!connecting || connectManager.getCurrentDevice() != null) return@Runnable
        Log.w(TAG, "connectTimeout: 连接超时未收到结果回调，重置连接状态并重新扫描")
        connecting = false
        DeviceConnectionManager.markConnectFailed()
        checkScan()
    }
    /**
     * Holds scanned devices keyed by macAddress, ignoring case. Callbacks and verifyConnect lock
     * on the list itself when they read or write it.
     */
    private val scannedDevices = mutableListOf<HhScanDevice>()

    /** 扫描失败回调接口 */
    interface ScanFailedCallback {
        fun onScanFailed(channel: BluetoothScanManager.ScanType, errorCode: Int)
    }

    @Volatile
    private var scanFailedListener: ScanFailedCallback? = null

    // ========== 初始化注册 ==========

    /**
     * 完成全局注册
     */
    @JvmStatic
    fun attach(application: Application) {
        this.application = application

        // Vid filtering starts off here; each scan that the loop starts turns it back on.
        scanManager.setVerifyVId(false)
        // 注册主动扫描监听
        scanManager.registerListener(scanListener)

        // 注册 AudioChannel 被动扫描回调
        ScanConnectedBtManager.registerAudioChannelCallback(audioChannelCallback)
        ScanConnectedBtManager.startReceiver()

        // 监听连接状态并立即触发主动扫描
        observeDeviceConnectionState()
        checkScan()

    }

    private val scanListener = object : BluetoothScanManager.Listener {
        override fun onBleDeviceFound(device: HhScanDevice) {
            upsertScanDevice(device)
            verifyConnect()
        }

        override fun onScanFailed(channel: BluetoothScanManager.ScanType, errorCode: Int) {
            super.onScanFailed(channel, errorCode)
            scanFailedListener?.onScanFailed(channel, errorCode)
            // Failed scans are retried after one second, but startScanLoop posts the retry only
            // while shouldScan holds.
            startScanLoop(1_000L)
        }

        override fun onScanStarted(type: BluetoothScanManager.ScanType?) {
            super.onScanStarted(type)
        }

        override fun onScanStopped(type: BluetoothScanManager.ScanType?) {
            super.onScanStopped(type)
        }

        override fun onSppDeviceFound(device: HhScanDevice) {
            upsertScanDevice(device)
            verifyConnect()
        }

        override fun onTargetFound(device: HhScanDevice?) {
            super.onTargetFound(device)
        }
    }

    // ========== 主动扫描逻辑 ==========

    private val scanLoopRunnable = object : Runnable {
        override fun run() {
            if (shouldScan()) {
                if (!ScanConnectedBtManager.isReceiverRegistered()) {
                    ScanConnectedBtManager.startReceiver()
                }

                // The running scan is stopped first and the new scan starts 300 ms later.
                // shouldScan is checked again then, because a connection may have begun during the
                // wait.
                scanManager.stopScan()

                mainHandler.postDelayed({
                    if (shouldScan()) {
                        scanManager.setVerifyVId(true)
                        scanManager.setVidList(intArrayOf(0x8101))
                        scanManager.startScan(BluetoothScanManager.ScanType.ALL)
                    }
                },300)

            }
            // 持续轮询：每隔 SCAN_INTERVAL_MS 再执行一次，只要未连接就一直扫描
            mainHandler.postDelayed(this, SCAN_INTERVAL_MS)
        }
    }
    /**
     * 判断当前是否应该扫描
     */
    private fun shouldScan(): Boolean {
        val app = application ?: return false
        // All three conditions must hold: not connecting, no current device, and the required
        // permissions granted.
        return !connecting
                && connectManager.getCurrentDevice() == null
                && BluetoothUtil.hasPermissions(app, BluetoothUtil.requiredPermissions)
    }

    /**
     * 启动扫描循环
     */
    private fun startScanLoop(delayMs: Long) {
        // Removing the pending run first leaves at most one scanLoopRunnable queued. If shouldScan
        // fails, the loop stays stopped until something calls this again.
        mainHandler.removeCallbacks(scanLoopRunnable)
        if (shouldScan()) {
            mainHandler.postDelayed(scanLoopRunnable, delayMs)
        }
    }

    /**
     * 停止扫描循环
     */
    fun stopScanLoop() {
        // The pending 300 ms start inside the loop is not removed here, but it checks shouldScan
        // again before it starts a scan.
        mainHandler.removeCallbacks(scanLoopRunnable)
        scanManager.stopScan()
        // 不主动关闭 ScanConnectedBtManager，保持接收广播以备断连后恢复
    }

    private fun upsertScanDevice(device: HhScanDevice) {
        synchronized(scannedDevices) {
            // A device already in the list under the same MAC, ignoring case, is replaced by the
            // newer scan result instead of being added twice.
            val index = scannedDevices.indexOfFirst { it.macAddress.equals(device.macAddress, true) }
            if (index >= 0) {
                scannedDevices[index] = device
            } else {
                scannedDevices.add(device)
            }
        }
    }

    //校验连接
    private fun verifyConnect() {
        // These early returns stop a second connection from starting while one is in progress or
        // already established.
        if (connecting) return
        if (connectManager.getCurrentDevice() != null) return

        synchronized(scannedDevices) {
            // The history order sets the priority. For example, with history [A, B] and only B
            // scanned, A is skipped through continue and B is connected; a match can be on either
            // classicBtAddress or macAddress.
            for (connectedDevice in HHConstants.getConnectedDevices()) {
                val historyAddress = connectedDevice.address ?: continue
                val matchedDevice = scannedDevices.firstOrNull { scanned ->
                    scanned.classicBtAddress.equals(historyAddress, ignoreCase = true)
                    || scanned.macAddress.equals(historyAddress, ignoreCase = true)
                } ?: continue

                connectDevice(matchedDevice)
                return
            }
        }
    }

    /**
     * 执行设备连接核心逻辑
     */
    private fun connectDevice(device: HhScanDevice) {
        device.deviceNameFromDevice
        // 停止扫描
        scanManager.stopScan()
        // 设置连接中标志，避免重复连接
        connecting = true
        // Any earlier timeout is removed before the new one is posted, so only one timeout is
        // pending at a time.
        DeviceConnectionManager.markConnecting()
        mainHandler.removeCallbacks(connectTimeoutRunnable)
        mainHandler.postDelayed(connectTimeoutRunnable, RECONNECT_TIMEOUT_MS + 1_000L)

        // 调用 connectDevice 接口发起连接
        connectManager.connectDevice(
            scanDevice = device,
            jlBoxConnectTimeoutMs = 5_000L
        )
    }

    /**
     * 扫描设备（被动，AudioChannel 广播）回调
     */
    private val audioChannelCallback = ScanConnectedBtManager.AudioChannelCallback { devices ->
        if (devices.isEmpty()) return@AudioChannelCallback
        // Broadcast results only cause a connection check while scanning is allowed.
        if (!shouldScan()) return@AudioChannelCallback
        verifyConnect()
    }

    private fun observeDeviceConnectionState() {
        if (!connectStarted.compareAndSet(false, true)) return
        scope.launch {
            // The collection runs for the life of scope, which nothing in this object cancels.
            DeviceConnectionManager.state.collect { deviceState ->
                when (deviceState.connectionStatus) {
                    ConnectionStatus.CONNECTED -> {
                        connecting = false
                        mainHandler.removeCallbacks(connectTimeoutRunnable)
                        // Once connected, the scan loop and the active scan are stopped, while the
                        // broadcast receiver stays registered.
                        stopScanLoop()
                    }

                    ConnectionStatus.CONNECTING,
                    ConnectionStatus.IDLE -> Unit

                    ConnectionStatus.CONNECT_FAILED,
                    ConnectionStatus.DISCONNECTED -> {
                        connecting = false
                        mainHandler.removeCallbacks(connectTimeoutRunnable)
                        // After a failure or a disconnect, checkScan starts scanning again,
                        // because connecting is now false and shouldScan can pass.
                        checkScan()
                    }
                }
            }
        }
    }

    /** 供外部重新触发扫描（如权限通过后），无需重置连接状态 */
    @JvmStatic
    fun checkScan() {
        // This does not check connecting itself; startScanLoop's call to shouldScan stops the loop
        // from starting during a connection.
        if (connectManager.getCurrentDevice() != null) return
        val app = application
        if (app == null) {
            Log.w(TAG, "checkScan: application 为空，无法启动扫描")
            return
        }
        if (!BluetoothUtil.hasPermissions(app, BluetoothUtil.requiredPermissions)) {
            Log.w(TAG, "checkScan: 权限不足，跳过扫描")
            return
        }
        ScanConnectedBtManager.startReceiver()
        // A delay of 0 runs the first loop pass as soon as the main looper gets to it.
        startScanLoop(0L)
    }

    /**
     * 注册扫描失败回调
     * 扫描失败后会自动重新进入扫描循环
     */
    @JvmStatic
    fun registerScanFailedCallback(listener: ScanFailedCallback?) {
        // Passing null removes the listener; only one listener is held at a time.
        scanFailedListener = listener
    }
}
