/*
 * Manages one card BLE connection as a singleton. A connect request normalises the MAC and opens
 * the link on an IO coroutine, and an internal listener checks each event's address before passing
 * it to every registered callback. Outgoing commands go into a deque that one lazily started
 * consumer coroutine drains. It sends them one at a time, spaces them out and puts failed ones
 * back at the head for retry. sendData, the consumer and disconnectCurrent share the isSending
 * flag, sendQueueJob and the queue; disconnectCurrent cancels the consumer and empties the queue
 * before releasing the connection.
 */
package com.galvanor.btutil.bluetooth.connect.cardble

import android.bluetooth.BluetoothDevice
import com.galvanor.btutil.constants.HHCardBleConstants
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.TypeConversion
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 卡片设备连接管理类（对外统一接口层）
 *
 * 职责：
 * - 封装底层 [CardBleConnection]，对外提供简洁统一的连接 API
 * - 支持按 [BluetoothDevice] 建立连接，带超时控制
 * - 支持多组卡片 UUID 切换（通过 uuidIndex 参数）
 * - 通过内置指令队列（SendTask）+ 协程调度，串行化发送卡片指令
 * - 发送失败按队列自动重试，超过最大重试次数后通知调用方
 * - 以单例模式管理一个当前活跃连接
 * - 通过 [CardBleCallback] 向上层回调连接状态、数据收发、电量变化、MAC 地址读取等事件
 *
 * 使用流程：
 * 1. [connectDevice] 建立连接（BluetoothDevice + uuidIndex）
 * 2. [registerCallback] 注册回调，接收连接/数据/电量等事件（可多个，重复注册无效）
 * 3. [sendData] 向底层入队发送指令（队列顺序串行，自动处理延迟与重试）
 * 4. [readBatteryLevel] / [readConfiguration] 触发电量、配置读取
 * 5. 不再使用时调用 [release] 释放资源
 *
 * 线程安全：队列与回调列表使用并发容器，send 队列由单协程消费，保证串行发送。
 */
object CardBleConnectManager {
    private const val TAG = "Hh-CardBle连接"
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope, so later connects
     * and consumers can still launch. The IO dispatcher suits the blocking poll in the consumer.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Iteration runs over a snapshot, so a callback may register or unregister while events are
     * being delivered.
     */
    private val callbacks = CopyOnWriteArrayList<com.galvanor.btutil.bluetooth.connect.cardble.CardBleCallback>()

    /**
     * Holds the running consumer so disconnectCurrent can cancel it. startSendQueueProcessor
     * replaces it on each start.
     */
    private var sendQueueJob: Job? = null

    /**
     * Pause after each successful send and after each final failure, before the next task is
     * taken.
     */
    private const val SEND_INTERVAL_MS = 30L

    /**
     * With a value of 2, a task is attempted at most three times: the first send plus two retries.
     */
    private const val MAX_RETRY_COUNT = 2

    /**
     * The consumer ends once the queue stays empty this long, and the next sendData starts a new
     * one.
     */
    private const val QUEUE_POLL_TIMEOUT_MS = 100L

    private const val DEFAULT_CONNECT_TIMEOUT_MS = 10000L

    /**
     * A deque, because retries go back to the front with offerFirst while new tasks join the tail.
     * Without a capacity argument it is effectively unbounded.
     */
    private val sendQueue = LinkedBlockingDeque<SendTask>()

    /**
     * Read without a lock in sendData, and written under the lock in startSendQueueProcessor and
     * in the consumer's finally block.
     */
    @Volatile
    private var isSending = false

    /**
     * Written from listener callbacks and read from the consumer and from callers, so each thread
     * sees the latest value.
     */
    @Volatile
    private var deviceAddress: String? = null

    /**
     * 当前已连接的卡片设备 MAC 地址，未连接时为 null
     */
    val currentDeviceAddress: String?
        get() = deviceAddress

