/*
 * Checks Bluetooth devices reported on the audio channel by opening an SPP socket, sending a
 * handshake and checking the reply, then reports the devices that pass to registered listeners.
 * start() checks permissions, the adapter and GPS, and opens the history database the first time
 * it runs. It then verifies the devices already in HHConstants.connectedDevices and subscribes to
 * ScanConnectedBtManager for later device lists. Each address goes through scheduleVerification,
 * which launches one coroutine per address on the IO scope, limited by a semaphore; the history
 * table can skip the socket work, and a passed handshake is written back to it. verifiedCache,
 * verifyingJobs and the listener list are shared across threads, and listener callbacks always run
 * on the main thread.
 */
package com.galvanor.btutil.bluetooth.scan.spp.verifyscan

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import com.galvanor.btutil.HhBluetoothUtils
import com.galvanor.btutil.bluetooth.scan.BluetoothScanManager
import com.galvanor.btutil.bluetooth.scan.spp.foreverscan.ScanConnectedBtManager
import com.galvanor.btutil.bluetooth.scan.spp.foreverscan.bean.BluetoothDeviceInfo
import com.galvanor.btutil.constants.HHConstants
import com.galvanor.btutil.database.historydevice.HhScanDevice
import com.galvanor.btutil.database.historydevice.HistoryDeviceDao
import com.galvanor.btutil.database.historydevice.HistoryDeviceDatabase
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.BluetoothUtil
import com.galvanor.btutil.utils.GattUtils
import com.galvanor.btutil.utils.TypeConversion
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

@SuppressLint("MissingPermission")
object SppVerifyScanner {

    private const val TAG = "Hh-Spp蓝牙校验"
    /**
     * Passed to SppSocketManager.ensureSession as the connect timeout when start() is given no
     * other value.
     */
    private const val DEFAULT_CONNECT_TIMEOUT_MS = 3000L
    /**
     * Caps the permits of each semaphore: start() lowers any larger concurrency request to this
     * value.
     */
    private const val DEFAULT_MAX_CONCURRENT = 5
    private const val DEFAULT_CHIP_TYPE = 0  // 默认芯片类型：0=未知

    /**
     * Sent before the handshake in performHandshakeAndParse; its reply is read and thrown away.
     */
    private val LX_MTU_COMMAND = byteArrayOf(
        0x01.toByte(), 0x27.toByte(), 0x01.toByte(), 0x00.toByte(), 0x01.toByte(), 0xFF.toByte()
    )
    /**
     * Default handshake; parseResponse only accepts replies whose byte [1] is 0xAB and byte [2] is
     * 0x02.
     */
    private val DEFAULT_DETECT_COMMAND = byteArrayOf(
        0x00.toByte(), 0xAB.toByte(), 0x01.toByte(), 0x00.toByte(), 0x00.toByte()
    )

    /**
     * Both are vars because release() cancels the job and builds a fresh scope, so the singleton
     * can be started again after a release.
     */
    private var job = SupervisorJob()
    private var scope = CoroutineScope(job + Dispatchers.IO)

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Iteration works on a snapshot, so listeners may register or unregister during a dispatch
     * without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<VerifyListener>()
    /**
     * Keyed by upper-case MAC; filled from the history table on each emission and by completed
     * verifications, and read through verifiedDevices.
     */
    private val verifiedCache = ConcurrentHashMap<String, HhScanDevice>()
    /**
     * Holds one job per address; scheduleVerification skips any address already present, and each
     * entry is removed when its job completes.
     */
    private val verifyingJobs = ConcurrentHashMap<String, Job>()


    private var maxConcurrent: Int = DEFAULT_MAX_CONCURRENT
    private var connectTimeoutMs: Long = DEFAULT_CONNECT_TIMEOUT_MS
    private var handshakeCommand: ByteArray = DEFAULT_DETECT_COMMAND
    /**
     * Device type stamped on newly verified devices; the default 5 is one of the types
     * shortCircuitByHistory reports straight from history on later connects.
     */
    private var defaultDeviceType: Int = 5
    private var defaultChipType: Int = DEFAULT_CHIP_TYPE

