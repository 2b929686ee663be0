/*
 * Keeps a process-wide pool of Bluetooth SPP (RFCOMM) connections, one per device address, for
 * writing to and poll-reading from them. ensureSession returns a cached session, or creates an
 * insecure RFCOMM socket with the standard SPP UUID, connects it under a timeout and stores it in
 * the shared map. Sessions are keyed by the upper-cased address, so lookups accept either letter
 * case. closeSession, closeAll and release close sessions and take them out of the map.
 */
package com.galvanor.btutil.bluetooth.scan.spp.verifyscan

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import com.galvanor.btutil.log.HhLog
import java.io.InputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * SPP Socket连接管理器
 */
@SuppressLint("MissingPermission")
object SppSocketManager {

    private const val TAG = "Hh-SppSocketManager"

    // 标准SPP UUID
    private val sppUuid: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    // 连接会话缓存
    internal val sessions = ConcurrentHashMap<String, SocketSession>()

    /**
     * Socket会话类
     */
    class SocketSession(
        val address: String,
        val device: BluetoothDevice,
        internal val socket: BluetoothSocket,
    ) {
        // Shared by send and read, so writes never interleave, and a read that is still polling
        // holds off a send for up to its timeout.
        private val ioMutex = Mutex()

        val inputStream: java.io.InputStream get() = socket.inputStream

        /**
         * 发送数据
         */
        suspend fun send(bytes: ByteArray) = withContext(Dispatchers.IO) {
            ioMutex.withLock {
                socket.outputStream.write(bytes)
                socket.outputStream.flush()
            }
        }

        /**
         * 读取数据
         */
        suspend fun read(bufferSize: Int = 256, timeoutMs: Long): ByteArray? =
            withContext(Dispatchers.IO) {
                try {
                    val buffer = ByteArray(bufferSize)
                    val startTime = System.currentTimeMillis()

                    // 超时或未读到数据时为 -1
                    val result = ioMutex.withLock {
                        // Polls available() every 10 ms instead of blocking in read(), so the
                        // timeout is kept; with timeoutMs of 0 or less the loop never runs and the
                        // result is -1.
                        while (System.currentTimeMillis() - startTime < timeoutMs) {
                            val available = socket.inputStream.available()
                            if (available > 0) {
                                // Reads whatever has arrived, at most bufferSize bytes, and leaves
                                // the loop with that count.
                                return@withLock socket.inputStream.read(buffer)
                            }
                            delay(10)
                        }
                        -1
                    }
                    // Trims the buffer to the bytes read: 5 bytes in a 256-byte buffer gives a
                    // 5-byte array, while -1 or 0 gives null.
                    if (result <= 0) null else buffer.copyOf(result)
                } catch (e: Exception) {
                    HhLog.e(TAG, "读取数据异常：$address, ${e.message}", e)
                    null
                }
            }

        /**
         * 关闭连接
         */
        fun close() {
            // Close failures are only logged; close leaves the map alone, so callers must remove
            // the session themselves.
            runCatching { socket.close() }
                .onFailure { t -> HhLog.w(TAG, "关闭Socket会话异常：" + t.message) }
        }
    }


    /**
     * 关闭所有连接会话。
     */
    fun closeAll() {
        for (s in sessions.values) {
            s.close()
        }
        sessions.clear()
    }

    /**
     * 关闭指定设备连接会话。
     *
     * @param address 设备地址。
     */
    fun closeSession(address: String) {
        // Upper-casing matches the key form used by ensureSession.
        val key = address.uppercase()
        val s = sessions.remove(key)
        if (s != null) {
            s.close()
        }
    }

    /**
     * 确保存在可用连接会话，不存在时自动连接。
     *
     * @param device 蓝牙设备。
     * @param connectTimeoutMs 连接超时（毫秒）。
     * @return 连接会话。
     */
    suspend fun ensureSession(device: BluetoothDevice, connectTimeoutMs: Long): SocketSession? {
        val key = device.address.uppercase()
        val existing = sessions[key]
        // A cached session is returned without checking that its socket is still connected.
        if (existing != null) return existing

        return withContext(Dispatchers.IO) {
            val socket = createSocket(device) ?: return@withContext null
            val ok = connectSocket(socket, connectTimeoutMs)
            if (!ok) {
                closeQuietly(socket)
                return@withContext null
            }
            val s = SocketSession(key, device, socket)
            // If another caller stored a session for this key while this one was connecting, that
            // session is kept and the new socket is closed, so each address has at most one
            // session.
            val prev = sessions.putIfAbsent(key, s)
            if (prev != null) {
                s.close()
                return@withContext prev
            }
            s
        }
    }

    /**
     * 获取已存在的连接会话。
     *
     * @param address 设备地址。
     * @return 连接会话。
     */
    fun getSession(address: String): SocketSession? {
        val key = address.uppercase()
        return sessions[key]
    }

    /**
     * 主动释放当前会话池中的全部 Socket 资源。
     */
    fun release() {
        closeAll()
    }

    private fun createSocket(device: BluetoothDevice): BluetoothSocket? {
        return try {
            device.createInsecureRfcommSocketToServiceRecord(sppUuid)
        } catch (t: Throwable) {
            HhLog.e(TAG, "创建SPP Socket失败：${t.message}")
            null
        }
    }

    private suspend fun connectSocket(socket: BluetoothSocket, timeoutMs: Long): Boolean {
        val ok = coroutineScope {
            // Closing the socket when the time is up ends the blocking connect.
            val watchdog = launch(Dispatchers.IO) {
                delay(timeoutMs)
                closeQuietly(socket)
            }
            val connected = runCatching { socket.connect() }
                .onFailure { t -> HhLog.w(TAG, "SPP连接失败：${t.message}") }
                .isSuccess
            // coroutineScope waits for its children, so without this cancel the call would sleep
            // the full timeout and then close the freshly connected socket.
            watchdog.cancel()
            // Success needs both a connect without exception and a socket that still reports
            // connected.
            connected && socket.isConnected
        }
        return ok
    }

    private fun closeQuietly(socket: BluetoothSocket) {
        runCatching { socket.close() }
            .onFailure { t -> HhLog.w(TAG, "关闭Socket异常：${t.message}") }
    }
}
