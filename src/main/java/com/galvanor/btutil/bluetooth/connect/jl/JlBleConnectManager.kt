/*
 * Manages one JL earphone connection through the RCSPController singleton. connectDevice turns the
 * scanned device and its JlBroadcastCache entry into a ConnectPlan (target address, notify
 * address, protocol), registers btEventCallback, and then either takes over a connection the SDK
 * already holds or asks the SDK to connect. SDK connection callbacks are checked against every
 * address known for the current device before they update isConnected, currentDevice,
 * currentDeviceAddress and pendingTargetAddress, and connect listeners are then notified on the
 * main thread. Other SDK events and the two request callbacks become device-info objects passed to
 * deviceInfoDispatcher, which exists only after setDeviceInfoListeners has run. Every control
 * method except sendData targets the SDK's usingDevice. disconnectCurrent clears the shared state
 * before it calls the SDK.
 */
package com.galvanor.btutil.bluetooth.connect.jl

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import com.galvanor.btutil.HhBluetoothUtils
import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager
import com.galvanor.btutil.bluetooth.connect.DeviceInfoDispatcher
import com.galvanor.btutil.bluetooth.connect.interfaces.BluetoothConnectListener
import com.galvanor.btutil.bluetooth.connect.interfaces.DeviceInfoListener
import com.galvanor.btutil.controller.data.device.DeviceAncModeInfo
import com.galvanor.btutil.controller.data.device.DeviceBatteryInfo
import com.galvanor.btutil.controller.data.device.DeviceCurrentEqInfo
import com.galvanor.btutil.controller.data.device.DeviceFindPhone
import com.galvanor.btutil.controller.data.device.DeviceKeySetInfo
import com.galvanor.btutil.controller.data.device.DeviceVolumeInfo
import com.galvanor.btutil.controller.data.device.DeviceWorkModeInfo
import com.galvanor.btutil.database.historydevice.HhScanDevice
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.TypeConversion
import com.jieli.bluetooth.bean.BleScanMessage
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.base.VoiceMode
import com.jieli.bluetooth.bean.command.custom.CustomCmd
import com.jieli.bluetooth.bean.device.DevBroadcastMsg
import com.jieli.bluetooth.bean.device.DeviceInfo
import com.jieli.bluetooth.bean.device.eq.EqInfo
import com.jieli.bluetooth.bean.device.eq.EqPresetInfo
import com.jieli.bluetooth.bean.device.voice.VolumeInfo
import com.jieli.bluetooth.bean.parameter.CustomParam
import com.jieli.bluetooth.bean.parameter.SearchDevParam
import com.jieli.bluetooth.bean.response.ADVInfoResponse
import com.jieli.bluetooth.constant.BluetoothConstant
import com.jieli.bluetooth.impl.JL_BluetoothManager
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl
import com.jieli.bluetooth.interfaces.bluetooth.BluetoothCallbackImpl
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback
import com.jieli.bluetooth.utils.CommandBuilder
import com.jieli.component.utils.SystemUtil
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 杰里 BLE 连接管理器
 *
 * 基于 RCSPController 实现杰里耳机的连接、回调分发、
 * 以及控制指令（音量、EQ、ANC、降噪等）。
 *
 * ## 连接流程
 * 1. [setDeviceInfoListeners] 注册设备信息监听器
 * 2. [connectDevice] 注册 SDK 回调 → 选择连接策略 → SDK 连接
 * 3. 连接成功 → 自动请求 [updateAdvInfo] + [updateDeviceInfo]
 * 4. [release] 断开连接并移除 SDK 回调
 *
 * @see BluetoothConnectManager 统一入口
 */
object JlBleConnectManager {
    private const val TAG = ""
    /**
     * Used only to post listener deliveries to the main thread when a notify method runs on
     * another thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Replaced wholesale with the caller's list on every connectDevice call. Copy-on-write lets a
     * delivery iterate a snapshot while a new connect clears and refills the list.
     */
    private val connectListeners = CopyOnWriteArrayList<BluetoothConnectListener>()
    /**
     * Backing list for the dispatcher. setDeviceInfoListeners refills it and release clears it.
     */
    private val deviceInfoListeners = CopyOnWriteArrayList<DeviceInfoListener>()

    /**
     * Null until setDeviceInfoListeners runs. Every dispatch goes through ?., so any SDK event
     * that arrives before then is dropped.
     */
    private var deviceInfoDispatcher: DeviceInfoDispatcher? = null

    /** 杰里 SDK 的控制器，用于连接、指令收发、回调注册 */
    val mRCSPController = RCSPController.getInstance()

    /** SDK BT 事件回调是否已注册，避免重复添加 */
    @Volatile
    private var btEventCallbackRegistered = false

    /** 当前已连接/正在连接的设备 */
    @Volatile
    var currentDevice: HhScanDevice? = null
        /**
         * Assigned only by connectDevice. It is cleared by the status 0 and 2 callbacks and by
         * disconnectCurrent, and analysisAdvInfo changes its pid and vid in place.
         */
        private set

    /** 当前已连接设备的蓝牙地址 */
    @Volatile
    var currentDeviceAddress: String? = null
        /**
         * Holds the plan's notifyAddress, or the normalized usingDevice address when an existing
         * SDK connection is taken over. The success and custom-data paths pass it through
         * toString(), so a null value reaches listeners as the text "null".
         */
        private set

    /** 本次 connectDevice() 想要发起原生连接的真实蓝牙地址。 */
    @Volatile
    private var pendingTargetAddress: String? = null

    /**
     * 本次连接选择出的策略快照。
     *
     * [targetAddress] 是实际调用系统连接的地址。
     * [notifyAddress] 是提交给公共层/应用层的连接标识。
     * [protocolType] 是杰里 SDK 的连接协议参数：0 为 BLE，1 为 SPP；为 null 时按 SDK 默认方式连接。
     */
    data class ConnectPlan(
        val targetAddress: String,
        val notifyAddress: String,
        val protocolType: Int?,
        val reason: String,
    )

    /**
     * Set true by the status 1 callback and by both shortcut paths in connectDevice. Set false by
     * status 0 or 2 and by disconnectCurrent. sendData refuses to send while it is false.
     */
    @Volatile
    var isConnected: Boolean = false
        private set

