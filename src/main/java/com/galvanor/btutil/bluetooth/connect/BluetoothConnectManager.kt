/*
 * Routes every connect, disconnect and send request to one of three transport managers (JL SDK,
 * SPP or BLE), chosen by the device's type code, and funnels their callbacks back into a single
 * listener list. Each transport reports through its own bridge listener. The bridge updates the
 * shared current address, device and type, then hands the event to a dispatch method that runs
 * listener calls on the main thread. Type 3 devices need two links: the JL SDK link first, then a
 * BLE link started only once the SDK reports connected, with volatile flags tracking both halves
 * so listeners see one success or one failure. Incoming data goes to a parser picked by the
 * current device's type, and those parsers report through the device info listener list that is
 * also handed to the JL manager. sendData, isConnected and getCurrentDevice all branch on
 * currentDeviceType, so they only act after connectDevice has set it.
 */
package com.galvanor.btutil.bluetooth.connect

import android.os.Handler
import android.os.Looper
import com.galvanor.btutil.bluetooth.connect.ble.BleCallback
import com.galvanor.btutil.bluetooth.connect.ble.BleConnectManager
import com.galvanor.btutil.bluetooth.connect.interfaces.BluetoothConnectListener
import com.galvanor.btutil.bluetooth.connect.interfaces.DeviceInfoListener
import com.galvanor.btutil.bluetooth.connect.jl.JlBleConnectManager
import com.galvanor.btutil.bluetooth.connect.spp.SppCallback
import com.galvanor.btutil.bluetooth.connect.spp.SppManager
import com.galvanor.btutil.bluetooth.scan.spp.verifyscan.SppSocketManager
import com.galvanor.btutil.constants.HHDeviceConfigurationConstants
import com.galvanor.btutil.controller.analysis.BoxDeviceDataParser
import com.galvanor.btutil.controller.analysis.JlDeviceDataParser
import com.galvanor.btutil.controller.analysis.LxDeviceDataParser
import com.galvanor.btutil.database.historydevice.HhScanDevice
import com.galvanor.btutil.log.HhLog
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Bluetooth Connect Manager - Unified entry point.
 * Supports BLE, JL SDK, SPP, box BLE+JL and other device types.
 * Central bridge for Bluetooth connect state.
 */
object BluetoothConnectManager {

    private val TAG = "Hh-蓝牙连接"

    /** Currently connected device address. */
    @Volatile
    var currentDeviceAddress: String? = null
        /**
         * Set by bridge listeners when a link reports connected, and cleared on failure,
         * disconnect or teardown; for type 3 it holds whichever link's address reported connected
         * last.
         */
        private set

    /** Current device type, 0 for disconnected. */
    @Volatile
    var currentDeviceType: Int = 0
        /**
         * Set to the device's type at the start of connectDevice, before any link is up, so a
         * non-zero value means a connection is requested or live, not that it is connected; every
         * routing method here branches on it.
         */
        private set

    /** Current device entity. */
    @Volatile
    private var currentDevice: HhScanDevice? = null

    /**
     * Every dispatch method posts its listener calls through this handler when the event arrives
     * off the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Copy-on-write so dispatch loops can iterate while listeners register or unregister; dispatch
     * methods return early when it is empty, so events are dropped, not queued, while nobody
     * listens.
     */
    private val listeners = CopyOnWriteArrayList<BluetoothConnectListener>()
    /**
     * This same list object is given to the three parsers and to JlBleConnectManager;
     * connectDevice and most failure dispatches clear it.
     */
    private val deviceInfoListeners = CopyOnWriteArrayList<DeviceInfoListener>()

    /**
     * Keeps sppBridgeListener from being registered with SppManager twice; release resets it so
     * the next SPP connect registers again.
     */
    private var sppListenerRegistered = false
    /**
     * Same guard for bleBridgeListener with BleConnectManager, also reset by release.
     */
    private var bleListenerRegistered = false
    private var jlListenerRegistered = false

    /**
     * Built on first use by dispatchDataReceived for types 1 and 7.
     */
    private val jlParser: JlDeviceDataParser by lazy {
        JlDeviceDataParser(deviceInfoListeners)
    }
    /**
     * Built on first use for types 2, 5 and 6.
     */
    private val lxParser: LxDeviceDataParser by lazy {
        LxDeviceDataParser(deviceInfoListeners)
    }
    /**
     * Built on first use for types 3 and 4.
     */
    private val boxParser: BoxDeviceDataParser by lazy {
        BoxDeviceDataParser(deviceInfoListeners)
    }

