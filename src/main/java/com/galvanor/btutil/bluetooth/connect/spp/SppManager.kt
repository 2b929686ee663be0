/*
 * Keeps one SPP link to one device at a time and routes its traffic. connectDevice opens an
 * SppConnection on a background IO scope, records the device, and starts a reader coroutine that
 * passes incoming bytes to the registered callbacks. Outgoing data goes into a deque that one
 * sender coroutine drains; it spaces out successful sends, puts failed tasks back at the front to
 * retry them, and reports a task only after it has failed for the last time. The volatile
 * current-address field decides which events reach the callbacks, and disconnect paths clear it.
 * An audio-channel watcher disconnects when the device leaves the connected list, and release
 * rebuilds the scope so the object can be used again.
 */
package com.galvanor.btutil.bluetooth.connect.spp

import com.galvanor.btutil.bluetooth.scan.spp.foreverscan.ScanConnectedBtManager
import com.galvanor.btutil.bluetooth.scan.spp.verifyscan.SppSocketManager
import com.galvanor.btutil.database.historydevice.HhScanDevice
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.TypeConversion
import java.io.IOException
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

object SppManager {

    private const val TAG = "Hh-SppManager"
    /**
     * These are vars because release cancels the job and builds a new scope. As a SupervisorJob,
     * it keeps one failing child coroutine from cancelling the others.
     */
    private var job = SupervisorJob()
    private var scope = CoroutineScope(job + Dispatchers.IO)

    //节流间隔
    private const val SEND_INTERVAL_MS = 300L

    //最大重试次数
    private const val MAX_RETRY_COUNT = 2

    // 轮询超时时间（ms）
    private const val QUEUE_POLL_TIMEOUT_MS = 100L

    /**
     * The three device fields are set together in connectDevice and cleared together on every
     * disconnect path.
     */
    @Volatile
    var currentDeviceType: Int? = null
        private set

    @Volatile
    var currentDeviceAddress: String? = null
        private set

    @Volatile
    var currentDevice: HhScanDevice? = null
        private set

    @Volatile
    private var sppConnection: SppConnection? = null

    /**
     * Stops the watcher from being registered twice. It changes only in the register and
     * unregister helpers.
     */
    @Volatile
    private var audioChannelCallbackRegistered = false

    // 对外回调集合（供业务层订阅）
    private val callbacks = CopyOnWriteArrayList<SppCallback>()

    /**
     * 内置接收线程
     */
    private var receiveJob: Job? = null

    /**
     * 内置发送线程
     */
    private var sendQueueJob: Job? = null
    /**
     * No capacity is given, so put does not wait for space. The front of the deque is where
     * retried tasks go back in, through offerFirst.
     */
    private val sendQueue = LinkedBlockingDeque<SendTask>()
    /**
     * retryCount is changed in place by the sender. Equality covers the bytes and retryCount, but
     * not maxRetry.
     */
    data class SendTask(
        val data: ByteArray,
        var retryCount: Int = 0,
        val maxRetry: Int = MAX_RETRY_COUNT
    ) {
        // Compares the array contents, so two tasks holding the same bytes and the same retry
        // count are equal even if they are different arrays.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as SendTask

            if (!data.contentEquals(other.data)) return false
            if (retryCount != other.retryCount) return false

            return true
        }