    /**
     * SDK 事件回调：连接状态、设备广播、自定义指令、EQ、音量、模式等。
     */
    private val btEventCallback: BTRcspEventCallback = object : BTRcspEventCallback() {
        // A null device is ignored entirely. Status values other than 0, 1 and 2 are logged and
        // then fall through the when with no effect.
        override fun onConnection(device: BluetoothDevice?, status: Int) {
            device?.also { bluetoothDevice ->
                logConnectionCallback(bluetoothDevice, status)
                // The address check runs before the status switch, so a callback for some other JL
                // device can neither mark this one connected nor wipe its state.
                if (!isExpectedConnectionDevice(bluetoothDevice)) {
                    HhLog.d(TAG, "忽略非当前目标设备连接回调：callback=${formatAddress(bluetoothDevice.address)}，" +
                            "pendingTarget=${formatAddress(pendingTargetAddress)}，" +
                            "expected=${buildExpectedConnectionAddresses().joinToString { formatAddress(it) }}，status=$status")
                    return
                }
                when (status) {
                    // 连接成功
                    1 -> {
                        isConnected = true
                        // Listeners get currentDeviceAddress, the identifier the plan chose,
                        // rather than the callback's own address, even when the SDK reports the
                        // BLE or EDR twin of the device.
                        notifyConnectionStateChanged(currentDeviceAddress.toString(), true)
                    }

                    // 连接失败
                    2 -> {
                        isConnected = false
                        // 快照当前地址，再清理
                        val d = currentDeviceAddress
                        currentDevice = null
                        currentDeviceAddress = null
                        // Clearing all three values empties the expected-address set, so any later
                        // callback passes isExpectedConnectionDevice and, with no address to
                        // report, notifies nobody.
                        pendingTargetAddress = null
                        d?.also {
                            // connectType 2 is the same value connectDevice uses for its own early
                            // failures.
                            notifyConnectionStateChanged(it, false, 2)
                        }
                        // The next connectDevice adds the callback again, because the flag has
                        // been reset.
                        unregisterBtEventCallback()
                    }

                    // 连接断开
                    0 -> {
                        isConnected = false
                        // 快照当前地址，再清理
                        val d = currentDeviceAddress
                        currentDevice = null
                        currentDeviceAddress = null
                        pendingTargetAddress = null
                        d?.also {
                            HhLog.d(TAG, "onConnection: 断连")
                            // Nothing is reported if the address was already cleared.
                            // disconnectCurrent does that and sends its own onDisconnected.
                            notifyDisconnected(it)
                        }
                        unregisterBtEventCallback()
                    }
                }
            }
        }

        // The SDK's discovery delivers each JL device's broadcast; the cache maps its BLE and EDR
        // addresses and gives the connect plan its connect way.
        override fun onDiscovery(device: BluetoothDevice, bleScanMessage: BleScanMessage) {
            JlBroadcastCache.put(device.address, bleScanMessage)
        }

        // 设备请求主动同步信息
        override fun onDeviceRequestOp(device: BluetoothDevice, op: Int) {
            // Any op other than 0 and 4 is ignored.
            when (op) {
                0 -> {
                    HhLog.d(TAG, "主动更新配置信息 ")
                    // 更新基础配置（电量、工作模式、按键等）
                    updateAdvInfo()
                }

                4 -> {
                    HhLog.d(TAG, "请求同步设备信息 ")
                    // 请求设备信息
                    updateDeviceInfo()
                }
            }
        }

        override fun onDeviceBroadcast(
            device: BluetoothDevice,
            devBroadcastMsg: DevBroadcastMsg
        ) {
            // Broadcast battery values are skipped when the common layer's current device type is
            // 3, which is the same gate analysisAdvInfo uses.
            if (BluetoothConnectManager.currentDeviceType != 3) {
                //电量信息
                val batteryInfo = DeviceBatteryInfo(
                    devBroadcastMsg.leftDeviceQuantity,
                    devBroadcastMsg.rightDeviceQuantity,
                    devBroadcastMsg.chargingBinQuantity,
                    devBroadcastMsg.isLeftCharging,
                    devBroadcastMsg.isRightCharging,
                    devBroadcastMsg.isDeviceCharging
                )
                deviceInfoDispatcher?.dispatchBatteryChanged(batteryInfo)
            }

        }

        // The new settings info comes back through onAdvCallback into analysisAdvInfo, which
        // dispatches battery, name, work mode and keys again.
        override fun onTwsStatusChange(device: BluetoothDevice, isTwsConnected: Boolean) {
            HhLog.d(TAG, "")
            updateAdvInfo()
        }

        override fun onVolumeChange(device: BluetoothDevice, volume: VolumeInfo) {
            super.onVolumeChange(device, volume)

            // The volume is forwarded as reported, together with the max volume and the sync flag,
            // and is not checked against maxVol.
            deviceInfoDispatcher?.dispatchVolumeChanged(
                DeviceVolumeInfo(
                    volume.volume,
                    volume.maxVol,
                    volume.isSupportVolumeSync
                )
            )
        }

        // The list is not dispatched. setCurrentVoiceMode reads voiceModeList from
        // rcspController.deviceInfo instead.
        override fun onVoiceModeList(device: BluetoothDevice, voiceModeList: List<VoiceMode>) {
            super.onVoiceModeList(device, voiceModeList)
        }

        override fun onCurrentVoiceMode(device: BluetoothDevice, voiceMode: VoiceMode) {
            super.onCurrentVoiceMode(device, voiceMode)
            HhLog.d(TAG, "" + voiceMode.mode)
            // Every mode the SDK reports is dispatched with the first flag set to true.
            deviceInfoDispatcher?.dispatchAncModeChanged(DeviceAncModeInfo(true, voiceMode.mode))

        }

        override fun onEqChange(device: BluetoothDevice, eqInfo: EqInfo) {
            super.onEqChange(device, eqInfo)
            HhLog.d(
                TAG,
                "当前Eq回调触发: Mode:" + eqInfo.mode + ",Gain:" + TypeConversion.bytes2HexString(
                    eqInfo.value
                ) + " "
            )
            // The mode, gain bytes and frequency array are passed through unchanged.
            deviceInfoDispatcher?.dispatchCurrentEqChanged(
                DeviceCurrentEqInfo(eqInfo.mode, eqInfo.value, eqInfo.freqs)
            )

        }

        override fun onEqPresetChange(device: BluetoothDevice, eqInfoList: EqPresetInfo) {
            super.onEqPresetChange(device, eqInfoList)
            // Each preset is converted in order, so the dispatched list has one entry per SDK
            // preset and is empty when the SDK sends none.
            val deviceCurrentEqInfoList = ArrayList<DeviceCurrentEqInfo>()
            eqInfoList.eqInfos.forEach {
                deviceCurrentEqInfoList.add(DeviceCurrentEqInfo(it.mode, it.value, it.freqs))
            }
            deviceInfoDispatcher?.dispatchEqListChanged(deviceCurrentEqInfoList)
        }

        override fun onDeviceCommand(device: BluetoothDevice, cmd: CommandBase<*, *>) {
            super.onDeviceCommand(device, cmd)
            // 处理自定义通信的指令
            if (cmd.id == 255) {
                // Only command id 255 is handled, and it is cast to CustomCmd. Other ids get only
                // the super call.
                val customCmd = cmd as CustomCmd
                val customParam = customCmd.param as CustomParam?
                // 是否需要回应
                val needResponse = customCmd.type == 2
                        || customCmd.type == 0

                // Types 0 and 2 get a reply whether or not a payload came with the command. The
                // reply reuses the received command object with an empty parameter and status 0,
                // and is sent through JL_BluetoothManager.
                if (customParam == null) {
                    if (needResponse) {
                        //返回不带数据参数的指令
                        customCmd.param = CustomParam(byteArrayOf())
                        //成功状态码
                        customCmd.status = 0.toByte()
                        //把回应传回给耳机
                        JL_BluetoothManager.getInstance(HhBluetoothUtils.application)
                            .sendRcspResponse(device, customCmd)
                    }
                } else {
                    // 拿到具体的数据
                    val data = customParam.data
                    //分发收到的数据
                    notifyDataReceived(currentDeviceAddress.toString(), data!!)
                    // The reply is sent after the payload has been delivered to listeners, or
                    // after the delivery has been posted when this runs off the main thread.
                    if (needResponse) {
                        //回应一个不带数据的指令
                        customCmd.param = CustomParam(byteArrayOf())
                        customCmd.status = 0.toByte()
                        JL_BluetoothManager.getInstance(HhBluetoothUtils.application)
                            .sendRcspResponse(device, customCmd)
                    }
                }
            }
        }

        override fun onSearchDevice(device: BluetoothDevice, searchDevParam: SearchDevParam) {
            super.onSearchDevice(device, searchDevParam)

            var index = 0
            // Encodes op and way into the index that findEarphone decodes. For example, op 1 with
            // way 2 gives 4, and findEarphone(4) sends searchDev(1, 2). Any op other than 1 with
            // way 0, or an unknown way in either branch, gives 0, which maps back to searchDev(0,
            // 0).
            if (searchDevParam.op == 0x01) {
                index = when (searchDevParam.way) {
                    0 -> 1
                    1 -> 2
                    2 -> 4
                    else -> 0
                }
            } else {
                index = when (searchDevParam.way) {
                    1 -> 3
                    2 -> 5
                    else -> 0
                }
            }
            // The index is always between 0 and 5, so toByte keeps it unchanged.
            deviceInfoDispatcher?.dispatchFindEarChanged(DeviceFindPhone(index.toByte()))
        }
    }