    /**
     * 内置监听器：将底层 [CardBleConnection] 的事件转发给所有上层回调。
     *
     * 转发前会校验事件来源 MAC 是否属于当前活跃连接，忽略其它设备/残留连接的事件。
     */
    private val internalListener = object : CardBleConnection.ConnectionListener {
        override fun onConnectionStateChanged(address: String, connected: Boolean) {
            // The same address check guards every forwarded event below, so events from a device
            // that is no longer current never reach callbacks.
            if (!isValidConnection(address)) return
            if (connected) {
                // Recording the address lets later events pass the check through deviceAddress as
                // well as through the connection's own address.
                deviceAddress = address
                HhLog.d(TAG, "卡片设备连接成功：${CardBleConnectManagerKt.logMac(address)}")
            } else {
                deviceAddress = null
            }
            notifyConnectionStateChanged(address, connected)
        }

        override fun onDataReceived(address: String, data: ByteArray) {
            if (!isValidConnection(address)) return
            notifyDataReceived(address, data)
        }

        override fun onDataSent(address: String, data: ByteArray) {
            if (!isValidConnection(address)) return
            notifyDataSent(address, data)
        }

        override fun onServicesDiscovered(address: String) {
            // Only the interface's default runs here; registered callbacks receive no
            // services-discovered event.
            super.onServicesDiscovered(address)
        }

        override fun onDataSendFailed(address: String, data: ByteArray, error: Throwable) {
            if (!isValidConnection(address)) return
            notifyDataSendFailed(address, data, error)
        }

        override fun onMacAddressRead(address: String, macAddress: String, status: Int, addressType: Int) {
            if (!isValidConnection(address)) return
            notifyMacAddressRead(address, macAddress, status, addressType)
        }

        override fun onDisconnected(address: String) {
            if (!isValidConnection(address)) return
            // Cleared before notifying, so a callback that reads currentDeviceAddress already sees
            // null.
            deviceAddress = null
            notifyDisconnected(address)
        }

        override fun onBatteryChanged(address: String, level: Int) {
            if (!isValidConnection(address)) return
            notifyBatteryChanged(address, level)
        }

        /**
         * 校验事件所属设备是否为当前活跃连接。
         *
         * 【设计目的】过滤已切换设备或残留连接的回调，防止旧连接事件打穿当前业务
         *
         * 允许的两个地址来源：
         * - [CardBleConnection.getAddress]：底层当前连接实例的地址（新连接尚未赋值给
         *   本类 [deviceAddress] 前也能通过）
         * - [deviceAddress]：本类记录的当前连接地址（兜底：底层实例地址未就绪时仍能匹配）
         */
        private fun isValidConnection(address: String): Boolean {
            // An event carrying an address that matches neither the connection's current address
            // nor deviceAddress, such as one from a previously connected device, returns false and
            // is dropped.
            return address == CardBleConnection.getAddress() || address == deviceAddress
        }
    }

    /**
     * 按 MAC 地址建立卡片设备连接（内部入口）
     *
     * @param address    设备 MAC 地址（"-" 分隔的写法会被归一化）
     * @param timeoutMs  连接超时（毫秒），默认 [DEFAULT_CONNECT_TIMEOUT_MS]
     *
     * 内部逻辑：
     * 1. 在协程内以 IO 调度器执行
     * 2. MAC 归一化：将 "-" 替换为 ":" 并转大写
     * 3. 调用 [CardBleConnection.create] 建立底层连接，注册 [internalListener] 以接收后续事件
     * 4. 连接失败且非"服务不匹配"时，主动补发 onConnectionStateChanged(false)，
     *    避免上层等待无回调
     *
     * 注意：此方法不直接回调成功/失败，结果通过 [registerCallback] 注册的回调获取
     */
    private fun connectDevice(address: String, timeoutMs: Long = DEFAULT_CONNECT_TIMEOUT_MS) {
        scope.launch {
            // For example, "aa-bb-cc-dd-ee-ff" becomes "AA:BB:CC:DD:EE:FF", so later address
            // comparisons match the uppercase colon form.
            val normalizedAddress = address.replace("-", ":").uppercase()
            HhLog.d(TAG, "开始连接卡片设备：${CardBleConnectManagerKt.logMac(normalizedAddress)}")
            val success = CardBleConnection.create(
                normalizedAddress,
                timeoutMs,
                listOf(internalListener)
            )
            if (!success) {
                HhLog.e(TAG, "连接卡片设备失败：${CardBleConnectManagerKt.logMac(normalizedAddress)}")
                // On a service mismatch no false state is emitted from here.
                if (!CardBleConnection.isServiceMismatch()) {
                    notifyConnectionStateChanged(normalizedAddress, false)
                }
            }
        }
    }

