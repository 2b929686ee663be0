/*
 * Drives one BLE link at a time: connectDevice records a pending device and asks BleConnection to
 * connect on an IO coroutine. The internal listener makes the pending device the current one when
 * a connected callback arrives for its address. Outgoing bytes go into a deque that a processor
 * coroutine drains one task at a time; failed tasks go back to the head of the deque and results
 * are reported to the registered BleCallback instances. A generation counter, raised by each
 * connect and disconnect, lets an in-flight connect coroutine detect that it is stale, and address
 * comparisons drop callbacks for devices that are neither current nor pending. release cancels the
 * shared scope's job and replaces it before disconnecting, so later calls launch on a fresh scope.
 */
package com.galvanor.btutil.bluetooth.connect.ble

import com.galvanor.btutil.database.historydevice.HhScanDevice
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.TypeConversion
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * BLE蓝牙连接调度中心（单例）
 *
 * ## 【核心功能】
 * - 统一管理BLE蓝牙连接的入口，负责连接设备、管理连接状态、发送数据、接收回调
 * - 封装底层BleConnection，提供异步连接和队列化数据发送能力
 *
 * ## 【使用方式】
 * 1. 连接设备：调用 connectDevice(scanDevice, connectTimeoutMs)
 * 2. 发送数据：调用 sendData(data)
 *    - 数据进入发送队列，由后台协程异步发送，失败时重试
 * 3. 接收数据：实现 BleCallback 接口，调用 registerCallback() 注册
 *    - 支持多回调同时监听（通过 CopyOnWriteArrayList 线程安全管理）
 *    - onConnectionStateChanged(address, isConnected) -> 连接状态变化
 *    - onDataReceived(address, data) -> 接收到设备发回的数据
 * 4. 断开连接：调用 disconnectCurrent()
 * 5. 释放资源：调用 release()
 *
 * ## 【并发处理机制】
 * - connectGeneration: 原子计数器，用于忽略过期的连接请求和连接结果
 * - 异步连接: 使用协程在IO线程执行连接操作
 * - 「残留回调」过滤: 通过设备地址比对，过滤旧连接的残留回调
 * - 发送队列: LinkedBlockingDeque 线程安全的生产和消费队列
 *
 * ## 【注意事项】
 * - release()方法会取消并重建job，调用前启动的协程都会被取消
 */
object BleConnectManager {

    // ========== 配置参数 ==========
    private const val MAX_RETRY_COUNT = 2  // 最大重试次数
    /**
     * Pause after each successful send when enableSendInterval is false, and after a task is given
     * up, so consecutive writes are spaced apart.
     */
    private const val SEND_INTERVAL_MS = 80L  // 发送间隔（毫秒）
    /**
     * Bounds each poll; when the deque stays empty this long the processor loop breaks and its
     * coroutine ends instead of idling.
     */
    private const val QUEUE_POLL_TIMEOUT_MS = 100L // 队列轮询超时时间（无任务时退出处理协程）

    private val TAG = "Hh-BLE蓝牙连接"
    private val callbacks = CopyOnWriteArrayList<BleCallback>()
    /**
     * Replaced together with scope in release(); anything launched on the old scope is cancelled
     * with it.
     */
    private var job = SupervisorJob()
    /**
     * The processor blocks its thread inside LinkedBlockingDeque.poll, which suits the IO
     * dispatcher.
     */
    private var scope = CoroutineScope(job + Dispatchers.IO)

    /**
     * Raised by every connectDevice and disconnectCurrent call; a connect coroutine compares its
     * captured value with this to tell whether a newer request or a disconnect has superseded it.
     */
    private val connectGeneration = AtomicLong(0)