    /**
     * Both raw-data overrides do nothing. Custom payloads from the earphone reach listeners
     * through onDeviceCommand.
     */
    private val bluetoothCallBackImp: BluetoothCallbackImpl = object : BluetoothCallbackImpl() {
        override fun onBleDataNotification(
            device: BluetoothDevice?,
            uuid: UUID?,
            characteristicUUID: UUID?,
            data: ByteArray?
        ) {
        }

        override fun onSppDataNotification(device: BluetoothDevice?, data: ByteArray?) {
        }
    }

    /**
     * One instance is shared by every updateAdvInfo call. Success is handed to analysisAdvInfo.
     * Errors are only logged, so a failed request changes no dispatched state.
     */
    private val onAdvCallback = object : OnRcspActionCallback<ADVInfoResponse> {
        override fun onSuccess(device: BluetoothDevice?, message: ADVInfoResponse) {
            analysisAdvInfo(message)
        }

        override fun onError(device: BluetoothDevice?, error: BaseError?) {
            HhLog.d(TAG, "" + error?.message)

        }
    }

    /**
     * Receives the result of updateDeviceInfo and hands it to analysisDeviceInfo. Errors are only
     * logged.
     */
    private val onDeviceInfoCallback = object : OnRcspActionCallback<DeviceInfo> {
        override fun onSuccess(device: BluetoothDevice?, message: DeviceInfo) {
            analysisDeviceInfo(message)
        }

        override fun onError(device: BluetoothDevice?, error: BaseError?) {
            HhLog.d(TAG, "" + error?.message)
        }
    }

    /**
     * JLdeviceInfo解析
     */
    fun analysisDeviceInfo(deviceInfo: DeviceInfo) {

    }

    // -------------------------------------------------------------------------
    // 数据库协程
    // -------------------------------------------------------------------------

    private val dbScope = CoroutineScope(Dispatchers.IO)

    /**
     * 构建本次连接允许匹配的蓝牙地址集合。杰里 SDK 可能返回经典蓝牙 / BLE / EDR 任一地址。
     */
    private fun buildExpectedConnectionAddresses(): Set<String> {
        // currentDevice is read once so that the device and its cache entry come from the same
        // snapshot.
        val device = currentDevice
        val cache = device?.let { JlBroadcastCache.get(it) }
        // Collects up to six candidates. normalizeAddress drops nulls and malformed values, and
        // toSet merges one address written in different ways: "aa-bb-cc-dd-ee-ff" and
        // "AA:BB:CC:DD:EE:FF" become a single entry.
        return listOf(
            pendingTargetAddress,
            currentDeviceAddress,
            device?.macAddress,
            device?.classicBtAddress,
            cache?.bleAddress,
            cache?.edrAddress
        ).mapNotNull { normalizeAddress(it) }.toSet()
    }

    private fun connectionTypeText(connectType: Int): String {
        return when (connectType) {
            0 -> ""
            1 -> ""
            2 -> ""
            3 -> ""
            else -> "$connectType)"
        }
    }

    /**
     * Returns the first argument that normalizes, already in colon form, and falls back to an
     * empty string when none does.
     */
    private fun firstValidAddress(vararg addresses: String?): String {
        return addresses.firstNotNullOfOrNull { normalizeAddress(it) } ?: ""
    }

    /**
     * For logs only. The address is normalized and then hyphenated by TypeConversion, with the
     * colon form as the fallback. Input that cannot be normalized logs as "null".
     */
    private fun formatAddress(address: String?): String {
        val normalized = normalizeAddress(address) ?: return "null"
        return TypeConversion.replaceColonWithHyphen(normalized) ?: normalized
    }