    /**
     * 按 [BluetoothDevice] + UUID 索引建立连接（便捷重载）
     *
     * @param uuidIndex 要切换到的卡片 UUID 在 [HHCardBleConstants] 中的索引。
     * 先调用 [HHCardBleConstants.switchCardUUID] 把全局 UUID 切换到该索引，
     * 再从 device 取出 MAC 地址走 [connectDevice] 主流程。
     */
    fun connectDevice(device: BluetoothDevice, timeoutMs: Long = DEFAULT_CONNECT_TIMEOUT_MS, uuidIndex: Int) {
        // The UUID switch runs synchronously on the caller's thread, before the launched connect
        // coroutine starts.
        HHCardBleConstants.switchCardUUID(uuidIndex)
        connectDevice(device.address, timeoutMs)
    }

    /**
     * 通知所有已注册的回调：MAC 地址已读取。
     */
    private fun notifyMacAddressRead(address: String, macAddress: String, status: Int, addressType: Int) {
        // runCatching keeps an exception from one callback from stopping delivery to the rest;
        // that exception is discarded.
        callbacks.forEach {
            runCatching { it.onMacAddressRead(address, macAddress, status, addressType) }
        }
    }

    /**
     * 通知所有已注册的回调：电量数据已上报。
     */
    private fun notifyBatteryChanged(address: String, level: Int) {
        callbacks.forEach {
            runCatching { it.onBatteryChanged(address, level) }
        }
    }

    /**
     * 通知所有已注册的回调：连接状态变更
     */
    private fun notifyConnectionStateChanged(address: String, connected: Boolean) {
        callbacks.forEach {
            runCatching { it.onConnectionStateChanged(address, connected) }
        }
    }

    /**
     * 通知所有已注册的回调：接收到卡片设备上报数据
     */
    private fun notifyDataReceived(address: String, data: ByteArray) {
        callbacks.forEach { runCatching { it.onDataReceived(address, data) } }
    }

    /**
     * 通知所有已注册的回调：当前这一条指令发送失败
     */
    private fun notifyDataSendFailed(address: String, data: ByteArray, error: Throwable) {
        callbacks.forEach { runCatching { it.onDataSendFailed(address, data, error) } }
    }

    /**
     * 通知所有已注册的回调：当前这一条指令已发送成功
     */
    private fun notifyDataSent(address: String, data: ByteArray) {
        callbacks.forEach {
            runCatching { it.onDataSent(address, data) }
        }
    }

    /**
     * 通知所有已注册的回调：已断开连接
     */
    private fun notifyDisconnected(address: String) {
        callbacks.forEach {
            runCatching { it.onDisconnected(address) }
        }
    }