    /**
     * Set once ensureSetup has obtained the DAO and started observing history; release() resets it
     * so the next start() sets up again.
     */
    private var isSetup = false
    private lateinit var dao: HistoryDeviceDao
    @Volatile
    private var running: Boolean = false
    /**
     * Rebuilt on each start() after setup so a new concurrency value takes effect; jobs already
     * suspended in withPermit stay on the semaphore they were waiting on.
     */
    private var semaphore = Semaphore(DEFAULT_MAX_CONCURRENT)


    /**
     * PID and VID are read big-endian from the handshake reply; classicAddress is six reply bytes
     * formatted as colon-separated upper-case hex.
     */
    data class ParsedResult(
        val pid: Int,
        val vid: Int,
        val classicAddress: String
    )

    /**
     * Both callbacks arrive on the main thread; in this code onVerifyFailed carries 1001
     * (Bluetooth off), 1002 (permissions missing) or 1005 (GPS off).
     */
    interface VerifyListener {
        fun onDeviceVerified(device: HhScanDevice)
        fun onVerifyFailed(code: Int, reason: String)
    }

    /**
     * The contains check stops a listener from being registered twice and therefore notified
     * twice.
     */
    fun registerListener(listener: VerifyListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unregisterListener(listener: VerifyListener) {
        listeners.remove(listener)
    }

    /**
     * Settings are stored before the environment checks, so they stay in place even when start()
     * returns early. A failed check reports its code to listeners and leaves running false.
     */
    fun start(
        handshakeCommand: ByteArray = DEFAULT_DETECT_COMMAND,
        connectTimeoutMs: Long = DEFAULT_CONNECT_TIMEOUT_MS,
        concurrency: Int = DEFAULT_MAX_CONCURRENT,
        defaultDeviceType: Int = 5,
        defaultChipType: Int = DEFAULT_CHIP_TYPE
    ) {
        this.handshakeCommand = handshakeCommand
        this.connectTimeoutMs = connectTimeoutMs
        // Example: a concurrency of 8 becomes 5, while 3 stays 3.
        this.maxConcurrent = concurrency.coerceAtMost(DEFAULT_MAX_CONCURRENT)
        this.defaultDeviceType = defaultDeviceType
        this.defaultChipType = defaultChipType

        if (!BluetoothUtil.hasAllBluetoothPermissions()) {
            HhLog.e(TAG, "权限未授予，无法启动SPP校验")
            notifyVerifyFailed(1002, "权限未授予")
            return
        }

        val adapter = getBluetoothAdapter()
        if (adapter == null || !adapter.isEnabled) {
            HhLog.e(TAG, "蓝牙未开启，无法启动SPP校验")
            notifyVerifyFailed(1001, "蓝牙未开启")
            return
        }
        if (!BluetoothUtil.isGpsEnabled()) {
            HhLog.e(TAG, "gps没打开，无法扫描")
            val msg = "gps没打开，无法扫描"
            // 触发错误回调
            notifyVerifyFailed(1005, msg)
            return
        }

        // Throws IllegalStateException when HhBluetoothUtils has no Application, so nothing below
        // runs in that case.
        ensureSetup()

        // ensureSetup builds a semaphore only on the first setup, so this rebuild applies
        // maxConcurrent on later starts.
        if (isSetup) {
            semaphore = Semaphore(maxConcurrent)
        }

        // toList takes a fixed copy, so the initial pass is not affected by later changes to the
        // shared list.
        val connectedList = HHConstants.connectedDevices.toList()
        HhLog.d(TAG, "start：当前已连接设备 ${connectedList.size} 个")
        handleConnectedDevices(connectedList)

        // The callback is registered after the initial pass, and every later device list goes
        // through handleConnectedDevices as well.
        ScanConnectedBtManager.registerAudioChannelCallback(audioChannelCallback)
        ScanConnectedBtManager.startReceiver()
        running = true
    }

    fun stop() {
        ScanConnectedBtManager.unregisterAudioChannelCallback(audioChannelCallback)
        // Cancels every waiting or running verification; the cache and the listeners are kept.
        verifyingJobs.values.forEach { it.cancel() }
        verifyingJobs.clear()
        running = false
    }

    val isRunning: Boolean
        get() = running

    /**
     * Returns copies, so callers cannot change the cached objects.
     */
    val verifiedDevices: List<HhScanDevice>
        get() = verifiedCache.values.map { it.copy() }

    /**
     * Unlike stop(), this also cancels the history collector together with the old job. It clears
     * setup so the next start() fetches the DAO again, and it drops all listeners and cached
     * devices.
     */
    fun release() {
        stop()
        job.cancel()
        job = SupervisorJob()
        scope = CoroutineScope(job + Dispatchers.IO)

        isSetup = false
        listeners.clear()
        verifiedCache.clear()
    }
    private fun ensureSetup() {
        if (isSetup) return
        val app = HhBluetoothUtils.application
            ?: throw IllegalStateException("HhBluetoothUtils 尚未初始化，无法获取 Application")

        val db = HistoryDeviceDatabase.getInstance(app)
        dao = db.historyDeviceDao()
        semaphore = Semaphore(maxConcurrent)

        // Each history emission replaces the cache, and collectLatest drops a refresh still in
        // progress when a newer list arrives.
        scope.launch {
            dao.observeHistory().collectLatest { records ->
                refreshCacheFromHistory(records)
            }
        }
        isSetup = true
    }
    private fun getBluetoothAdapter(): BluetoothAdapter? {
        return HhBluetoothUtils.bluetoothAdapter
    }


    /**
     * Held as a single property so the same instance is passed to both register and unregister.
     */
    private val audioChannelCallback = ScanConnectedBtManager.AudioChannelCallback { devices ->
        handleConnectedDevices(devices)
    }
    /**
     * Example: entries (aa:bb:cc:dd:ee:01, "Cup"), (AA:BB:CC:DD:EE:01, null) and (null, "X")
     * reduce to one pair (AA:BB:CC:DD:EE:01, "Cup"). Addresses are upper-cased, null or blank ones
     * are dropped, and distinctBy keeps the first entry for each address.
     */
    private fun handleConnectedDevices(devices: List<BluetoothDeviceInfo>) {
        val pairs = devices.mapNotNull {
            val key = it.address?.uppercase()
            if (key.isNullOrBlank()) null else key to (it.name ?: "Unknown")
        }.distinctBy { it.first }

        if (pairs.isEmpty()) {
            HhLog.d(TAG, "音 频 通 道 设备列表为空")
            return
        }
        pairs.forEach { (address, name) ->
            scheduleVerification(address, name)
        }
    }
    private fun scheduleVerification(address: String, displayName: String?) {
            // ========== A. 环境前置校验（蓝牙适配器可用性）==========
            val adapter = HhBluetoothUtils.bluetoothAdapter
            // getRemoteDevice below needs a working adapter; if there is none, this address is
            // dropped with no listener callback.
            if (adapter == null || !adapter.isEnabled) {
                HhLog.e(TAG, "BluetoothAdapter 为空或未开启，跳过校验：$address")
                return
            }
    
            // 通过 MAC 地址拿 BluetoothDevice
            val btDevice = adapter.getRemoteDevice(address)
    
            //是否杰理GATT设备
            if (GattUtils.isJlGatt(btDevice)) {
                // Devices accepted by GattUtils.isJlGatt skip both the duplicate check and the SPP
                // handshake and are reported at once as type 7 with zero PID and VID. This happens
                // every time a device list contains them.
                notifyVerified(buildScanDeviceToJlGatt(btDevice))
                return
            }

            // ========== B. 防重：若已存在校验任务则跳过 ==========
            if (verifyingJobs.containsKey(address)) return

            val name = displayName ?: "Unknown"

            // ========== C. 提交异步校验任务 ==========
            val job = scope.launch {
                // Every exception, cancellation from stop() included, is logged and swallowed, so
                // the job still removes its own entry.
                try {
                    semaphore.withPermit {
                        // The permit is held through the database lookup and the whole socket
                        // exchange, so the semaphore limits how many connections run at the same
                        // time.
                        val filter = shortCircuitByHistory(address)
                        if (!filter) {
                            performSppVerification(address, displayName ?: "Unknown")
                        }
                    }
                } catch (e: Throwable) {
                    HhLog.d(TAG, "校验任务异常：$address, ${e.message}")
                }
                verifyingJobs.remove(address)
            }
            // The job may already have finished before it is stored here; invokeOnCompletion runs
            // at once on a completed job, so the entry is still removed.
            verifyingJobs[address] = job
            job.invokeOnCompletion { verifyingJobs.remove(address) }
            HhLog.d(TAG, "提交SPP校验任务：${TypeConversion.replaceColonWithHyphen(address)}（$name）")

    }

    /**
     *  按蓝牙 ClassicBtAddress 查库短路判断
     * - 已存在且是“已标识”的特殊类型（1、2、3、4、6） -> 加入缓存，返回 true（不通知）
     * - 已存在且类型为 5、7 -> 加入缓存并通知，返回 true
     * - 类型为 0、其他类型或未命中 -> 返回 false（继续校验）
     */
    private suspend fun shortCircuitByHistory(address: String): Boolean {
        // The query uses the address as passed, which handleConnectedDevices has already
        // upper-cased; the cache key is upper-cased again below.
        val existed = dao.findByClassicBtAddress(address) ?: return false
        // 根据历史设备的类型来判断
        when (existed.deviceType) {
            0 -> return false
            1, 2, 3, 4, 6 -> {
                verifiedCache[address.uppercase()] = existed
                HhLog.w(
                    TAG,
                    "切中已标识的设备，无需校验：${SppVerifyScannerKt.logMac(address)}，设备类型：${existed.deviceType}名称：${existed.deviceNameFromDevice}，PID：${existed.pid}，VID：${existed.vid}"
                )
                return true
            }
            5, 7 -> {
                // 触发一次通知，交给上层 (上层发现onDeviceVerified 都会回调，所以由校验模块来统一通知把)
                verifiedCache[address.uppercase()] = existed
                HhLog.w(
                    TAG,
                    "SPP校验通过（历史）：${SppVerifyScannerKt.logMac(address)}，名称：${existed.deviceNameFromDevice}，" +
                            "PID：${existed.pid}，VID：${existed.vid}"
                )
                // Type 5 and 7 devices are reported to listeners every time they are scheduled,
                // with no new handshake.
                notifyVerified(existed)
                return true
            }
            else -> return false
        }
    }

    /**
     * The new map is built first and then swapped in, so the cache ends up holding exactly the
     * latest history snapshot. Entries added by verifications survive only if the table contains
     * them, and for MACs that differ only in case the last record wins.
     */
    private fun refreshCacheFromHistory(records: List<HhScanDevice>) {
        val map = HashMap<String, HhScanDevice>()
        records.forEach { device ->
            map[device.macAddress.uppercase()] = device
        }
        verifiedCache.clear()
        verifiedCache.putAll(map)
    }
    /**
     * Permissions and the adapter are checked again because the task may start long after it was
     * scheduled. Only these two failures reach listeners; socket and handshake failures only log
     * and return.
     */
    private suspend fun performSppVerification(address: String, displayName: String?) {
        val name = displayName ?: "Unknown"
        // 权限再次校验（防止任务执行前权限被撤销）
        if (!BluetoothUtil.hasAllBluetoothPermissions()) {
            HhLog.e(TAG, "权限未授予，无法校验：${SppVerifyScannerKt.logMac(address)}（$name）")
            notifyVerifyFailed(1002, "权限未授予")
            return
        }
        // 蓝牙环境再次校验（防止任务执行前蓝牙被关闭 / 系统回收 adapter）
        val adapter = getBluetoothAdapter()
        if (adapter == null || !adapter.isEnabled) {
            HhLog.e(TAG, "BluetoothAdapter为空或未开启，无法校验：${SppVerifyScannerKt.logMac(address)}（$name）")
            notifyVerifyFailed(1001, "蓝牙未开启")
            return
        }

        // MAC 地址转换为 BluetoothDevice 对象（可能因格式问题抛异常）
        val bluetoothDevice = runCatching { adapter.getRemoteDevice(address) }.getOrElse {
            // An address rejected by getRemoteDevice ends the task with no callback.
            HhLog.d(TAG, "根据地址获取设备失败：${address}（$name）")
            return
        }

        // 获取或建立 SPP Socket 会话
        val session =
            SppSocketManager.ensureSession(bluetoothDevice, connectTimeoutMs)
                ?: run {
                    HhLog.d(TAG, "SPP连接失败（非系统原因，暂不通知上层）：${SppVerifyScannerKt.logMac(address)}（$name）")
                    return
                }

        // 执行 SPP 握手（发送校验指令、接收并解析响应），拿到 PID/VID 等结果
        val parsedResult = performHandshakeAndParse(session, address, name)

        // 握手结果判空（未通过 / 解析失败都视为没拿到有效结果）
        if (parsedResult == null) {
            HhLog.d(TAG, "SPP握手未通过（非系统原因，暂不通知上层）：${SppVerifyScannerKt.logMac(address)}（$name）")
            return
        }

        // 构造对外统一的数据结构（HhScanDevice）
        val scanDevice = buildScanDevice(bluetoothDevice, name, parsedResult)
        // The copy with id 0 goes to insertOrUpdate, while the cache and the listeners receive
        // scanDevice unchanged.
        val toInsertOrUpdate = scanDevice.copy(id = 0)

        // 写入/更新数据库（存在则更新，不存在则新增，便于下次短路判断）
        dao.insertOrUpdate(toInsertOrUpdate)

        // 更新内存缓存
        verifiedCache[address.uppercase()] = scanDevice

        // 运行时日志（方便调试）
        HhLog.d(
            TAG,
            "SPP校验通过：${SppVerifyScannerKt.logMac(address)}，名称：$name，PID：${scanDevice.pid}，VID：${scanDevice.vid}"
        )

        // 通知上层（告知校验成功，可UI展示/进一步业务处理）
        notifyVerified(scanDevice)
    }
    /**
     * Makes one copy and hands the same copy to every listener; a listener that throws is logged
     * and does not stop the rest.
     */
    private fun notifyVerified(device: HhScanDevice) {
        if (listeners.isEmpty()) return
        // 防御性拷贝，避免监听者持有并修改原对象导致状态不可控
        val safeCopy = device.copy()
        // Calls on the main thread are dispatched directly; all other threads post to mainHandler,
        // so listeners always run on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 已在主线程，直接通知（避免多一次 Handler.post 排队带来的时序扰动）
            listeners.forEach { cb ->
                runCatching { cb.onDeviceVerified(safeCopy) }
                    .onFailure { HhLog.d(TAG, "通知监听器失败：${it.message}") }
            }
        } else {
            // 非主线程，切到主线程分发，保证 UI/上层回调线程语义稳定（监听者常常期望主线程）
            mainHandler.post {
                listeners.forEach { cb ->
                    runCatching { cb.onDeviceVerified(safeCopy) }
                        .onFailure { HhLog.d(TAG, "通知监听器失败：${it.message}") }
                }
            }
        }
    }
    /**
     * Follows the same dispatch rules as notifyVerified, but makes no copy because only a code and
     * a string are passed.
     */
    private fun notifyVerifyFailed(errorCode: Int, reason: String) {
        // 无监听者直接返回，避免无意义分发（减少 CPU 唤醒与对象访问）
        if (listeners.isEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 已在主线程，直接遍历监听器分发（避免 post 排队引入额外延迟与时序扰动）
            listeners.forEach { cb ->
                runCatching { cb.onVerifyFailed(errorCode, reason) }
                    .onFailure { HhLog.d(TAG, "通知失败监听器失败：${it.message}") }
            }
        } else {
            // 非主线程：切到主线程再分发，确保监听者回调在 UI/主线程语义下执行
            mainHandler.post {
                listeners.forEach { cb ->
                    runCatching { cb.onVerifyFailed(errorCode, reason) }
                        .onFailure { HhLog.d(TAG, "通知失败监听器失败：${it.message}") }
                }
            }
        }
    }
    /**
     * Called after any failed send or empty read; apart from logging, it only closes the session
     * for this address.
     */
    private fun handleTimeout(address: String) {
        SppSocketManager.closeSession(address)
        HhLog.d(TAG, "设备超时已断连：${SppVerifyScannerKt.logMac(address)}")
    }