    // ========== 发送任务数据结构 ==========
    /**
     * 发送任务
     * @param data 待发送的数据
     * @param retryCount 当前重试次数
     * @param maxRetry 最大重试次数
     */
    data class SendTask(
        val data: ByteArray,
        var retryCount: Int = 0,
        val maxRetry: Int = MAX_RETRY_COUNT
    ) {
        // Equality compares the data contents and retryCount only, because ByteArray's own equals
        // compares identity; maxRetry is not part of it.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as SendTask
            return data.contentEquals(other.data) && retryCount == other.retryCount
        }

        // Built from the same two fields as equals, so equal tasks hash alike.
        override fun hashCode(): Int = data.contentHashCode() * 31 + retryCount
    }

    // ========== 内部队列和状态 ==========
    /** 发送队列（线程安全）*/
    private val sendQueue = LinkedBlockingDeque<SendTask>()

    /** 是否正在发送中 */
    @Volatile
    private var isSending = false

    /** 是否按间隔发送 */
    @Volatile
    var enableSendInterval = false

    /** 发送队列处理协程Job */
    @Volatile
    private var sendQueueJob: Job? = null

    /** 当前连接的BLE设备 */
    @Volatile
    var currentDevice: HhScanDevice? = null
        private set

    /** 当前连接的BLE设备类型 */
    @Volatile
    var currentDeviceType: Int? = null
        private set

    /** 设备待连接，连接成功后记录设备信息 */
    @Volatile
    private var pendingDevice: HhScanDevice? = null

    /** 设备待连接，连接成功后记录设备类型 */
    @Volatile
    private var pendingDeviceType: Int? = null

    /** 设备待连接，连接成功后记录设备地址 */
    @Volatile
    private var pendingDeviceAddress: String? = null

    /** 当前连接的BLE设备MAC地址（连接成功后记录，用于回调过滤） */
    @Volatile
    var currentDeviceAddress: String? = null
        private set

    /**
     * 将pending连接状态清理到初始状态
     * 在连接失败、断开或成功后被调用，重置待连接的相关状态
     */
    private fun clearPending() {
        pendingDeviceAddress = null
        pendingDevice = null
        pendingDeviceType = null
    }

    /**
     * 内部连接监听器，监听BleConnection的连接状态变化
     */
    private val internalListener = object : BleConnection.ConnectionListener {

        /**
         * 检查是否为有效的连接回调
         * 用于过滤旧连接的残留回调
         */
        private fun isValidConnection(callbackAddress: String): Boolean {
            // BleConnection's address is read on every call, so the check follows whatever
            // BleConnection reports at that moment.
            val currentConnection = BleConnection.address
            val pendingAddress = pendingDeviceAddress
            // 接受两种情况：
            // 1. 与 BleConnection 当前连接的设备地址匹配
            // 2. 与待连接的设备地址匹配
            val shouldAccept = callbackAddress == currentConnection || callbackAddress == pendingAddress
            if (!shouldAccept) {
                HhLog.d(TAG, "忽略无效的回调：$callbackAddress（当前连接：$currentConnection，待连接：$pendingAddress）")
            }
            return shouldAccept
        }

        /**
         * 连接状态变化回调
         * 通过设备地址过滤旧连接的残留回调
         */
        override fun onConnectionStateChanged(address: String, isConnected: Boolean) {
            // Callbacks for an address that is neither BleConnection's nor pending are dropped
            // before any state is touched.
            if (!isValidConnection(address)) {
                return
            }
            when {
                // 回调的是当前已连接的设备（MAC地址匹配）
                address == currentDeviceAddress -> {
                    // Current-device branch: a connected report only logs and notifies, while a
                    // disconnected report clears all three current fields before callbacks are
                    // told.
                    if (isConnected) {
                        HhLog.d(TAG, "连接设备成功：$address（${currentDevice?.deviceNameFromDevice ?: ""}）")
                    } else {
                        currentDeviceAddress = null
                        currentDevice = null
                        currentDeviceType = null
                    }
                    notifyConnectionStateChanged(address, isConnected)
                }
                // 回调的是待连接的设备（MAC地址匹配，连接成功）
                isConnected && address == pendingDeviceAddress -> {
                    // Only a connected report promotes the pending device. A disconnected report
                    // for a pending address matches no branch here, so cleanup comes from
                    // onDisconnected or from the connect coroutine's failure path.
                    currentDeviceAddress = pendingDeviceAddress
                    currentDevice = pendingDevice
                    currentDeviceType = pendingDeviceType
                    // Pending is cleared only after it has been copied into the current fields, so
                    // from here on the device is tracked as current.
                    clearPending()
                    HhLog.d(TAG, "连接设备成功：$address（${currentDevice?.deviceNameFromDevice ?: ""}）")
                    notifyConnectionStateChanged(address, true)
                }
            }
        }

        /**
         * 断开连接回调
         * 通过设备地址过滤旧连接的残留回调
         */
        override fun onDisconnected(address: String) {
            if (!isValidConnection(address)) {
                return
            }
            // The two checks are independent, so an address that is both current and pending has
            // both states cleared; only the current-device case notifies callbacks.
            if (address == currentDeviceAddress) {
                currentDeviceAddress = null
                currentDevice = null
                currentDeviceType = null
                notifyDisconnected(address)
            }
            if (address == pendingDeviceAddress) {
                clearPending()
            }
        }

        /** 数据已发送到设备 */
        override fun onDataSent(address: String, data: ByteArray) {
            if (!isValidConnection(address)) {
                return
            }
            // Data events are forwarded only for the current device; a pending address that passes
            // isValidConnection still produces no notification.
            if (address == currentDeviceAddress) {
                notifyDataSent(address, data)
            }
        }

        /** 接收到设备发回的数据 */
        override fun onDataReceived(address: String, data: ByteArray) {
            if (!isValidConnection(address)) {
                return
            }
            // Same rule as onDataSent: received data reaches callbacks only once the device has
            // been promoted to current.
            if (address == currentDeviceAddress) {
                notifyDataReceived(address, data)
            }
        }

        override fun onDataSendFailed(address: String, data: ByteArray, error: Throwable) {
            if (!isValidConnection(address)) {
                return
            }
            if (address == currentDeviceAddress) {
                notifyDataSendFailed(address, data, error)
            }
        }

        /**
         * 服务发现完成回调
         * 表示设备已完成服务和特征的发现
         */
        override fun onServicesDiscovered(address: String) {
            // Only logged; service discovery changes no state here and is not passed on to
            // callbacks.
            if (!isValidConnection(address)) {return}
            HhLog.d(TAG, "服务发现完成：$address")
        }
    }

    /**
     * 通知所有已注册的回调：连接状态已变化
     */
    private fun notifyConnectionStateChanged(deviceAddress: String, isConnected: Boolean) {
        // Each callback runs in its own try, so an exception from one is logged and the rest are
        // still notified. Iterating a CopyOnWriteArrayList walks a snapshot, so registering or
        // unregistering during notification does not disturb the loop.
        for (callback in callbacks) {
            try {
                callback.onConnectionStateChanged(deviceAddress, isConnected)
            } catch (e: Exception) {
                HhLog.e(TAG, "回调异常：${e?.message}")
            }
        }
    }

    /**
     * 通知所有已注册的回调：断开连接
     */
    private fun notifyDisconnected(deviceAddress: String) {
        for (callback in callbacks) {
            try {
                callback.onDisconnected(deviceAddress)
            } catch (e: Exception) {
                HhLog.e(TAG, "回调异常：${e?.message}")
            }
        }
    }

    /**
     * 通知所有已注册的回调：数据已发送
     */
    private fun notifyDataSent(deviceAddress: String, data: ByteArray) {
        for (callback in callbacks) {
            try {
                callback.onDataSent(deviceAddress, data)
            } catch (e: Exception) {
                HhLog.e(TAG, "回调异常：${e?.message}")
            }
        }
    }

    /**
     * 通知所有已注册的回调：接收到数据
     */
    private fun notifyDataReceived(deviceAddress: String, data: ByteArray) {
        for (callback in callbacks) {
            try {
                callback.onDataReceived(deviceAddress, data)
            } catch (e: Exception) {
                HhLog.e(TAG, "回调异常：${e?.message}")
            }
        }
    }

    /**
     * 通知所有已注册的回调：数据发送失败
     */
    private fun notifyDataSendFailed(deviceAddress: String, data: ByteArray, error: Throwable) {
        // Reached from onDataSendFailed and from the processor after the last retry; the processor
        // passes an empty address when no current device is recorded.
        for (callback in callbacks) {
            try {
                callback.onDataSendFailed(deviceAddress, data, error)
            } catch (e: Exception) {
                HhLog.e(TAG, "回调异常：${e?.message}")
            }
        }
    }

    /**
     * 单个指令发送（无重试，由重试逻辑控制）
     * @param task 发送任务
     * @return 是否发送成功
     */
    private suspend fun sendSingleCommand(task: SendTask): Boolean {
        // An exception and a false result both come back as false, so both feed the same retry
        // decision in the processor.
        return try {
            // enableSendInterval is handed to BleConnection; when it is true the processor skips
            // its own SEND_INTERVAL_MS pause after success.
            val success = BleConnection.sendData(task.data, enableSendInterval)
            if (success) {
                HhLog.d(TAG, "指令发送成功（重试：${task.retryCount}）")
                // When currentDeviceAddress is null the notification carries an empty address.
                notifyDataSent(currentDeviceAddress ?: "", task.data)
            }
            success // 返回成功失败状态，不自动重试
        } catch (e: Exception) {
            HhLog.e(TAG, "指令发送异常（重试：${task.retryCount}）：${e.message}", e)
            false // 返回失败状态
        }
    }

    /**
     * 队列处理协程
     * 从队列中取任务并发送，带重试机制
     */
    @Synchronized
    private fun startSendQueueProcessor() {
        // Because the method is @Synchronized, two concurrent callers cannot both pass this check
        // and launch two processors.
        if (isSending) {
            return // 已在处理中
        }
        isSending = true
        sendQueueJob?.cancel()
        sendQueueJob = scope.launch {
            try {
                while (isActive && isSending) {
                    // 带超时的阻塞取任务，无任务时最多等100ms
                    val task = try {
                        // Blocks the IO thread for up to QUEUE_POLL_TIMEOUT_MS; null from a
                        // timeout and null from an interrupt both end the loop through the elvis
                        // break.
                        sendQueue.poll(QUEUE_POLL_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    } catch (e: InterruptedException) {
                        HhLog.d(TAG, "发送任务中断：${e.message}")
                        // Restores the interrupt flag that the catch consumed.
                        Thread.currentThread().interrupt()
                        null
                    } ?: break // 超时或中断，退出循环

                    // Checked for every task: while disconnected, each polled task is discarded,
                    // so the backlog drains instead of waiting for a reconnect.
                    if (!BleConnection.isConnected()) {
                        HhLog.w(TAG, "设备未连接，丢弃发送任务")
                        continue
                    }

                    // 发送指令
                    val success = sendSingleCommand(task)

                    if (success) {
                        // 发送成功，未启用间隔发送时等待固定间隔
                        if (!enableSendInterval) {
                            delay(SEND_INTERVAL_MS)
                        }
                    } else {
                        // 发送失败，决定是否重试
                        if (task.retryCount < task.maxRetry) {
                            // retryCount is changed in place and the same task goes back to the
                            // head, so it is retried before newer tasks. Example: the first
                            // failure sets retryCount to 1 and waits (1+1)*100 = 200 ms, and the
                            // second sets 2 and waits 300 ms. A third failure finds 2 < 2 false,
                            // so a task gets at most three attempts.
                            task.retryCount++
                            sendQueue.offerFirst(task) // 放回队列头部等待重试
                            HhLog.d(TAG, "发送失败，重试第 ${task.retryCount} 次，队列长度：${sendQueue.size}")
                            // 重试前等待，时长随重试次数递增
                            val delayMs = (task.retryCount + 1) * 100L
                            delay(delayMs)
                        } else {
                            // The task is dropped after the failure notice; it is not put back in
                            // the queue.
                            val exception = Exception("发送失败，已重试 ${task.maxRetry} 次")
                            // 达到最大重试次数，通知失败
                            notifyDataSendFailed(currentDeviceAddress ?: "", task.data, exception)
                            HhLog.e(TAG, "发送失败，已重试 ${task.maxRetry} 次，放弃发送")
                            // 放弃该任务，继续处理下一个
                            delay(SEND_INTERVAL_MS)
                        }
                    }
                }
            } finally {
                // Runs on normal exit, on break and on cancellation alike, so the flag is released
                // for the next sendData.
                isSending = false
                // A task queued after the last poll starts a new processor, unless this one was
                // cancelled.
                if (isActive && sendQueue.isNotEmpty()) {
                    // Calling back into the synchronized starter replaces sendQueueJob with a new
                    // coroutine, and this one then finishes.
                    startSendQueueProcessor()
                }
            }
        }
    }

    /**
     * 连接指定的BLE设备
     * 记录待连接设备信息，异步建立GATT连接
     *
     * @param scanDevice 设备信息（包含名称、MAC、设备类型等）
     * @param connectTimeoutMs 连接超时时间
     */
    fun connectDevice(scanDevice: HhScanDevice, connectTimeoutMs: Long = 10000L) {
        // Captured before launching so a later connectDevice or disconnectCurrent is detectable
        // from inside the coroutine. Example: two quick calls take generations 1 and 2; the first
        // coroutine sees 1 != 2 and returns without touching pending state.
        val generation = connectGeneration.incrementAndGet()
        scope.launch {
            if (generation != connectGeneration.get()) {
                HhLog.d(TAG, "忽略已过期的BLE连接请求：${scanDevice.macAddress}")
                return@launch
            }

            // Pending fields are written before BleConnection.create, so listener callbacks that
            // arrive during the attempt can pass isValidConnection through pendingDeviceAddress.
            pendingDevice = scanDevice
            pendingDeviceType = scanDevice.deviceType
            // 设备地址统一转为大写
            val deviceAddress = scanDevice.macAddress.uppercase()
            pendingDeviceAddress = deviceAddress

            // 异步建立GATT连接
            val success = BleConnection.create(
                address = deviceAddress,
                timeout = connectTimeoutMs,
                listeners = listOf(internalListener)
            )

            // Second check after the suspending create: if a newer request or a disconnect ran
            // meanwhile, this result must not clear or overwrite the newer state.
            if (generation != connectGeneration.get()) {
                HhLog.d(TAG, "忽略旧BLE连接结果：$deviceAddress（${scanDevice.deviceNameFromDevice}）")
                return@launch
            }

            // Success here does not promote the device; that happens only when the listener
            // reports a connected state for the pending address.
            if (success) {
                HhLog.d(TAG, "BLE连接已建立，等待服务发现完成：$deviceAddress（${scanDevice.deviceNameFromDevice}）")
            } else {
                // 连接失败时，直接通知并清理待连接状态
                HhLog.e(TAG, "连接设备失败：$deviceAddress（${scanDevice.deviceNameFromDevice}）")
                // On failure, pending and current fields are both cleared, and callbacks get a
                // disconnected state for the address that was attempted.
                clearPending()
                currentDevice = null
                currentDeviceType = null
                currentDeviceAddress = null
                notifyConnectionStateChanged(deviceAddress, false)
            }
        }
    }

    /**
     * 断开当前已连接的设备
     * 调用BleConnection.release()关闭GATT连接
     */
    fun disconnectCurrent() {
        // Raising the generation first makes any connect coroutine still in flight discard its
        // result.
        connectGeneration.incrementAndGet()
        // The processor is cancelled and the backlog cleared before the link is released, so
        // queued tasks are not kept for a later connection.
        sendQueueJob?.cancel()
        sendQueueJob = null
        sendQueue.clear()
        // Unregistering before release keeps internalListener from handling callbacks
        // BleConnection fires while closing; the disconnected notice below is sent from here
        // instead.
        BleConnection.unregisterListener(internalListener)
        BleConnection.release()
        // The address is saved before clearing so callbacks learn which device was dropped;
        // nothing is sent when no device was current, as during a pending connect.
        val disconnectedAddress = currentDeviceAddress
        currentDeviceAddress = null
        currentDevice = null
        currentDeviceType = null
        clearPending() // 断开连接时同时清理pending状态
        if (disconnectedAddress != null) {
            notifyDisconnected(disconnectedAddress)
        }
        HhLog.d(TAG, "已断开连接")
    }

    /**
     * 当前是否已连接BLE设备
     *
     * @return 已连接返回true
     */
    fun isConnected(): Boolean {
        // Reads BleConnection's state, not currentDeviceAddress; the two are updated by different
        // paths.
        return BleConnection.isConnected()
    }

    /**
     * 注册回调监听器
     * 线程安全，通知时自动触发所有已注册的回调
     *
     * @param callback 连接回调
     */
    fun registerCallback(callback: BleCallback) {
        // Duplicates are ignored, so a callback registered twice is still notified once per event.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
            HhLog.d(TAG, "注册回调成功，当前数量：${callbacks.size}")
        }
    }

    /**
     * 释放所有资源
     * 取消所有协程、断开连接、清空回调列表和发送队列
     * ★ 重要：重新创建job，避免后续使用时协程不执行
     */
    fun release() {
        // Cancelling the old job also cancels the processor and any connect coroutines launched on
        // the old scope.
        job.cancel()

        // 重新创建job，为后续使用做准备
        // 否则新启动的协程会立即被取消
        job = SupervisorJob()
        scope = CoroutineScope(job + Dispatchers.IO)

        // disconnectCurrent runs after the new scope exists, and it notifies callbacks before they
        // are cleared on the next line.
        disconnectCurrent()
        callbacks.clear()
        sendQueue.clear()
        HhLog.d(TAG, "BleConnectManager 资源释放完成")
    }

    /**
     * 将发送任务添加到队列，由队列处理协程异步发送
     * 自动处理重试（最多2次）和发送间隔（80ms）
     *
     * @param data 待发送的数据
     * @return 是否成功加入队列（true=加入队列，false=设备未连接或入队中断）
     */
    fun sendData(data: ByteArray): Boolean {
        // Rejects data while BleConnection reports no link; tasks already queued are checked again
        // by the processor.
        if (!BleConnection.isConnected()) {
            HhLog.w(TAG, "设备未连接，无法发送数据")
            return false
        }

        return try {
            // A LinkedBlockingDeque built without a capacity holds up to Int.MAX_VALUE items, so
            // put does not wait for space here; the InterruptedException catch is the only failure
            // path.
            sendQueue.put(SendTask(data = data))
            HhLog.d(TAG, "指令入队，队列长度：${sendQueue.size}，data ，${TypeConversion.bytes2HexString(data)}")

            // 启动队列处理（如果未启动）
            if (!isSending) {
                startSendQueueProcessor()
            }
            true
        } catch (e: InterruptedException) {
            HhLog.e(TAG, "指令入队中断：${e.message}")
            // Restores the interrupt status for the caller.
            Thread.currentThread().interrupt()
            false
        }
    }

    /**
     * 移除回调监听器
     *
     * @param callback 连接回调
     */
    fun unregisterCallback(callback: BleCallback) {
        // Removing a callback that was never registered changes nothing and only logs the count.
        callbacks.remove(callback)
        HhLog.d(TAG, "移除回调成功，当前数量：${callbacks.size}")
    }
}