    /**
     * 启动发送队列处理协程（串行发送卡片指令）
     *
     * 该协程是"单消费者"设计，保证队列中的指令总是逐条、串行发送。
     * 由 [sendData] 在首次入队时懒启动，队列在轮询超时内为空时结束。
     *
     * 每条指令的处理步骤：
     * 1. 取出队头任务，连接断开时直接丢弃该任务
     * 2. 调用 [CardBleConnection.sendData] 发送
     *    - 成功：通知回调 → 延迟一段间隔再处理下一条
     *    - 失败：若未达最大重试次数，retryCount + 1 后用 offerFirst 放回队头优先重试，
     *            retry 的延迟递增；否则通知 [notifyDataSendFailed] 并丢弃
     * 3. 协程被取消（cancel）时退出循环；finally 中复位 isSending 标志
     *
     * 注意 offerFirst：重试任务放到队头，保证该重试指令先于后续指令执行，维持指令顺序
     */
    @Synchronized
    private fun startSendQueueProcessor() {
        // Because the method is synchronized, this check and the set below happen together, so
        // only one consumer can be started.
        if (isSending) return
        isSending = true

        // Any earlier job is cancelled before a new one is launched, so two consumers never drain
        // the queue at once.
        sendQueueJob?.cancel()
        sendQueueJob = scope.launch {
            try {
                while (isActive && isSending) {
                    val task = try {
                        // poll returns null after QUEUE_POLL_TIMEOUT_MS with no task, and the
                        // elvis break then ends the consumer.
                        sendQueue.poll(QUEUE_POLL_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    } catch (e: InterruptedException) {
                        // The interrupt flag is restored before leaving the loop, so code further
                        // up can still see it.
                        Thread.currentThread().interrupt()
                        break
                    } ?: break

                    // A task taken while disconnected is dropped without onDataSendFailed.
                    if (!CardBleConnection.isConnected()) {
                        HhLog.w(TAG, "卡片设备未连接，丢弃发送任务")
                        continue
                    }

                    // An exception from the send is treated the same as a false result and goes
                    // down the retry path.
                    val sent = runCatching { CardBleConnection.sendData(task.data) }
                        .getOrElse { false }

                    if (sent) {
                        // 发送成功：通知回调，并延迟一段时间后再处理下一条
                        notifyDataSent(deviceAddress.orEmpty(), task.data)
                        delay(SEND_INTERVAL_MS)
                    } else {
                        // Trace with maxRetry 2: a first failure sets retryCount to 1 and waits
                        // 200 ms; a second sets it to 2 and waits 300 ms; a third finds 2 < 2
                        // false and reports failure.
                        if (task.retryCount < task.maxRetry) {
                            task.retryCount++
                            sendQueue.offerFirst(task)
                            val retryDelay = (task.retryCount + 1) * 100L
                            delay(retryDelay)
                        } else {
                            notifyDataSendFailed(
                                deviceAddress.orEmpty(),
                                task.data,
                                Exception("发送失败，已重试 ${task.maxRetry} 次")
                            )
                            delay(SEND_INTERVAL_MS)
                        }
                    }
                }
            } finally {
                // This runs on normal exit, on break and on cancellation, so a later sendData can
                // always start the consumer again. A task queued after the last poll starts a new
                // consumer here, unless this one was cancelled.
                isSending = false
                if (isActive && sendQueue.isNotEmpty()) {
                    startSendQueueProcessor()
                }
            }
        }
    }

    /**
     * 断开当前卡片设备连接
     *
     * 执行顺序：
     * 1. 取消发送队列协程、清空队列（未发送的指令直接丢弃）
     * 2. 从底层 CardBleConnection 移除本类监听器、释放资源
     * 3. 清空记录的设备地址，并通知回调"已断开"
     */
    fun disconnectCurrent() {
        // Cancelling reaches the consumer's finally block, which clears isSending, and the
        // isActive check there stops a restart.
        sendQueueJob?.cancel()
        sendQueueJob = null
        // Tasks still queued are discarded without onDataSendFailed.
        sendQueue.clear()
        // The listener is removed before the connection is released.
        CardBleConnection.unregisterListener(internalListener)
        CardBleConnection.release()
        // The address is captured first, so onDisconnected fires here only if an address was still
        // recorded. If the listener's onDisconnected already cleared it, no second notice is sent.
        val previous = deviceAddress
        deviceAddress = null
        if (previous != null) {
            notifyDisconnected(previous)
        }
        HhLog.d(TAG, "已断开卡片设备连接")
    }

    /**
     * 获取当前连接的 [BluetoothDevice]（委托底层）
     */
    fun getCurrentDevice(): BluetoothDevice? = CardBleConnection.getDevice()

    /**
     * 当前是否已连接（委托底层判定）
     */
    fun isConnected(): Boolean = CardBleConnection.isConnected()

    /**
     * 读取电量
     *
     * 委托底层 [CardBleConnection.readBatteryLevel]。
     *
     * @return 底层读取请求的结果
     */
    fun readBatteryLevel(): Boolean {
        return CardBleConnection.readBatteryLevel()
    }

    /**
     * 读取设备配置信息（结果交由底层 Handler 处理）
     */
    fun readConfiguration() {
        CardBleConnection.readDeviceConfigurationToHandler()
    }

    /**
     * 注册回调（接收连接/数据/配置等事件）
     *
     * 注意：已注册的同一实例不会重复添加；
     * 建议调用方在不需要时及时调用 [unregisterCallback]，避免内存泄漏。
     */
    fun registerCallback(callback: com.galvanor.btutil.bluetooth.connect.cardble.CardBleCallback) {
        // Duplicates are judged by equals. The check and the add are two separate steps on the
        // list.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    /**
     * 释放所有资源（通常在应用退出或管理器不再使用时调用）
     *
     * 先调用 [disconnectCurrent] 断开连接并清空队列，再清除所有注册回调和发送队列。
     * 注意：本类为单例，释放后若需重新使用需重新调用 [connectDevice]。
     */
    fun release() {
        disconnectCurrent()
        callbacks.clear()
        // Also empties any tasks that sendData queued after disconnectCurrent cleared the queue.
        sendQueue.clear()
        HhLog.d(TAG, "CardBleConnectManager 资源释放完成")
    }

    /**
     * 向卡片设备发送原始字节数据（指令通道）
     *
     * @param data 待发送的原始字节
     * @return true 指令成功入队；false 设备未连接或入队被中断
     *
     * 入队后的发送由 [startSendQueueProcessor] 协程串行处理（间隔 + 重试），
     * 实际发送结果由回调上报：
     * - 发送成功  → [CardBleCallback.onDataSent]
     * - 发送失败  → [CardBleCallback.onDataSendFailed]
     *
     * 日志打印的是 TypeConversion.bytes2HexString(data) 便于排查
     */
    fun sendData(data: ByteArray): Boolean {
        // This is checked only at enqueue time; the consumer checks again before each send.
        if (!CardBleConnection.isConnected()) {
            HhLog.w(TAG, "卡片设备未连接，无法发送数据")
            return false
        }

        return try {
            // put does not wait for space on a deque created without a capacity. The interrupted
            // case is handled below.
            sendQueue.put(SendTask(data))
            HhLog.d(TAG, "指令入队，队列长度：${sendQueue.size}，data：${TypeConversion.bytes2HexString(data)}")
            // This read is unlocked; startSendQueueProcessor checks the flag again under its lock.
            if (!isSending) {
                startSendQueueProcessor()
            }
            true
        } catch (e: InterruptedException) {
            HhLog.e(TAG, "指令入队中断：${e.message}")
            Thread.currentThread().interrupt()
            false
        }
    }

    /**
     * 注销回调
     */
    fun unregisterCallback(callback: com.galvanor.btutil.bluetooth.connect.cardble.CardBleCallback) {
        // Removal is by equals, and nothing happens if the callback was never registered.
        callbacks.remove(callback)
    }

    /**
     * 发送任务（队列元素）
     *
     * @param data       本次要发送的原始字节（不可变）
     * @param retryCount 当前已重试次数（首次发送为 0，失败后递增）
     * @param maxRetry   允许的最大重试次数（默认 [MAX_RETRY_COUNT]，即最多重试 2 次）
     *
     * 重试触发：[startSendQueueProcessor] 发送失败且 retryCount < maxRetry 时，
     * retryCount+1 后 offerFirst 放回队头，由同一协程用递增延迟重试
     */
    data class SendTask(
        val data: ByteArray,
        var retryCount: Int = 0,
        val maxRetry: Int = MAX_RETRY_COUNT
    ) {
        /**
         * Compares the array contents instead of array identity, together with retryCount;
         * maxRetry is not compared.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as SendTask
            return data.contentEquals(other.data) && retryCount == other.retryCount
        }

        /**
         * Built from the same two fields as equals, so tasks that compare equal always get the
         * same hash.
         */
        override fun hashCode(): Int {
            var result = data.contentHashCode()
            result = 31 * result + retryCount
            return result
        }
    }
}