    /**
     * 判断 SDK 回调是否属于本次手动选中的设备。
     *
     * 同一个连接会话内，真实 BLE 地址、经典蓝牙地址和 EDR 地址可能在不同阶段被 SDK 回传。
     * 这些地址都应被视为同一设备的合法标识，只有这些地址之外的陌生地址才需要忽略。
     */
    private fun isExpectedConnectionDevice(device: BluetoothDevice): Boolean {
        // A callback address that cannot be normalized is accepted. So is any callback while no
        // address is expected, such as after the state has been cleared.
        val callbackAddress = normalizeAddress(device.address) ?: return true
        val expectedAddresses = buildExpectedConnectionAddresses()
        return expectedAddresses.isEmpty() || expectedAddresses.contains(callbackAddress)
    }

    /**
     * Compares only the scan record's own addresses and its broadcast cache entry, not
     * pendingTargetAddress or currentDeviceAddress. A target that cannot be normalized never
     * matches.
     */
    private fun isSameScanDeviceAddress(device: HhScanDevice, address: String?): Boolean {
        val normalizedTarget = normalizeAddress(address) ?: return false
        val cacheInfo = JlBroadcastCache.get(device)
        val candidates = listOf(
            device.macAddress,
            device.classicBtAddress,
            cacheInfo?.bleAddress,
            cacheInfo?.edrAddress
        ).mapNotNull { normalizeAddress(it) }
        return candidates.contains(normalizedTarget)
    }

    /**
     * 按 pid / deviceType 选择连接策略，用于广播缓存缺失或 connectWay 未知的设备。
     */
    private fun legacyPlan(device: HhScanDevice, fallbackReason: String): ConnectPlan {
        // Order matters here. A pid in SppConnectPidList wins over deviceType, only deviceType 3
        // forces protocol 0, and the else branch passes null so the SDK uses its default connect.
        // sppPlan gets no cache entry here, so it never tries the broadcast EDR address.
        return when {
            BluetoothConnectManager.SppConnectPidList.contains(device.pid) ->
                sppPlan(device, null, fallbackReason)

            device.deviceType == 3 -> {
                val address = firstValidAddress(device.macAddress, device.classicBtAddress)
                ConnectPlan(address, address, 0, "$fallbackReason")
            }

            device.deviceType == 1
                    || device.deviceType == 7 -> {
                sppPlan(device, null, "$fallbackReason")
            }

            else -> {
                val address = firstValidAddress(device.macAddress, device.classicBtAddress)
                ConnectPlan(address, address, null, fallbackReason)
            }
        }
    }

    /**
     * 记录 SDK 连接回调及当前各候选地址，便于定位回调来源。
     */
    private fun logConnectionCallback(device: BluetoothDevice, status: Int) {
        // Read-only. usingDevice is logged because connectDevice takes over the SDK connection
        // when it matches the scan record.
        val scanDevice = currentDevice
        val cacheInfo = scanDevice?.let { JlBroadcastCache.get(it) }
        val usingDevice = mRCSPController.usingDevice
        HhLog.d(TAG, "${formatAddress(device.address)}，status=$status，pendingTarget=${formatAddress(pendingTargetAddress)}，" +
                "currentNotify=${formatAddress(currentDeviceAddress)}" +
                "${formatAddress(scanDevice?.macAddress)}，" +
                "scanClassic=${formatAddress(scanDevice?.classicBtAddress)}，" +
                "cacheBle=${formatAddress(cacheInfo?.bleAddress)}，" +
                "cacheEdr=${formatAddress(cacheInfo?.edrAddress)}，" +
                "usingDevice=${formatAddress(usingDevice?.address)}")
    }

    /**
     * 统一地址格式：去掉空白、"-" 和 ":"，转大写后按两位以 ":" 分隔；不是 12 位时返回 null。
     */
    private fun normalizeAddress(address: String?): String? {
        // Example: " aa-bb-cc-dd-ee-ff " is trimmed and stripped to "AABBCCDDEEFF" and comes back
        // as "AA:BB:CC:DD:EE:FF". The characters are not checked to be hex.
        val compact = address?.trim()?.replace("-", "")?.replace(":", "")?.uppercase(Locale.ROOT) ?: return null
        // Any other length, such as a missing pair or an extra separator left after stripping,
        // makes the value count as absent for every caller.
        if (compact.length != 12) return null
        return compact.chunked(2).joinToString(":")
    }