        // Matches equals. The hash changes when retryCount is incremented.
        override fun hashCode(): Int {
            var result = data.contentHashCode()
            result = 31 * result + retryCount
            return result
        }
    }

    /**
     * 内部监听器（SppConnection回调）
     */
    private val internalListener = object : SppConnection.ConnectionListener {
        // Events for any address other than the current one are ignored. On a disconnect, the
        // fields are cleared before callbacks run, so callbacks see no current device.
        override fun onConnectionStateChanged(address: String, connected: Boolean) {
            if (address == currentDeviceAddress) {
                if (!connected) {
                    currentDevice = null
                    currentDeviceType = null
                    currentDeviceAddress = null
                }
                notifyConnectionStateChanged(address, connected)
            }
        }

        override fun onDataReceived(address: String, data: ByteArray) {
            // 内部不直接分发，由接收线程统一分发
        }

        override fun onDataSendFailed(address: String, data: ByteArray, error: Throwable) {
            if (address == currentDeviceAddress) {
                notifyDataSendFailed(address, data, error)
            }
        }

        override fun onDataSent(address: String, data: ByteArray) {
            if (address == currentDeviceAddress) {
                notifyDataSent(address, data)
            }
        }

        // notifyDisconnected also unregisters the audio-channel watcher, provided at least one
        // callback is registered.
        override fun onDisconnected(address: String) {
            if (address == currentDeviceAddress) {
                currentDevice = null
                currentDeviceType = null
                currentDeviceAddress = null
                notifyDisconnected(address)
            }
        }
    }

    // 音频通道回调
    private val audioChannelCallback = ScanConnectedBtManager.AudioChannelCallback { devices ->
        val connectedAddress = currentDeviceAddress
        // With no current device there is nothing to check against the list.
        if (connectedAddress == null) return@AudioChannelCallback
        // The match ignores case, and devices with a null address never match. If the current
        // address is missing from the list, the SPP link is dropped.
        val isStillConnected = devices.any {
            it.address?.equals(connectedAddress, ignoreCase = true) == true
        }
        if (!isStillConnected) {
            HhLog.d(TAG, "当前设备[$connectedAddress]不在已连接列表中，主动断开SPP连接")
            disconnectCurrent()
        }
    }

    /**
     * If registration throws, the flag stays false, so the next connectDevice tries again.
     */
    private fun registerAudioChannelCallbackIfNeeded() {
        if (audioChannelCallbackRegistered) return
        try {
            ScanConnectedBtManager.registerAudioChannelCallback(audioChannelCallback)
            audioChannelCallbackRegistered = true
            HhLog.d(TAG, "已注册音频通道回调")
        } catch (e: Exception) {
            HhLog.e(TAG, "注册音频通道回调失败：${e.message}", e)
        }
    }

    /**
     * The flag check makes repeated calls do nothing, which matters because notifyDisconnected
     * calls this once per callback.
     */
    private fun unregisterAudioChannelCallback() {
        if (!audioChannelCallbackRegistered) return
        try {
            ScanConnectedBtManager.unregisterAudioChannelCallback(audioChannelCallback)
            audioChannelCallbackRegistered = false
            HhLog.d(TAG, "已注销音频通道回调")
        } catch (e: Exception) {
            HhLog.w(TAG, "注销音频通道回调失败：${e.message}", e)
            // 失败也重置标志位，避免重复调用
            audioChannelCallbackRegistered = false
        }
    }

    /**
     * 连接设备（异步）
     */
    fun connectDevice(scanDevice: HhScanDevice, connectTimeoutMs: Long = 3000L) {
        // Returns at once. Success or failure is reported only through onConnectionStateChanged.
        scope.launch {
            // Any existing link is closed first, and callbacks get onDisconnected for the old
            // address before the new attempt begins.
            if (sppConnection != null) disconnectCurrent()
            //监听当前连接的经典蓝牙设备，如果设备断连，这里同步断连一次
            registerAudioChannelCallbackIfNeeded()
            currentDevice = scanDevice
            currentDeviceType = scanDevice.deviceType
            // The classic address is used when it is not blank, else macAddress. It is uppercased
            // because listener events are matched with plain ==, so "aa:bb" becomes "AA:BB".
            val deviceAddress = if (scanDevice.classicBtAddress.isNotBlank()) {
                scanDevice.classicBtAddress.uppercase()
            } else {
                scanDevice.macAddress.uppercase()
            }
            // Must be set before startReceiveThread, because the reader loop runs only while its
            // address equals this field.
            currentDeviceAddress = deviceAddress
            val connection = SppConnection.create(
                macAddress = deviceAddress,
                connectTimeoutMs = connectTimeoutMs
            )
            // A null from create means the connection failed.
            if (connection != null) {
                sppConnection = connection
                connection.registerListener(internalListener)
                // 启动接收线程
                startReceiveThread(deviceAddress)
                HhLog.d(TAG, "连接设备成功：${deviceAddress}（${scanDevice.deviceNameFromDevice}）")
                notifyConnectionStateChanged(deviceAddress, true)
            } else {
                HhLog.e(TAG, "连接设备失败：${deviceAddress}（${scanDevice.deviceNameFromDevice}）")
                // Failure clears the device fields and reports connected=false with the address
                // that was tried.
                currentDevice = null
                currentDeviceType = null
                currentDeviceAddress = null
                notifyConnectionStateChanged(deviceAddress, false)
            }
        }
    }

    /**
     * 启动接收线程
     */
    private fun startReceiveThread(deviceMac: String) {
        // 取消旧线程
        receiveJob?.cancel()
        // The loop checks isActive only between reads. An old reader already blocked in read
        // returns only when data arrives or the stream closes.
        receiveJob = null

        receiveJob = scope.launch {
            val session = SppSocketManager.getSession(deviceMac)
            // A missing session ends the reader with only a log line, and no callback is told.
            if (session == null) {
                HhLog.w(TAG, "设备[$deviceMac]会话不存在，无法启动接收线程")
                return@launch
            }

            var inputStream = session.inputStream
            // One buffer is reused for every read, so each chunk is copied before it is handed on.
            var buffer = ByteArray(1024)

            try {
                // The loop stops when another device becomes current or a disconnect clears the
                // address.
                while (isActive && deviceMac == currentDeviceAddress) {
                    val bytesRead = inputStream.read(buffer)
                    // End of stream closes the session, and onDisconnected is sent only if this is
                    // still the current device.
                    if (bytesRead == -1) {
                        HhLog.d(TAG, "设备[$deviceMac]输入流已关闭")
                        SppSocketManager.closeSession(deviceMac)
                        if (deviceMac == currentDeviceAddress) {
                            notifyDisconnected(deviceMac)
                        }
                        break
                    }

                    if (bytesRead > 0) {
                        // If read returns 5, bytes 0 to 4 are copied, and the stale tail of the
                        // buffer is left out.
                        val receivedData = buffer.copyOfRange(0, bytesRead)
                        HhLog.d(TAG, "收到[$deviceMac]数据：${TypeConversion.bytes2HexString(receivedData)}")
                        notifyDataReceived(deviceMac, receivedData)
                    }
                }
            } catch (e: IOException) {
                // An IOException after cancellation, for example when the socket closes during
                // disconnect, is not reported because isActive is then false.
                if (isActive) {
                    HhLog.e(TAG, "设备[$deviceMac]接收线程异常：${e.message}")
                    SppSocketManager.closeSession(deviceMac)
                    if (deviceMac == currentDeviceAddress) {
                        notifyDisconnected(deviceMac)
                    }
                }
            } catch (e: Exception) {
                // Any other exception is only logged; the session is not closed and no disconnect
                // is reported.
                if (isActive) {
                    HhLog.e(TAG, "设备[$deviceMac]接收线程未知异常：${e.message}", e)
                }
            } finally {
                HhLog.d(TAG, "设备[$deviceMac]接收线程已停止")
            }
        }
    }

    /**
     * 发送数据（队列方式）
     */
    fun sendData(data: ByteArray): Boolean {
        // Returns false without queuing when there is no live connection. True means the data was
        // queued, not that it was sent.
        val connection = sppConnection
        if (connection == null || !connection.isConnected()) {
            HhLog.w(TAG, "设备未连接，无法发送数据")
            return false
        }

        return try {
            sendQueue.put(SendTask(data))
            HhLog.d(TAG, "指令入队，队列长度：${sendQueue.size}")
            // This check is done without the lock; startSendQueueProcessor checks again under the
            // lock.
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
     * True while a sender coroutine is draining the queue. The sender's finally block and
     * disconnectCurrent set it back to false.
     */
    @Volatile
    private var isSending = false

    /**
     * 启动队列发送器
     */
    @Synchronized
    private fun startSendQueueProcessor() {
        if (isSending) return
        isSending = true

        sendQueueJob?.cancel()
        sendQueueJob = scope.launch {
            try {
                // The sender stops once the queue has been empty for 100 ms (poll returns null),
                // and the next sendData starts it again.
                while (isActive && isSending) {
                    // 从队列取任务，超时返回null
                    val task = try {
                        sendQueue.poll(QUEUE_POLL_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    } catch (e: InterruptedException) {
                        // 处理队列等待中断
                        HhLog.d(TAG, "发送任务中断：${e.message}")
                        Thread.currentThread().interrupt()
                        break
                    }
                    if (task == null) break

                    val connection = sppConnection
                    // While disconnected, each polled task is dropped with only a log line, and
                    // polling goes on.
                    if (connection == null || !connection.isConnected()) {
                        HhLog.w(TAG, "设备未连接，丢弃发送任务")
                        continue
                    }

                    val success = sendSingleCommand(connection, task)
                    if (success) {
                        // 发送成功，节流延迟
                        delay(SEND_INTERVAL_MS)
                    } else {
                        // 发送失败，重试逻辑
                        if (task.retryCount < task.maxRetry) {
                            // With maxRetry 2, a task is tried at most 3 times. retryCount becomes
                            // 1, then 2, and the waits are 200 ms then 300 ms. offerFirst puts the
                            // task ahead of newer ones, so send order is kept.
                            task.retryCount++
                            sendQueue.offerFirst(task)
                            HhLog.d(TAG, "发送失败，重试第 ${task.retryCount} 次，队列长度：${sendQueue.size}")
                            delay((task.retryCount + 1) * 100L)
                        } else {
                            // The final failure is reported with the current address, or "" if it
                            // has already been cleared.
                            notifyDataSendFailed(currentDeviceAddress ?: "", task.data,
                                Exception("发送失败，已重试 ${task.maxRetry} 次"))
                            HhLog.e(TAG, "发送失败，已重试 ${task.maxRetry} 次，放弃发送")
                            delay(SEND_INTERVAL_MS)
                        }
                    }
                }
            } finally {
                // Restarts the sender if tasks arrived after the last poll timed out but before
                // isSending was reset. This skips the restart when the job was cancelled.
                isSending =false
                if (isActive && sendQueue.isNotEmpty()) startSendQueueProcessor()
            }
        }
    }

    /**
     * 发送单条指令
     */
    private suspend fun sendSingleCommand(connection: SppConnection, task: SendTask): Boolean {
        return try {
            // A thrown exception counts as a failure and goes through the same retry path as a
            // false result.
            val success = connection.sendData(task.data)
            if (success) {
                HhLog.d(TAG, "指令发送成功（重试：${task.retryCount}）")
                // 非空处理currentDeviceAddress
                notifyDataSent(currentDeviceAddress ?: "", task.data)
            }
            success
        } catch (e: Exception) {
            HhLog.e(TAG, "指令发送异常（重试：${task.retryCount}）：${e.message}", e)
            false
        }
    }

    /**
     * 断开当前设备
     */
    fun disconnectCurrent() {
        // 停止发送/接收线程
        sendQueueJob?.cancel()
        // The sender is stopped and the queue cleared first, so pending tasks are never sent to a
        // link that is closing.
        sendQueueJob = null
        isSending = false
        sendQueue.clear()
        receiveJob?.cancel()
        receiveJob = null

        // 主动断开连接
        sppConnection?.apply {
            // The listener is removed before disconnect, so the connection's own disconnect events
            // do not reach internalListener; the single notification comes at the end of this
            // method.
            unregisterListener(internalListener)
            disconnect()
            sppConnection = null
        }

        // The address is captured before the fields are cleared so the notification can carry it.
        // Nothing is sent if no device was current.
        val disconnectedAddress = currentDeviceAddress
        currentDevice = null
        currentDeviceType = null
        currentDeviceAddress = null

        disconnectedAddress?.let {
            notifyDisconnected(it)
        }

        HhLog.d(TAG, "已断开连接")
    }

    /**
     * 判断当前设备是否连接（同步）
     */
    fun isConnected(): Boolean {
        // False when there is no connection at all.
        return sppConnection?.isConnected() == true
    }

    // ----------------- 回调管理 -----------------
    fun registerCallback(callback: SppCallback) {
        // A callback that is already registered is not added again.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
            HhLog.d(TAG, "注册回调成功，当前数量：${callbacks.size}")
        }
    }

    fun unregisterCallback(callback: SppCallback) {
        callbacks.remove(callback)
        HhLog.d(TAG, "移除回调成功，当前数量：${callbacks.size}")
    }

    // ----------------- 通知方法 -----------------
    private fun notifyConnectionStateChanged(address: String, connected: Boolean) {
        // CopyOnWriteArrayList iterates over a snapshot, so a callback may unregister during
        // delivery. Each callback's exception is caught, so the others still run.
        callbacks.forEach { callback ->
            try {
                callback.onConnectionStateChanged(address, connected)
            } catch (e: Exception) {
                HhLog.e(TAG, "回调异常：${e.message}")
            }
        }
    }

    private fun notifyDataReceived(deviceAddress: String, data: ByteArray) {
        callbacks.forEach { callback ->
            try {
                callback.onDataReceived(deviceAddress, data)
            } catch (e: Exception) {
                HhLog.e(TAG, "回调异常：${e.message}")
            }
        }
    }

    private fun notifyDataSent(deviceAddress: String, data: ByteArray) {
        callbacks.forEach { callback ->
            try {
                callback.onDataSent(deviceAddress, data)
            } catch (e: Exception) {
                HhLog.e(TAG, "回调异常：${e.message}")
            }
        }
    }

    private fun notifyDataSendFailed(deviceAddress: String, data: ByteArray, error: Throwable) {
        callbacks.forEach { callback ->
            try {
                callback.onDataSendFailed(deviceAddress, data, error)
            } catch (e: Exception) {
                HhLog.e(TAG, "回调异常：${e.message}")
            }
        }
    }

    private fun notifyDisconnected(deviceAddress: String) {
        callbacks.forEach { callback ->
            try {
                // Runs inside the loop, so with no callbacks registered the watcher stays
                // registered. Only the first call per registration does anything.
                unregisterAudioChannelCallback()
                callback.onDisconnected(deviceAddress)
            } catch (e: Exception) {
                HhLog.e(TAG, "回调异常：${e.message}")
            }
        }
    }

    /**
     * 资源释放方法
     */
    fun release() {
        // The old job is cancelled first, stopping every coroutine it launched. The new scope lets
        // connectDevice work again afterwards.
        job.cancel()
        job = SupervisorJob()
        scope = CoroutineScope(job + Dispatchers.IO)
        // 核心：断开当前连接、停止所有线程
        disconnectCurrent()
        // Also covers the case where notifyDisconnected never ran its unregister, for example when
        // there was no current device or no callbacks.
        unregisterAudioChannelCallback()
        // 清空回调集合
        callbacks.clear()
        // 清空发送队列
        sendQueue.clear()
        HhLog.d(TAG, "SppManager 资源释放完成")
    }
}