    /**
     * 解析握手响应数据包，提取关键字段并进行业务级校验
     * 包结构：[1]=0xAB, [2]=0x02, [4]=data长度, [5-6]=VID, [7-8]=PID, [9-14]=MAC
     *
     * @param packet 返回包字节数组
     * @param deviceName 蓝牙设备名称（用于日志）
     * @return 若解析成功且通过所有校验，返回 ParsedResult；否则返回 null
     */

    private fun parseResponse(
        packet: ByteArray,
        deviceName: String,
        ): ParsedResult? {
        // ==== 基础长度校验：确保至少包含完整头部字段 ====
        if (packet.size < 5) return null
        // Example: byte [1] 0xAB, byte [2] 0x02 and byte [4] 0x0A require at least 15 bytes. Bytes
        // [5..6] 12 34 give VID 0x1234 = 4660, bytes [7..8] 56 78 give PID 22136, and bytes
        // [9..14] become the address.
        HhLog.d(TAG, "收到的校验指令数据:${TypeConversion.bytes2HexString(packet)}")
        // ==== 提取协议头部字段（跳过首字节，从第二字节开始解析） ====
        val commandId = packet[1].toInt() and 0xFF
        // Read without a mask; since 0x02 is the only value accepted, the comparison gives the
        // same result either way.
        val errorCode = packet[2].toInt()
        // 仅处理指令 0xAB 且第三字节为 0x02 的响应
        if (commandId != 0xAB) return null
        if (errorCode != 0x02) return null

        // ==== data 段长度校验：确保完整数据包已接收，避免越界解析 ====
        val dataLen = packet[4].toInt() and 0xFF
        if (packet.size < 5 + dataLen) return null

        // ==== data 内最小数据有效性校验（需包含 MAC(6) + PID(2) + VID(2) = 10 字节） ====
        if (dataLen < 10) return null

        // ==== 解析VID：字节5(高) + 字节6(低) 合并为大端序整数 ====
        val vid = ((packet[5].toInt() and 0xFF) shl 8) or (packet[6].toInt() and 0xFF)
        // ==== 解析PID：字节7(高) << 8 | 字节8(低) ====
        val pid = ((packet[7].toInt() and 0xFF) shl 8) or (packet[8].toInt() and 0xFF)
            // ==== 解析MAC地址：从字节9开始连续6字节，转换为大写16进制字符串并用冒号分隔 ====
            // 格式示例："00:11:22:33:44:55"
       val macBytes = packet.copyOfRange(9, 15)
        // 将6字节MAC地址转换为标准格式的字符串
        // 例如：[0x00, 0x11, 0x22, 0x33, 0x44, 0x55] -> "00:11:22:33:44:55"
        val classicBtAddress = macBytes.joinToString(":") { byte ->
            // %02X 确保每个字节用两位16进制表示，不足补0，字母大写
            String.format("%02X", byte)
        }

        // 比较VID
        return if(BluetoothScanManager.isVerifyVId() ){
            //检测VID是否存在VID白名单里面
            if (!BluetoothScanManager.vidList.contains(vid)) {
                // The full VID value is logged.
                HhLog.d(TAG, "（${deviceName}），vid校验失败：${vid}")
                    // A VID missing from the whitelist rejects the reply outright, and
                    // performHandshakeAndParse then reports nothing to listeners.
                    return null
            }else{
                ParsedResult(pid, vid, classicBtAddress)
            }

        } else {
            // With the VID check turned off, every well-formed reply passes; the PID is not
            // compared anywhere in this method.
            ParsedResult(pid, vid, classicBtAddress)
        }


    }