    /**
     * 在主线程向连接监听器分发连接状态变化；连接成功时同时请求设备信息。
     */
    private fun notifyConnectionStateChanged(address: String, connected: Boolean, connectType: Int = 0) {
        // When no listener is registered, the method returns before requesting adv and device
        // info, so a successful connection then triggers no initial sync.
        if (connectListeners.isEmpty()) return
        HhLog.d(TAG, "${formatAddress(address)}，connected=$connected${connectionTypeText(connectType)}，listenerCount=${connectListeners.size}")
        if (connected) {
            // Both requests go out on the calling thread before delivery. Their results return
            // through onAdvCallback and onDeviceInfoCallback.
            updateAdvInfo()
            updateDeviceInfo()
        }
        val deliver = {
            connectListeners.forEach { listener ->
                runCatching {
                    // currentDeviceType is read when the delivery runs. A posted delivery can
                    // therefore see a newer value than the one in effect at the SDK event.
                    listener.onConnectionStateChanged(BluetoothConnectManager.currentDeviceType, address, connected, connectType)
                }.onFailure {
                    HhLog.w(TAG, "" + it.message)
                }
            }
        }
        // Runs inline on the main thread and posts otherwise, so listeners are called on the main
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) deliver() else mainHandler.post(deliver)
    }

    /**
     * Uses the same main-thread delivery and per-listener error handling as
     * notifyConnectionStateChanged, but makes no info requests.
     */
    private fun notifyDisconnected(address: String) {
        if (connectListeners.isEmpty()) return
        val deliver = {
            connectListeners.forEach { listener ->
                runCatching {
                    listener.onDisconnected(BluetoothConnectManager.currentDeviceType, address)
                }.onFailure {
                    HhLog.w(TAG, "分发连接断开失败：" + it.message)
                }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) deliver() else mainHandler.post(deliver)
    }

    /**
     * Called from onDeviceCommand with the payload of a type 255 command. An empty listener list
     * drops the data.
     */
    fun notifyDataReceived(address: String, data: ByteArray) {
        if (connectListeners.isEmpty()) return
        val deliver = {
            connectListeners.forEach { listener ->
                runCatching {
                    listener.onDataReceived(BluetoothConnectManager.currentDeviceType, address, data)
                }.onFailure {
                    HhLog.w(TAG, "" + it.message)
                }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) deliver() else mainHandler.post(deliver)
    }

    /**
     * Public, with the same main-thread delivery and per-listener error handling as the other
     * notify methods.
     */
    fun notifyDataSent(address: String, data: ByteArray) {
        if (connectListeners.isEmpty()) return
        val deliver = {
            connectListeners.forEach { listener ->
                runCatching {
                    listener.onDataSent(BluetoothConnectManager.currentDeviceType, address, data)
                }.onFailure {
                    HhLog.w(TAG, "分发数据发送成功失败：" + it.message)
                }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) deliver() else mainHandler.post(deliver)
    }

    /**
     * Listeners get the failed payload together with the error.
     */
    fun notifyDataSendFailed(address: String, data: ByteArray, error: Throwable) {
        if (connectListeners.isEmpty()) return
        val deliver = {
            connectListeners.forEach { listener ->
                runCatching {
                    listener.onDataSendFailed(BluetoothConnectManager.currentDeviceType, address, data, error)
                }.onFailure {
                    HhLog.w(TAG, "分发数据发送失败失败：" + it.message)
                }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) deliver() else mainHandler.post(deliver)
    }

    private fun protocolName(protocolType: Int?): String {
        // A null protocol stands for the SDK's default connect call and is logged as DEFAULT.
        // Other values are named by BluetoothConstant.
        if (protocolType == null) return "DEFAULT"
        return BluetoothConstant.printProtocolType(protocolType)!!
    }

    /**
     * 注册 SDK 事件回调，已注册时跳过。
     */
    private fun registerBtEventCallback() {
        // The flag stops the same callback from being added twice when connectDevice runs again
        // while it is still registered. unregisterBtEventCallback resets it.
        if (btEventCallbackRegistered) return
        mRCSPController.addBTRcspEventCallback(btEventCallback)
        btEventCallbackRegistered = true
    }

    /**
     * 设备列表中的地址代表公共层连接标识，SDK 需要的地址可能来自广播缓存或经典蓝牙地址。
     *
     * 执行顺序：
     * 1. deviceType 为 1 或 7 时走 EDR/SPP。
     * 2. pid 在 SPP 连接列表中时走 EDR/SPP。
     * 3. deviceType 为 3 时直接连接 BLE 地址。
     * 4. 存在广播缓存时按 connectWay 选择：0 连接 BLE 地址，1、2 走 SPP/EDR，其他按老版本策略兜底。
     * 5. 广播缓存缺失时，使用老版本的 deviceType / pid 兜底判断。
     */
    private fun resolveConnectPlan(device: HhScanDevice): ConnectPlan {
        val cacheInfo = JlBroadcastCache.get(device)
        val isSppPid = BluetoothConnectManager.SppConnectPidList.contains(device.pid)

        return when {
            // deviceType 7 or 1 goes to SPP before the pid is checked. Both SPP branches pass the
            // cache entry, so its EDR address is tried first.
            device.deviceType == 7 ||
                    device.deviceType == 1 ->
                sppPlan(device, cacheInfo, "")

            isSppPid -> sppPlan(device, cacheInfo, "")

            // deviceType 3 prefers the cached BLE address over macAddress and always uses protocol
            // 0, whatever the broadcast's connectWay says.
            device.deviceType == 3 -> {
                val targetAddress = firstValidAddress(cacheInfo?.bleAddress, device.macAddress)
                ConnectPlan(
                    targetAddress = targetAddress,
                    notifyAddress = targetAddress,
                    protocolType = 0,
                    reason = ""
                )
            }

            // Example: deviceType 2, a pid outside SppConnectPidList and a cache entry with
            // connectWay 0 give a plan that targets the cached BLE address, or macAddress when
            // that is missing, with protocol 0.
            cacheInfo != null -> when (cacheInfo.connectWay) {
                0 -> {
                    val targetAddress = firstValidAddress(cacheInfo.bleAddress, device.macAddress)
                    ConnectPlan(
                        targetAddress = targetAddress,
                        notifyAddress = targetAddress,
                        protocolType = 0,
                        reason = "广播 connectWay=BLE"
                    )
                }

                // connectWay 1 and 2 both become protocol 1 in sppPlan. The reason text keeps the
                // original value for the log.
                1,
                2 ->
                    sppPlan(
                        device,
                        cacheInfo,
                        "广播 connectWay=${BluetoothConstant.printProtocolType(cacheInfo.connectWay)}"
                    )

                else -> legacyPlan(device, "")
            }

            else -> legacyPlan(device, "")
        }
    }

    /**
     * 保存设备信息到数据库。
     *
     * 使用协程在 IO 线程执行；Application 未初始化时跳过。
     */
    private fun saveDeviceToDatabase(device: HhScanDevice) {
        // Checked before launching because the two-argument saveDeviceToDatabase inside the
        // coroutine takes the application as a parameter.
        val application = HhBluetoothUtils.application
        if (application == null) {
            HhLog.w(TAG, "Application未初始化，无法保存设备到数据库")
            return
        }

        // Runs on Dispatchers.IO and returns at once. The coroutine writes the same HhScanDevice
        // instance whose pid and vid analysisAdvInfo has just changed.
        dbScope.launch {
            saveDeviceToDatabase(application,device)
        }
    }

    /**
     * Address priority is the cached EDR address, then classicBtAddress, then macAddress. For
     * example, with no cache entry and a classicBtAddress that does not normalize, macAddress is
     * used. The target and notify addresses are always the same.
     */
    private fun sppPlan(device: HhScanDevice, cacheInfo: JlBroadcastInfo?, reason: String): ConnectPlan {
        val targetAddress = firstValidAddress(
            cacheInfo?.edrAddress,
            device.classicBtAddress,
            device.macAddress
        )
        return ConnectPlan(
            targetAddress = targetAddress,
            notifyAddress = targetAddress,
            protocolType = 1,
            reason = reason
        )
    }

    /**
     * 解析设备设置信息，分发电量、设备名、工作模式和按键设置；
     * pid/vid 变化时更新当前设备、保存到数据库并分发。
     *
     * @param advInfo 设备设置信息
     */
    fun analysisAdvInfo(advInfo: ADVInfoResponse) {
        // The whole parse, including the pid and vid update, is skipped when the current device
        // type is 3.
        if (BluetoothConnectManager.currentDeviceType != 3) {
            val batteryInfo = DeviceBatteryInfo(
                advInfo.leftDeviceQuantity,
                advInfo.rightDeviceQuantity,
                advInfo.chargingBinQuantity,
                advInfo.isLeftCharging,
                advInfo.isRightCharging,
                advInfo.isDeviceCharging
            )

            // workModel 1 gives DeviceWorkModeInfo(false, true), 2 gives (true, true), and any
            // other value gives (false, false). setGame writes 1 or 2 into setting 5.
            val isShowWorkMode = advInfo.workModel == 1 || advInfo.workModel == 2
            val isHaveWorkMode = advInfo.workModel == 2

            val workModeInfo = DeviceWorkModeInfo(isHaveWorkMode, isShowWorkMode)
            val KeySetInfoList = ArrayList<DeviceKeySetInfo>()
            // A null key list still dispatches an empty list.
            advInfo.keySettingsList?.forEach {
                KeySetInfoList.add(DeviceKeySetInfo(it.keyNum, it.action, it.function))
            }
            HhLog.d(TAG, "从ADV信息更新信息 ")
            HhLog.d(TAG, "$batteryInfo ")
            HhLog.d(TAG, "${advInfo.workModel} ")
            HhLog.d(TAG, "${advInfo.deviceName} ")
            HhLog.d(TAG, "${advInfo.keySettingsList} ")

            deviceInfoDispatcher?.dispatchBatteryChanged(batteryInfo)

            // When the SDK sends no name, the name stored on currentDevice is used. With neither,
            // no name is dispatched.
            advInfo.deviceName?.also {
                deviceInfoDispatcher?.dispatchDeviceNameChanged(it)
            } ?: currentDevice?.deviceNameFromDevice?.also {
                deviceInfoDispatcher?.dispatchDeviceNameChanged(it)
            }

            deviceInfoDispatcher?.dispatchWorkModeChanged(workModeInfo)
            deviceInfoDispatcher?.dispatchKeySetChanged(KeySetInfoList)

            // 获取pid和vid，PID_VID 信息更新
            currentDevice?.also { device ->
                if (device.pid != advInfo.pid || device.vid != advInfo.uid) {
                    // A report with both ids zero leaves the stored device unchanged and saves
                    // nothing.
                    if (advInfo.pid == 0 && advInfo.uid == 0) {
                        HhLog.d(TAG, "杰理sdk有个bug，重启App没连接，触发扫描。会从无法移除的回调里，给一个对应设备但是pid，vid为0 ")
                    } else {
                        HhLog.d(TAG, "")
                        // advInfo.uid is stored as vid. The change is then saved and dispatched,
                        // so a later identical report takes the else branch.
                        device.apply {
                            pid = advInfo.pid
                            vid = advInfo.uid
                        }
                        saveDeviceToDatabase(device)
                        deviceInfoDispatcher?.dispatchDeviceProjectChanged(
                            advInfo.pid,
                            advInfo.uid
                        )
                    }
                } else {
                    HhLog.d(TAG, "")
                }
            }
        }
    }

    /**
     * 修改设备名称。
     */
    fun configDeviceName(name: String, notifyResult: Boolean) {
        // Targets usingDevice. ConfigDeviceNameCallback receives notifyResult.
        val controller = mRCSPController
        controller.configDeviceName(controller.usingDevice, name, ConfigDeviceNameCallback(notifyResult))
    }

    // -------------------------------------------------------------------------
    // 连接管理
    // -------------------------------------------------------------------------

    /**
     * 连接杰里蓝牙设备。
     *
     * 按连接策略选择目标地址与协议；SDK 已持有当前设备的连接时直接接管。
     *
     * @param scanDevice HhScanDevice 设备信息
     * @param connectListeners 回调监听器列表
     */
    fun connectDevice(
        scanDevice: HhScanDevice,
        connectListeners: CopyOnWriteArrayList<BluetoothConnectListener>
    ) {
        // Even without an adapter, the caller's listeners are installed so that they receive the
        // failure, type 2, for the scan record's macAddress.
        val bluetoothAdapter = HhBluetoothUtils.bluetoothAdapter ?: run {
            HhLog.e(TAG, "BluetoothAdapter 为空，无法发起连接")
            this.connectListeners.clear()
            this.connectListeners.addAll(connectListeners)
            notifyConnectionStateChanged(scanDevice.macAddress, false, 2)
            return
        }

        // The plan is computed before the connecting check so that the busy log and callback can
        // name its addresses.
        val connectPlan = resolveConnectPlan(scanDevice)
        val cacheInfo = JlBroadcastCache.get(scanDevice)

        // SDK 正在连接时，不覆盖当前连接上下文，直接回调未连接
        if (mRCSPController.isConnecting) {
            HhLog.w(TAG, "${formatAddress(connectPlan.targetAddress)}，" +
                    "notify=${formatAddress(connectPlan.notifyAddress)}，deviceType=${scanDevice.deviceType}，" +
                    "说明=不注册新callback，不覆盖当前连接上下文")
            this.connectListeners.clear()
            this.connectListeners.addAll(connectListeners)
            // Type 1 marks the busy case, as distinct from the type 2 failures. currentDevice and
            // the addresses stay as they were, but the listeners have already been replaced, so
            // the running attempt reports to the new ones.
            notifyConnectionStateChanged(connectPlan.notifyAddress, false, 1)
            return
        }

        // Set before the callback is registered so that buildExpectedConnectionAddresses already
        // knows this device when the first callback arrives.
        currentDevice = scanDevice

        // 更新监听器
        this.connectListeners.clear()
        this.connectListeners.addAll(connectListeners)

        // 注册 SDK 事件回调
        registerBtEventCallback()

        mRCSPController.usingDevice?.also {
            HhLog.d(TAG, "mRCSPController.usingDevice ${it.address}")
        }

        val device = currentDevice
        if (device == null) {
            HhLog.e(TAG, "connectDevice: currentDevice 为空，无法发起连接")
            notifyConnectionStateChanged(currentDeviceAddress.toString(), false, 2)
            unregisterBtEventCallback()
            return
        }

        // Both addresses are set before any SDK call so that onConnection's address check and its
        // reported address match this plan.
        currentDeviceAddress = connectPlan.notifyAddress
        pendingTargetAddress = connectPlan.targetAddress
        HhLog.d(TAG, "classicBtAddress ${TypeConversion.replaceColonWithHyphen(device.classicBtAddress)}")
        HhLog.d(TAG, "macAddress ${TypeConversion.replaceColonWithHyphen(device.macAddress)}")
        HhLog.d(TAG, "${formatAddress(connectPlan.targetAddress)}，" +
                "notify=${formatAddress(connectPlan.notifyAddress)}，" +
                "protocol=${protocolName(connectPlan.protocolType)}，reason=${connectPlan.reason}")
        HhLog.d(TAG, "${formatAddress(device.macAddress)}，" +
                "scanClassic=${formatAddress(device.classicBtAddress)}，" +
                "cacheBle=${formatAddress(cacheInfo?.bleAddress)}，" +
                "cacheEdr=${formatAddress(cacheInfo?.edrAddress)}，" +
                "cacheConnectWay=${protocolName(cacheInfo?.connectWay)}，" +
                "cacheAction=${cacheInfo?.action ?: "null"}，" +
                "cacheEdrStatus=${cacheInfo?.edrStatus ?: "null"}，" +
                "pendingTarget=${formatAddress(pendingTargetAddress)}")

        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address, and the
            // catch below turns that into a type 2 failure.
            val targetBluetoothDevice = bluetoothAdapter.getRemoteDevice(connectPlan.targetAddress)
            val usingDevice = mRCSPController.usingDevice
            // If the SDK's usingDevice matches any address of this scan record, that connection is
            // taken over without a connect call. For example, if the plan targets the EDR address
            // while the SDK holds the BLE address, both fields switch to the BLE address and
            // listeners get it.
            if (usingDevice != null && isSameScanDeviceAddress(device, usingDevice.address)) {
                val existingAddress = normalizeAddress(usingDevice.address) ?: connectPlan.notifyAddress
                HhLog.d(TAG, "杰理SDK已存在当前设备连接，直接接管：" +
                        "usingDevice=${formatAddress(usingDevice.address)}，target=${formatAddress(connectPlan.targetAddress)}")
                currentDeviceAddress = existingAddress
                pendingTargetAddress = existingAddress
                isConnected = true
                notifyConnectionStateChanged(existingAddress, true)
                return
            }


            // Second shortcut: the target itself is already connected, so success is reported with
            // the plan's notify address.
            if (mRCSPController.isDeviceConnected(targetBluetoothDevice)) {
                HhLog.d(TAG, "当前杰理设备已连接，延用之前连接")
                isConnected = true
                notifyConnectionStateChanged(connectPlan.notifyAddress, true)
            } else {
                HhLog.d(TAG, "当前杰理设备未连接，发起新连接")
                // The outcome of a new connection arrives later through onConnection, not from
                // this call.
                if (connectPlan.protocolType == null) {
                    mRCSPController.connectDevice(targetBluetoothDevice)
                } else {
                    mRCSPController.connectDevice(targetBluetoothDevice, connectPlan.protocolType)
                }
            }
        } catch (e: Exception) {
            HhLog.d(TAG, "通过连接地址获取原生蓝牙对象发起连接失败，直接回调连接失败：" + e.message)
            // Only the pending target is cleared here. currentDevice and currentDeviceAddress keep
            // this plan's values.
            pendingTargetAddress = null
            notifyConnectionStateChanged(connectPlan.notifyAddress, false, 2)
            unregisterBtEventCallback()
        }
    }

    /**
     * 断开当前已连接的杰里设备。
     *
     * 断开流程：
     * 1. 通过 SDK 断开当前连接的设备
     */
    fun disconnectCurrent() {
        // 保存地址用于后续回调
        val address = currentDeviceAddress
        // Captured before the reset, so only a device that was connected gets onDisconnected.
        // Dropping an attempt that is still in progress reports nothing.
        val wasConnected = isConnected

        // 立即清理状态（避免重复回调）
        isConnected = false
        currentDevice = null
        currentDeviceAddress = null
        pendingTargetAddress = null

        //断开连接
        runCatching {
            // Called even when nothing is connected. Any SDK disconnect callback that still
            // arrives finds the address cleared, so the disconnect is reported only here.
            mRCSPController.disconnectDevice(mRCSPController.usingDevice)
        }
            .onFailure {
                HhLog.w(TAG, "disconnectCurrent: SDK断开异常：${it.message}")
            }

        // 之前已连接时通知断开
        if (wasConnected && address != null) {
            HhLog.d(TAG, "disconnectCurrent: 断连")
            notifyDisconnected(address)
        }

        unregisterBtEventCallback()

        HhLog.d(TAG, "已断开杰理TWS设备连接")
    }

    /**
     * 移除 SDK 事件回调，未注册时跳过。
     */
    private fun unregisterBtEventCallback() {
        if (!btEventCallbackRegistered) return
        mRCSPController.removeBTRcspEventCallback(btEventCallback)
        btEventCallbackRegistered = false
    }

    /**
     * 释放所有资源。
     *
     * 移除 EventCallback、清空监听器列表。
     */
    fun release() {
        // disconnectCurrent already removes the SDK callback, so the later unregister call returns
        // on the flag. The listeners are cleared only after a disconnect delivered inline has
        // reached them.
        disconnectCurrent()
        connectListeners.clear()
        deviceInfoListeners.clear()
        unregisterBtEventCallback()
        HhLog.d(TAG, "JlBleConnectManager 资源释放完成")
    }

    /**
     * SDK 是否正在连接。
     */
    fun isSdkConnecting(): Boolean {
        // The same SDK flag that connectDevice checks before it changes any state.
        return mRCSPController.isConnecting
    }

    /**
     * 设置设备信息监听器，并据此重建设备信息分发器。
     */
    fun setDeviceInfoListeners(deviceInfoListeners: CopyOnWriteArrayList<DeviceInfoListener>) {
        // Copies the caller's entries into this object's own list and builds a new dispatcher over
        // that list on every call.
        this.deviceInfoListeners.clear()
        this.deviceInfoListeners.addAll(deviceInfoListeners)
        deviceInfoDispatcher = DeviceInfoDispatcher(this.deviceInfoListeners, TAG)
    }

    /**
     * 厂商匹配且系统版本号中第一个数字不小于 5 时返回 true。
     */
    fun isHarmonyOSNext(): Boolean {
        val deviceManufacturer = SystemUtil.getDeviceManufacturer()
        if (deviceManufacturer.isNullOrEmpty()) return false
        if (!deviceManufacturer.equals("", ignoreCase = true)) return false
        var osVersion: String? = ""
        try {
            osVersion = System.getProperty("os.version", "")
        } catch (e: Exception) {
        }
        if (osVersion.isNullOrEmpty()) return false
        // Only the first digit counts: "12.1" gives 1 and returns false, while "5.10" gives 5 and
        // returns true.
        for (c in osVersion.toCharArray()) {
            if (Character.isDigit(c)) {
                return Character.getNumericValue(c) >= 5
            }
        }
        return false
    }


    // -------------------------------------------------------------------------
    // 控制指令
    // -------------------------------------------------------------------------
    /**
     * 请求设备主动信息（电池、模式等）。
     *
     * 需要主动刷新时调用此方法。
     */
    fun getBaseInfo() {
        // Six independent requests with no ordering between their results. Only the first two have
        // callbacks in this object; the other four pass null.
        updateAdvInfo()
        updateDeviceInfo()
        getEqInfo()
        getCurrentVolume()
        getAllVoiceModes()
        getCurrentVoiceMode()
    }

    /**
     * 请求设备同步信息（名称、版本号等基础信息）。
     */
    fun updateDeviceInfo() {
        val rcspController = mRCSPController
        // The result goes to onDeviceInfoCallback. Called on connect and when the device asks with
        // op 4.
        rcspController.requestDeviceInfo(rcspController.usingDevice, -1, onDeviceInfoCallback)
    }

    /**
     * 请求设备设置信息（电池、模式等）。
     */
    fun updateAdvInfo() {
        val rcspController = mRCSPController
        // The result goes to onAdvCallback and then to analysisAdvInfo. Called on connect, on TWS
        // changes and when the device asks with op 0.
        rcspController.getDeviceSettingsInfo(rcspController.usingDevice, -1, onAdvCallback)
    }

    /**
     * 设置游戏模式。
     */
    fun setGame(open: Boolean) {
        // The work mode as analysisAdvInfo reads workModel: 2 = game mode, 1 = normal.
        setDeviceSet(5, byteArrayOf(if (open) 2 else 1))
    }

    /**
     * 写入按键设置。
     */
    fun setKeySetting(keyData: ByteArray) {
        // The raw bytes go to setting id 2 unchanged, so the caller builds the layout.
        setDeviceSet(2, keyData)
    }


    /**
     * 获取所有 EQ 信息。
     */
    fun getEqInfo() {
        // Passes no callback, so this method reports nothing by itself.
        mRCSPController.getEqInfo(mRCSPController.usingDevice, null)
    }

    /**
     * 写入 EQ 数据。
     *
     * @param eqInfo EQ 设置数据对象
     */
    fun setEqInfo(eqInfo: EqInfo) {
        // Written to usingDevice with no result callback.
        mRCSPController.configEqInfo(mRCSPController.usingDevice, eqInfo, null)
    }

    /**
     * 获取当前音量。
     */
    fun getCurrentVolume() {
        mRCSPController.getCurrentVolume(mRCSPController.usingDevice, null)
    }

    /**
     * 设置音量。
     */
    fun setVolume(volume: Int) {
        val controller = mRCSPController
        // The volume is sent as given, with no clamping against the maxVol reported in
        // onVolumeChange.
        controller.adjustVolume(controller.usingDevice, volume, null)
    }

    /**
     * 恢复出厂设置。
     */
    fun recySetting() {
        val cmd = byteArrayOf()
        val content = CommandBuilder.buildCustomCmd(cmd)
        val controller = mRCSPController
        // Sent with the SDK option's timeoutMs and no result callback.
        controller.sendCommandAsync(
            controller.usingDevice,
            content,
            controller.bluetoothOption.timeoutMs,
            null
        )
    }

    /**
     * 获取所有模式。
     */
    fun getAllVoiceModes() {
        mRCSPController.getAllVoiceModes(mRCSPController.usingDevice, null)
    }

    /**
     * 获取当前模式。
     */
    fun getCurrentVoiceMode() {
        mRCSPController.getCurrentVoiceMode(mRCSPController.usingDevice, null)
    }

    /**
     * 设置模式Mode。
     */
    fun setCurrentVoiceMode(mode: Int) {
        val rcspController = mRCSPController
        // Asking for the mode that is already active skips the command but dispatches the mode
        // again, so callers still get a confirmation.
        val currentMode = rcspController.deviceInfo.currentVoiceMode
        if (currentMode != null && currentMode.mode == mode) {
            deviceInfoDispatcher?.dispatchAncModeChanged(DeviceAncModeInfo(true, currentMode.mode))
            return
        }

        // A mode missing from the SDK's list sends nothing and refreshes the list and the current
        // mode instead, so a later retry can find it.
        val modeInfo = rcspController.deviceInfo.voiceModeList?.firstOrNull { it.mode == mode }
        if (modeInfo == null) {
            HhLog.d(TAG, "" + mode)
            getAllVoiceModes()
            getCurrentVoiceMode()
        } else {
            rcspController.setCurrentVoiceMode(rcspController.usingDevice, modeInfo, null)
        }
    }

    /**
     * 寻找耳机：按状态码换算为开始/停止（op）与耳机位置（way）。
     */
    fun findEarphone(index: Byte) {
        // Indexes 1, 2 and 4 send op 1 for way 0, 1 and 2. Indexes 0, 3 and 5 send op 0 for the
        // same ways. Any other value sends nothing.
        when (index.toInt()) {
            0 -> searchDev(0, 0)
            1 -> searchDev(1, 0)
            3 -> searchDev(0, 1)
            2 -> searchDev(1, 1)
            5 -> searchDev(0, 2)
            4 -> searchDev(1, 2)
        }
    }

    /**
     * 广播寻找耳机。
     */
    fun searchDev(op: Int, location: Int) {
        // Only op and location vary; the other two arguments are fixed and the call has no
        // callback.
        mRCSPController.searchDev(
            mRCSPController.usingDevice,
            op,
            0,
            location,
            1,
            null
        )
    }

    /**
     * 设备重启。
     */
    fun rebootDevice() {
        mRCSPController.rebootDevice(mRCSPController.usingDevice, null)
    }

    /**
     * SDK 内部发送数据，使用 customCmd 形式发送
     */
    fun sendData(data: ByteArray, type: Int = 2): Boolean {
        // Both conditions are set by onConnection or by the shortcut paths in connectDevice. A
        // true result means only that the command was handed to the SDK, and the outcome goes to
        // SendDataCallback.
        if (isConnected && currentDeviceAddress != null) {
            val manager: RcspOpImpl = JL_BluetoothManager.getInstance(HhBluetoothUtils.application)
            val cmd = CustomCmd(type, CustomParam(data))
            // Targets JL_BluetoothManager's connectedDevice, unlike every other command here,
            // which uses RCSPController's usingDevice.
            manager.sendRcspCommand(manager.connectedDevice, cmd, SendDataCallback(cmd))
            return true
        } else {
            HhLog.w(TAG, "设备未连接，无法发送数据")
            return false
        }
    }

    /**
     * 修改设备设置项。
     *
     * @param id 设置项 ID
     * @param value 设置值
     */
    fun setDeviceSet(id: Int, value: ByteArray) {
        val controller = mRCSPController
        // Used by setGame with id 5 and setKeySetting with id 2. Each call gets a new
        // SetDeviceSetCallback.
        controller.modifyDeviceSettingsInfo(controller.usingDevice, id, value, SetDeviceSetCallback())
    }

}