    /**
     * Type 3 target kept from connectDevice until the JL SDK link succeeds, when it is passed to
     * connectBle; resetJlBoxState clears it.
     */
    @Volatile
    private var jlBoxPendingDevice: HhScanDevice? = null

    /**
     * True once the JL SDK half of a type 3 connection has reported connected.
     */
    @Volatile
    private var jlBoxJlReady = false

    /**
     * True once the BLE half of a type 3 connection has reported connected.
     */
    @Volatile
    private var jlBoxBleReady = false

    /**
     * Set once a type 3 success or failure has gone to listeners, so the success path fires at
     * most once per attempt.
     */
    @Volatile
    private var jlBoxResultDispatched = false

    /**
     * Blocks re-entrant handleJlBoxLinkFailure calls while one is running; resetJlBoxState clears
     * it again before the managers are told to disconnect.
     */
    @Volatile
    private var jlBoxTearingDown = false

    /**
     * Timeout for the box BLE link, which starts later from the JL callback; copied from
     * connectDevice and reset to 10000 ms by resetJlBoxState.
     */
    @Volatile
    private var jlBoxConnectTimeoutMs: Long = 10000L

    /** SPP PID list. */
    var SppConnectPidList: IntArray = intArrayOf()

    /**
     * True from connectDevice until the first callback from any bridge; for type 3 the first JL
     * callback clears it even though the BLE half has not started.
     */
    @Volatile
    var isConnecting: Boolean = false
        private set

    /**
     * Handles JL SDK events for types 1, 3 and 7. Type 3 is diverted to the box handlers; other
     * types update the current address and forward the event.
     */
    private val jlBridgeListener = object : BluetoothConnectListener {
        override fun onConnectionStateChanged(deviceType: Int, address: String, connected: Boolean, state: Int) {
            isConnecting = false
            // Captured before the reset below so listeners get the type of the device that just
            // dropped instead of 0.
            val fallbackDeviceType = currentDeviceType
            if (currentDeviceType == 3) {
                handleJlBoxJlState(address, connected, state)
                return
            }
            if (connected) {
                currentDeviceAddress = address
            } else if (jlAddressMatchesPending(address)) {
                currentDeviceAddress = null
                currentDevice = null
                currentDeviceType = 0
            }
            dispatchConnectionStateChanged(address, connected, state, fallbackDeviceType)
        }

        override fun onDataReceived(deviceType: Int, address: String, data: ByteArray) {
            dispatchDataReceived(address, data)
        }

        override fun onDisconnected(deviceType: Int, address: String) {
            isConnecting = false
            val fallbackDeviceType = currentDeviceType
            if (currentDeviceType == 3) {
                if (isJlBoxTargetAddress(address)) {
                    // An SDK disconnect for type 3 is passed as state 3, so handleJlBoxLinkFailure
                    // reports it through onDisconnected rather than as a failed state change.
                    handleJlBoxLinkFailure(address, 3)
                } else {
                    HhLog.d(TAG, "忽略非当前杰理仓 SDK 断连：$address")
                }
                return
            }
            // Disconnects from any other address are dropped without notifying listeners.
            if (jlAddressMatchesPending(address)) {
                currentDeviceAddress = null
                currentDevice = null
                currentDeviceType = 0
                dispatchDisconnected(address, fallbackDeviceType)
            }
        }

        override fun onDataSent(deviceType: Int, address: String, data: ByteArray) {
            dispatchDataSent(address, data)
        }

        override fun onDataSendFailed(deviceType: Int, address: String, data: ByteArray, error: Throwable) {
            dispatchDataSendFailed(address, data, error)
        }
    }

    /**
     * JlBleConnectManager.connectDevice takes a list, so the single bridge is wrapped once here
     * and reused for every JL connect.
     */
    private val jlBridgeListeners = CopyOnWriteArrayList<BluetoothConnectListener>().apply {
        add(jlBridgeListener)
    }