    /**
     * 执行 SPP 握手并解析设备特征的核心方法。
     *
     * 设计：
     * - 严格按流程：发送 -> 读取 -> 解析（校验失败则提前返回）。
     */
    private suspend fun performHandshakeAndParse(
        session: SppSocketManager.SocketSession,
        address: String,
        deviceName: String
    ): ParsedResult? {
        // 1) 发送MTU查询指令（读取的响应被忽略）
        sendCommandAndReadResponse(session, LX_MTU_COMMAND, "MTU查询指令", address, deviceName, false)
        // Reads and discards whatever arrives after the MTU command, so that reply is not taken as
        // the answer to the handshake; this read's failure is ignored as well.
        runCatching { session.read(32, 500L) }
        HhLog.d(TAG, "MTU查询指令已发送（忽略响应），继续发送校验指令：${SppVerifyScannerKt.logMac(address)}（$deviceName）")
        // 2) 发送校验指令并读取同步响应
        val response = sendCommandAndReadResponse(session, handshakeCommand, "校验指令", address, deviceName)
            ?: return null
        // 3) 解析返回包并提取关键字段用于后续业务层识别。
        val parsed = parseResponse(response, deviceName) ?: run{
            // A malformed or rejected reply leaves the session open, unlike a send or read
            // failure.
            HhLog.d(TAG, "校验无效响应：${SppVerifyScannerKt.logMac(address)}（$deviceName）")
            return null
        }
        return parsed
    }
    /**
     * 统一发送并按需读取同步响应，将常见异常集中处理，避免业务流程被中断。
     */
    private suspend fun sendCommandAndReadResponse(
        session: SppSocketManager.SocketSession,
        command: ByteArray,
        commandName: String,
        address: String,
        deviceName: String,
        needResponse: Boolean = true
    ): ByteArray? {
        // A failed send is handled like a timeout: the session is closed and null returned, so the
        // caller stops.
        runCatching { session.send(command) }
            .onFailure { HhLog.d(TAG, "发送${commandName}失败：${SppVerifyScannerKt.logMac(address)}（$deviceName）: ${it.message}") }
            .onSuccess { HhLog.d(TAG, "已发送${commandName}：${SppVerifyScannerKt.logMac(address)}（$deviceName）") }
            .getOrElse {
                HhLog.d(TAG, "${commandName}发送失败，标记为超时：${SppVerifyScannerKt.logMac(address)}（$deviceName）")
                handleTimeout(address)
                return null
            }

        // After a successful send this returns null, so callers that pass false cannot tell
        // success from failure.
        if (!needResponse) {
            return null
        }

        HhLog.d(TAG, "开始读取${commandName}响应：${SppVerifyScannerKt.logMac(address)}（$deviceName）")
        // A thrown read error and a null read both end as null here, which closes the session
        // below.
        val response = runCatching { session.read(32, 500L) }
            .onFailure { throwable ->
                HhLog.e(TAG, "读取${commandName}响应异常：${SppVerifyScannerKt.logMac(address)}（$deviceName）, ${throwable.message}", throwable)
            }
            .getOrNull()

        HhLog.d(TAG, "${commandName}响应读取完成，结果：${if (response != null) "有数据" else "无数据或超时"}：${SppVerifyScannerKt.logMac(address)}（$deviceName）")

        if (response == null) {
            HhLog.d(TAG, "${commandName}500毫秒内无回复：${SppVerifyScannerKt.logMac(address)}（$deviceName）")
            handleTimeout(address)
            return null
        }
        return response
    }


    /**
     * performSppVerification always passes a non-null name, so the device.name fallback is not
     * reached from that caller.
     */
    private fun buildScanDevice(
        device: BluetoothDevice,
        displayName: String?,
        result: ParsedResult
    ): HhScanDevice {
        val resolvedName = displayName ?: device.name
        return HhScanDevice(
            macAddress = device.address.uppercase(),
            pid = result.pid,
            vid = result.vid,
            classicBtAddress = result.classicAddress,
            deviceNameFromDevice = resolvedName,
            deviceType = defaultDeviceType
        )
    }

    /**
     * classicBtAddress keeps the address exactly as the adapter reports it, while macAddress is
     * upper-cased.
     */
    private fun buildScanDeviceToJlGatt(
        device: BluetoothDevice):HhScanDevice {
                return HhScanDevice(
                    macAddress = device.address.uppercase(),
                    pid = 0,
                    vid = 0,
                    classicBtAddress = device.address,
                    deviceNameFromDevice = device.name,
                    deviceType = 7
                )
    }

}