    /**
     * Handles BLE events for type 4, for unknown types and for the second half of type 3.
     */
    private val bleBridgeListener = object : BleCallback {
        override fun onConnectionStateChanged(address: String, connected: Boolean) {
            isConnecting = false
            val fallbackDeviceType = currentDeviceType
            if (currentDeviceType == 3) {
                handleJlBoxBleState(address, connected)
                return
            }
            // A BLE failure from any address other than the current target is dropped, so it can
            // neither clear nor report the current connection.
            if (!connected && !addressMatchesCurrentDevice(address)) {
                HhLog.d(TAG, "忽略非当前BLE目标连接失败：$address")
                return
            }
            if (connected) {
                currentDeviceAddress = address
            } else if (addressMatchesCurrentDevice(address)) {
                currentDeviceAddress = null
                currentDevice = null
                currentDeviceType = 0
            }
            // The BLE and SPP bridges always report state 0, which connectionTypeText labels as
            // the normal connection state.
            dispatchConnectionStateChanged(address, connected, 0, fallbackDeviceType)
        }

        override fun onDataReceived(address: String, data: ByteArray) {
            dispatchDataReceived(address, data)
        }

        override fun onDisconnected(address: String) {
            isConnecting = false
            val fallbackDeviceType = currentDeviceType
            if (currentDeviceType == 3) {
                handleJlBoxBleDisconnected(address)
                return
            }
            // Compared as raw strings with no normalization, so the address must equal
            // currentDeviceAddress exactly, including case and separators.
            if (address == currentDeviceAddress) {
                currentDeviceAddress = null
                currentDevice = null
                currentDeviceType = 0
                dispatchDisconnected(address, fallbackDeviceType)
            }
        }

        override fun onDataSent(address: String, data: ByteArray) {
            dispatchDataSent(address, data)
        }

        override fun onDataSendFailed(address: String, data: ByteArray, error: Throwable) {
            dispatchDataSendFailed(address, data, error)
        }
    }

    /**
     * Handles SPP events for types 2, 5 and 6; it forwards failures from any address but resets
     * the current fields only when the address matches.
     */
    private val sppBridgeListener = object : SppCallback {
        override fun onConnectionStateChanged(address: String, connected: Boolean) {
            isConnecting = false
            val fallbackDeviceType = currentDeviceType
            if (connected) {
                currentDeviceAddress = address
            } else if (addressMatchesCurrentDevice(address)) {
                currentDeviceAddress = null
                currentDevice = null
                currentDeviceType = 0
            }
            dispatchConnectionStateChanged(address, connected, 0, fallbackDeviceType)
        }

        override fun onDataReceived(address: String, data: ByteArray) {
            dispatchDataReceived(address, data)
        }

        override fun onDisconnected(address: String) {
            isConnecting = false
            val fallbackDeviceType = currentDeviceType
            if (address == currentDeviceAddress) {
                currentDeviceAddress = null
                currentDevice = null
                currentDeviceType = 0
                dispatchDisconnected(address, fallbackDeviceType)
            }
        }

        override fun onDataSent(address: String, data: ByteArray) {
            dispatchDataSent(address, data)
        }

        override fun onDataSendFailed(address: String, data: ByteArray, error: Throwable) {
            dispatchDataSendFailed(address, data, error)
        }
    }

    /**
     * Forwards bytes straight to listeners under the current device's MAC address, bypassing the
     * parsers; does nothing when no device is set, and runs on the caller's thread.
     */
    fun notifyDataReceived(data: ByteArray) {
        currentDevice?.let { notifyDataReceived(it.macAddress, data) }
    }

    /**
     * Each listener call is wrapped so one throwing listener does not stop the rest; the type is
     * read at call time.
     */
    private fun notifyDataReceived(address: String, data: ByteArray) {
        listeners.forEach {
            runCatching {
                it.onDataReceived(currentDeviceType, address, data)
            }.onFailure { error ->
                HhLog.w(TAG, "分发数据接收失败：${error.message}")
            }
        }
    }

    /**
     * Compares normalized forms, so a lowercase dash-separated address matches its uppercase colon
     * form; null or blank never matches. It checks the connected address and both the BLE and
     * classic addresses of the device, so a failure reported before currentDeviceAddress is set
     * can still match.
     */
    private fun addressMatchesCurrentDevice(address: String?): Boolean {
        val target = normalizeBtAddress(address) ?: return false
        if (normalizeBtAddress(currentDeviceAddress) == target) return true
        if (normalizeBtAddress(currentDevice?.macAddress) == target) return true
        if (normalizeBtAddress(currentDevice?.classicBtAddress) == target) return true
        return false
    }

    /**
     * Registers the bridge on first use, then starts the link; the outcome arrives later through
     * bleBridgeListener.
     */
    private fun connectBle(device: HhScanDevice, timeoutMs: Long) {
        if (!bleListenerRegistered) {
            BleConnectManager.registerCallback(bleBridgeListener)
            bleListenerRegistered = true
        }
        HhLog.d(TAG, "开始BLE连接：${BluetoothConnectManagerKt.logMac(device.macAddress)}（${device.deviceNameFromDevice}）")
        BleConnectManager.connectDevice(device, timeoutMs)
    }

    /**
     * Prepare connect to device with HhScanDevice.
     * Chooses the connection path by device type:
     * JL(1/7) / SPP(2/5/6) / box BLE+JL(3) / box BLE(4), BLE for unknown types.
     *
     * @param scanDevice device to connect.
     * @param jlBoxConnectTimeoutMs connect timeout; for the JL box it is also kept for the later box BLE link.
     */
    fun connectDevice(scanDevice: HhScanDevice, jlBoxConnectTimeoutMs: Long = 10000L) {
        // A JL SDK connect already in progress is not interrupted. The new request is refused with
        // connected=false and state 1, which keeps device info listeners and leaves the current
        // state untouched. Listeners are told the refused device's type.
        if (isJlDeviceType(scanDevice.deviceType) && JlBleConnectManager.isSdkConnecting()) {
            // Falls back to the classic address when the BLE MAC is blank.
            val address = scanDevice.macAddress.ifBlank { scanDevice.classicBtAddress }
            HhLog.w(
                TAG,
                "连接被拒绝：状态=${connectionTypeText(1)}，" +
                    "deviceType=${scanDevice.deviceType}，address=$address，" +
                    "原因=杰理SDK不支持连接中打断并立即连接新设备"
            )
            dispatchConnectionStateChanged(address, false, 1, scanDevice.deviceType)
            return
        }

        // Any existing or half-open connection is torn down first, which also clears the current
        // device fields before they are set again.
        if (currentDeviceType != 0) {
            HhLog.d(TAG, "connectDevice: 检测到旧连接（类型 $currentDeviceType），先断开")
            disconnectCurrent()
        }

        isConnecting = true
        // Info listeners and configuration constants are reset before the new link starts, so
        // DeviceInfoListeners registered before this call are dropped.
        clearDeviceInfoListeners()
        HHDeviceConfigurationConstants.reset()
        currentDevice = scanDevice
        // Set before the link starts so bridge callbacks route on the new type.
        currentDeviceType = scanDevice.deviceType
        // Clears leftover box flags; for type 3 the pending device and timeout are then set again
        // below.
        resetJlBoxState()
        if (scanDevice.deviceType == 3) {
            jlBoxPendingDevice = scanDevice
            this.jlBoxConnectTimeoutMs = jlBoxConnectTimeoutMs
            HhLog.d(
                TAG,
                "杰理仓双链路开始：先连接杰理SDK，等待SDK成功后再连接仓BLE，" +
                    "address=${BluetoothConnectManagerKt.logMac(scanDevice.macAddress)}，classic=${BluetoothConnectManagerKt.logMac(scanDevice.classicBtAddress)}，timeout=${jlBoxConnectTimeoutMs}ms"
            )
        }

        // Type 3 starts only the JL SDK link here; its BLE link is started later from
        // handleJlBoxJlState.
        when (scanDevice.deviceType) {
            1, 7 -> {
                connectJlBle(scanDevice, jlBoxConnectTimeoutMs)
            }

            2 -> {
                connectSpp(scanDevice, jlBoxConnectTimeoutMs)
            }

            5 -> {
                connectSpp(scanDevice, jlBoxConnectTimeoutMs)
            }

            6 -> {
                connectSpp(scanDevice, jlBoxConnectTimeoutMs)
            }

            3 -> {
                connectJlBle(scanDevice, jlBoxConnectTimeoutMs)
            }

            4 -> {
                connectBle(scanDevice, jlBoxConnectTimeoutMs)
            }

            else -> {
                HhLog.w(TAG, "未知设备类型：${scanDevice.deviceType}，默认使用BLE连接")
                connectBle(scanDevice, jlBoxConnectTimeoutMs)
            }
        }
    }

    private fun connectJlBle(device: HhScanDevice, timeoutMs: Long) {
        // Closes any socket session on the device's classic address before handing the device to
        // the JL SDK, and refreshes the SDK's info listener list.
        SppSocketManager.closeSession(device.classicBtAddress)
        HhLog.d(TAG, "开始杰理连接：${BluetoothConnectManagerKt.logMac(device.macAddress)}（${device.deviceNameFromDevice}）")
        JlBleConnectManager.setDeviceInfoListeners(deviceInfoListeners)
        JlBleConnectManager.connectDevice(device, jlBridgeListeners)
    }

    /**
     * The log prefers the classic address when present; SppManager receives the whole device with
     * the timeout.
     */
    private fun connectSpp(device: HhScanDevice, timeoutMs: Long) {
        if (!sppListenerRegistered) {
            SppManager.registerCallback(sppBridgeListener)
            sppListenerRegistered = true
        }
        if (device.classicBtAddress.isNotBlank()) {
            HhLog.d(
                TAG,
                "开始SPP连接：${BluetoothConnectManagerKt.logMac(device.classicBtAddress)}（${device.deviceNameFromDevice}）"
            )
        } else {
            HhLog.d(
                TAG,
                "开始SPP连接：${BluetoothConnectManagerKt.logMac(device.macAddress)}（${device.deviceNameFromDevice}）"
            )
        }
        SppManager.connectDevice(device, timeoutMs)
    }

    /**
     * Turns the callback state codes into log text only; listeners receive the raw numbers.
     */
    private fun connectionTypeText(state: Int): String = when (state) {
        0 -> "正常连接状态"
        1 -> "杰理SDK连接中"
        2 -> "链路连接失败"
        3 -> "链路断开"
        else -> "未知连接状态($state)"
    }

    /**
     * Every failure except state 1 clears the device info listeners before connect listeners are
     * called. The call runs inline on the main thread and is posted otherwise; the deviceType
     * default is read at call time, not when the task runs.
     */
    private fun dispatchConnectionStateChanged(address: String, connected: Boolean, state: Int = 0, deviceType: Int = currentDeviceType) {
        if (listeners.isEmpty()) return
        val task = Runnable {
            if (!connected && state != 1) {
                clearDeviceInfoListeners()
            }
            listeners.forEach {
                runCatching {
                    it.onConnectionStateChanged(deviceType, address, connected, state)
                }.onFailure { error ->
                    HhLog.w(TAG, "分发连接状态变化失败：${error.message}")
                }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }

    /**
     * Picks the parser by the type recorded at connect (1/7, 2/5/6, 3/4); unknown types, or no
     * current device, go straight to listeners. Returns early when no connect listener is
     * registered, even though the parsers report through deviceInfoListeners.
     */
    private fun dispatchDataReceived(address: String, data: ByteArray) {
        if (listeners.isEmpty()) return
        val task = {
            val device = currentDevice
            if (device != null) {
                when (device.deviceType) {
                    1, 7 -> jlParser.parseData(data)
                    2, 5, 6 -> lxParser.parseData(data)
                    3, 4 -> boxParser.parseData(data)
                    else -> notifyDataReceived(address, data)
                }
            } else {
                notifyDataReceived(address, data)
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) task() else mainHandler.post { task() }
    }

    /**
     * currentDeviceType is read inside the task, so a posted task sees the type as it is when it
     * runs.
     */
    private fun dispatchDataSendFailed(address: String, data: ByteArray, error: Throwable) {
        if (listeners.isEmpty()) return
        val task = Runnable {
            listeners.forEach {
                runCatching {
                    it.onDataSendFailed(currentDeviceType, address, data, error)
                }.onFailure { err ->
                    HhLog.w(TAG, "分发数据发送失败失败：${err.message}")
                }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }

    /**
     * Same as the send-failure path: the type is read when the task runs.
     */
    private fun dispatchDataSent(address: String, data: ByteArray) {
        if (listeners.isEmpty()) return
        val task = Runnable {
            listeners.forEach {
                runCatching {
                    it.onDataSent(currentDeviceType, address, data)
                }.onFailure { err ->
                    HhLog.w(TAG, "分发数据发送成功失败：${err.message}")
                }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }

    /**
     * Callers that clear state first pass the type they captured; unlike a failure dispatch, this
     * does not clear the device info listeners.
     */
    private fun dispatchDisconnected(address: String, deviceType: Int = currentDeviceType) {
        if (listeners.isEmpty()) return
        HhLog.d(TAG, "蓝牙断开")
        val task = Runnable {
            listeners.forEach {
                runCatching {
                    it.onDisconnected(deviceType, address)
                }.onFailure { err ->
                    HhLog.w(TAG, "分发连接断开失败：${err.message}")
                }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }

    /**
     * Called after each half reports connected; only the call that finds both flags set and
     * nothing sent yet reports success with state 0. Example: the JL callback arrives first and
     * this only logs waiting; the BLE callback then finds both true and dispatches once.
     */
    private fun dispatchJlBoxSuccessIfReady(address: String) {
        if (jlBoxJlReady && jlBoxBleReady && !jlBoxResultDispatched) {
            jlBoxResultDispatched = true
            isConnecting = false
            HhLog.d(TAG, "杰理仓双链路全部就绪：address=$address，只对外分发一次连接成功")
            dispatchConnectionStateChanged(
                address = address,
                connected = true,
                state = 0
            )
        } else {
            HhLog.d(TAG, "杰理仓等待另一条链路就绪：address=$address，jlReady=$jlBoxJlReady，bleReady=$jlBoxBleReady，已分发=$jlBoxResultDispatched")
        }
    }

    /**
     * Only a disconnect from the type 3 target counts; it becomes a teardown with state 3, so
     * listeners get onDisconnected.
     */
    private fun handleJlBoxBleDisconnected(address: String) {
        if (!isJlBoxTargetAddress(address)) {
            HhLog.d(TAG, "忽略非当前杰理仓BLE断连：address=$address")
            return
        }
        HhLog.w(TAG, "杰理仓BLE链路断开：address=$address，准备断开杰理SDK链路并对外分发断开")
        handleJlBoxLinkFailure(
            address = address,
            state = 3
        )
    }

    /**
     * A BLE success marks its half ready and replaces currentDeviceAddress with the BLE address; a
     * BLE failure becomes state 2 and tears both links down.
     */
    private fun handleJlBoxBleState(address: String, connected: Boolean) {
        if (!isJlBoxTargetAddress(address)) {
            HhLog.d(TAG, "忽略非当前杰理仓BLE回调：address=$address，connected=$connected")
            return
        }
        HhLog.d(
            TAG,
            "杰理仓BLE链路回调：address=$address，connected=$connected，jlReady=$jlBoxJlReady，bleReady=$jlBoxBleReady，已分发=$jlBoxResultDispatched"
        )
        if (connected) {
            jlBoxBleReady = true
            currentDeviceAddress = address
            dispatchJlBoxSuccessIfReady(address)
        } else {
            HhLog.w(TAG, "杰理仓BLE链路连接失败：address=$address，准备断开杰理SDK链路并对外分发失败")
            handleJlBoxLinkFailure(
                address = address,
                state = 2
            )
        }
    }

    private fun handleJlBoxJlState(address: String, connected: Boolean, state: Int) {
        // State 1 callbacks pass even for another address, so a refused or still-connecting SDK
        // report always reaches the failure path below.
        if (!isJlBoxTargetAddress(address) && state != 1) {
            HhLog.d(TAG, "忽略非当前杰理仓SDK回调：address=$address，connected=$connected，状态=${connectionTypeText(state)}")
            return
        }
        HhLog.d(
            TAG,
            "杰理仓SDK链路回调：address=$address，connected=$connected，状态=${connectionTypeText(state)}，jlReady=$jlBoxJlReady，bleReady=$jlBoxBleReady，已分发=$jlBoxResultDispatched"
        )
        if (connected) {
            // Only the first connected callback starts the BLE link, so a repeated SDK callback
            // does not open a second one.
            val justJlReady = !jlBoxJlReady
            jlBoxJlReady = true
            currentDeviceAddress = address
            // The box BLE link is only started once the JL SDK link is up
            if (justJlReady && !jlBoxBleReady) {
                HhLog.d(TAG, "杰理仓 SDK 已连接，开始建立仓 BLE 通道：$address")
                // After a reset the pending device is null, in which case no BLE link starts and
                // the success path is never reached.
                val pendingDevice = jlBoxPendingDevice
                if (pendingDevice != null) {
                    connectBle(pendingDevice, jlBoxConnectTimeoutMs)
                }
            }
            dispatchJlBoxSuccessIfReady(address)
        } else {
            HhLog.w(TAG, "杰理仓SDK链路未连接成功：address=$address，状态=${connectionTypeText(state)}，准备按双链路失败处理")
            handleJlBoxLinkFailure(address, state)
        }
    }

    /**
     * Reports a single failure or disconnect, clears the current fields and box flags, then
     * disconnects whichever links may still be up.
     */
    private fun handleJlBoxLinkFailure(address: String, state: Int) {
        if (jlBoxTearingDown) {
            HhLog.d(TAG, "杰理仓双链路正在清理中，忽略重复失败/断开：address=$address，状态=${connectionTypeText(state)}")
            return
        }
        // The callers only reach here after checking for type 3, so this is true even when success
        // was already dispatched, which lets a later disconnect still be reported.
        val shouldDispatch = !jlBoxResultDispatched || currentDeviceType == 3
        val fallbackDeviceType = currentDeviceType
        jlBoxResultDispatched = true
        jlBoxTearingDown = true
        isConnecting = false
        if (shouldDispatch) {
            if (state == 3) {
                HhLog.w(TAG, "杰理仓双链路断开：address=$address，只对外分发一次 onDisconnected")
                dispatchDisconnected(address, fallbackDeviceType)
            } else {
                HhLog.w(TAG, "杰理仓双链路连接失败：address=$address，状态=${connectionTypeText(state)}，只对外分发一次 connected=false")
                dispatchConnectionStateChanged(address, false, state, fallbackDeviceType)
            }
        } else {
            HhLog.d(TAG, "杰理仓双链路失败已分发过，跳过重复外部回调：address=$address，状态=${connectionTypeText(state)}")
        }

        currentDeviceAddress = null
        currentDevice = null
        currentDeviceType = 0
        // The SDK link is disconnected unless this is state 1 and the SDK was never ready, so an
        // SDK connect that was refused or is still running is left alone.
        val needDisconnectJl = jlBoxJlReady ||
            state != 1
        // Also asks BleConnectManager directly, so a BLE link it reports as connected is closed
        // even if this object never saw its callback.
        val needDisconnectBle = jlBoxBleReady || BleConnectManager.isConnected()
        HhLog.d(
            TAG,
            "杰理仓双链路清理：needDisconnectJl=$needDisconnectJl，needDisconnectBle=$needDisconnectBle，失败状态=${connectionTypeText(state)}"
        )
        // The reset runs before the managers are told to disconnect, so their callbacks find type
        // 0 and no pending device and take the non-box paths.
        resetJlBoxState()
        if (needDisconnectBle) {
            BleConnectManager.disconnectCurrent()
        }
        if (needDisconnectJl) {
            JlBleConnectManager.disconnectCurrent()
        }
    }

    /**
     * Prefers the pending device and falls back to currentDevice once the pending one is cleared;
     * either its BLE or its classic address counts as a match.
     */
    private fun isJlBoxTargetAddress(address: String): Boolean {
        val pendingDevice = jlBoxPendingDevice ?: currentDevice ?: return false
        val target = normalizeBtAddress(address) ?: return false
        return normalizeBtAddress(pendingDevice.macAddress) == target ||
                normalizeBtAddress(pendingDevice.classicBtAddress) == target
    }

    /**
     * Types whose connect goes through the JL SDK and so can be refused while the SDK is busy.
     */
    private fun isJlDeviceType(deviceType: Int): Boolean =
        deviceType == 3 ||
            deviceType == 7 ||
            deviceType == 1

    /**
     * Same normalized three-way match as addressMatchesCurrentDevice, used by the JL bridge.
     */
    private fun jlAddressMatchesPending(address: String?): Boolean {
        val target = normalizeBtAddress(address) ?: return false
        if (normalizeBtAddress(currentDeviceAddress) == target) return true
        if (normalizeBtAddress(currentDevice?.macAddress) == target) return true
        if (normalizeBtAddress(currentDevice?.classicBtAddress) == target) return true
        return false
    }

    /**
     * Uppercases with the root locale, turns dashes into colons and trims; null or blank gives
     * null, which never equals a target.
     */
    private fun normalizeBtAddress(address: String?): String? {
        if (address.isNullOrBlank()) return null
        return address.uppercase(Locale.ROOT).replace("-", ":").trim()
    }

    /**
     * Also restores the default 10000 ms box timeout; connectDevice sets the timeout again after
     * calling this.
     */
    private fun resetJlBoxState() {
        jlBoxPendingDevice = null
        jlBoxJlReady = false
        jlBoxBleReady = false
        jlBoxResultDispatched = false
        jlBoxTearingDown = false
        jlBoxConnectTimeoutMs = 10000L
    }

    /**
     * Clears the list object shared with the parsers and the JL manager, so they stop reporting
     * too.
     */
    fun clearDeviceInfoListeners() {
        deviceInfoListeners.clear()
    }

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * Disconnect the current link and clear the connect state.
     */
    fun disconnectCurrent() {
        when (currentDeviceType) {
            1, 7 -> JlBleConnectManager.disconnectCurrent()
            2, 5, 6 -> SppManager.disconnectCurrent()
            4 -> BleConnectManager.disconnectCurrent()
            // Setting the teardown flag first makes handleJlBoxLinkFailure ignore callbacks
            // delivered during the two disconnect calls; the reset afterwards clears the flag
            // again.
            3 -> {
                jlBoxTearingDown = true
                JlBleConnectManager.disconnectCurrent()
                BleConnectManager.disconnectCurrent()
                resetJlBoxState()
            }

            else -> HhLog.d(TAG, "当前无连接，无需断开")
        }
        // State is cleared without calling listeners directly; any notice comes later from the
        // transport callbacks.
        isConnecting = false
        currentDeviceType = 0
        currentDeviceAddress = null
        currentDevice = null
    }

    /**
     * Notify device info listeners that the wallpaper upload parameter reply timed out.
     */
    fun dispatchWallPageUploadTimeout() {
        // Goes to device info listeners, not connect listeners, with the current type, following
        // the same main-thread rule as the other dispatchers.
        if (deviceInfoListeners.isEmpty()) return
        val task = Runnable {
            deviceInfoListeners.forEach {
                runCatching {
                    it.onBoxWallPageUploadOutTime(currentDeviceType)
                }.onFailure { error ->
                    HhLog.w(TAG, "分发壁纸上传参数回复超时失败：${error.message}")
                }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }

    /**
     * Get currently connected device.
     */
    fun getCurrentDevice(): HhScanDevice? = when (currentDeviceType) {
        1, 7 -> JlBleConnectManager.currentDevice
        2, 5, 6 -> SppManager.currentDevice
        4 -> BleConnectManager.currentDevice
        3 -> currentDevice
        else -> null
    }
    /**
     * Whether the device is connected.
     */
    fun isConnected(): Boolean = when (currentDeviceType) {
        1, 7 -> JlBleConnectManager.isConnected
        2, 5, 6 -> SppManager.isConnected()
        4 -> BleConnectManager.isConnected()
        3 -> jlBoxJlReady && jlBoxBleReady
        else -> false
    }

    /**
     * Register device info listener.
     */
    fun registerDeviceInfoListener(listener: DeviceInfoListener) {
        // Duplicates are ignored; after each addition the whole list is handed to
        // JlBleConnectManager again.
        if (!deviceInfoListeners.contains(listener)) {
            deviceInfoListeners.add(listener)
            JlBleConnectManager.setDeviceInfoListeners(deviceInfoListeners)
            HhLog.d(TAG, "注册设备信息监听器成功，当前数量：${deviceInfoListeners.size}")
        }
    }

    /**
     * Register unified connect listener.
     */
    fun registerListener(listener: BluetoothConnectListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Release all connection resources and listeners.
     */
    fun release() {
        // The registration flags are reset below, so the bridges are registered again on the next
        // connect.
        disconnectCurrent()
        listeners.clear()
        deviceInfoListeners.clear()
        BleConnectManager.release()
        JlBleConnectManager.release()
        SppManager.release()
        bleListenerRegistered = false
        sppListenerRegistered = false
        jlListenerRegistered = false
        HhLog.d(TAG, "BluetoothConnectManager 资源释放完成")
    }

    /**
     * Send data through the current connection.
     */
    fun sendData(data: ByteArray): Boolean = when (currentDeviceType) {
        1, 7 -> JlBleConnectManager.sendData(data)
        2, 5, 6 -> SppManager.sendData(data)
        4, 3 -> BleConnectManager.sendData(data)
        else -> {
            HhLog.w(TAG, "当前无连接，无法发送数据")
            false
        }
    }

    /**
     * Unregister device info listener.
     */
    fun unregisterDeviceInfoListener(listener: DeviceInfoListener) {
        // Removing an absent listener only logs the unchanged count.
        deviceInfoListeners.remove(listener)
        HhLog.d(TAG, "移除设备信息监听器成功，当前数量：${deviceInfoListeners.size}")
    }

    /**
     * Unregister unified connect listener.
     */
    fun unregisterListener(listener: BluetoothConnectListener) {
        listeners.remove(listener)
    }
}
