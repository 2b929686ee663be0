package com.galvanor.btutil.bluetooth.connect.spp

import com.galvanor.btutil.HhBluetoothUtils
import com.galvanor.btutil.bluetooth.scan.spp.verifyscan.SppSocketManager
import com.galvanor.btutil.log.HhLog
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * SPP connection (one RFCOMM link)
 *
 * Wraps the socket session that [SppSocketManager] opens and keeps for the address. Reading is
 * not done here: [SppManager] reads `SppSocketManager.getSession(address).inputStream` itself, so
 * this class only writes, reports its state and closes the session.
 *
 * @property macAddress address of the link (upper case)
 */
class SppConnection private constructor(
    private val macAddress: String,
    private val session: SppSocketManager.SocketSession,
) {

    /**
     * Listener for SPP connection events
     */
    interface ConnectionListener {
        fun onConnectionStateChanged(address: String, connected: Boolean)
        fun onDataReceived(address: String, data: ByteArray)
        fun onDataSendFailed(address: String, data: ByteArray, error: Throwable)
        fun onDataSent(address: String, data: ByteArray)
        fun onDisconnected(address: String)
    }

    private val listeners = CopyOnWriteArrayList<ConnectionListener>()

    /** Cleared by [disconnect]; the socket's own state is checked as well. */
    @Volatile
    private var open = true

    fun registerListener(listener: ConnectionListener) {
        listeners.addIfAbsent(listener)
    }

    fun unregisterListener(listener: ConnectionListener) {
        listeners.remove(listener)
    }

    /**
     * Whether the RFCOMM socket is still connected and its session is still the one kept for
     * this address (the receive loop closes the session when the stream ends).
     */
    fun isConnected(): Boolean {
        return open &&
            session.socket.isConnected &&
            SppSocketManager.getSession(macAddress) === session
    }

    /**
     * Sends data
     *
     * Writes [data] to the socket. A write error returns false; [SppManager] retries and reports
     * the final failure, and its receive loop reports the dropped link.
     */
    suspend fun sendData(data: ByteArray): Boolean {
        if (!isConnected()) {
            HhLog.w(TAG, "设备[${SppConnectionKt.logMac(macAddress)}]未连接，无法发送数据")
            return false
        }
        return try {
            session.send(data)
            true
        } catch (e: IOException) {
            HhLog.e(TAG, "设备[${SppConnectionKt.logMac(macAddress)}]写入失败：${e.message}")
            false
        }
    }

    /**
     * Disconnects: closes the socket session and notifies the listeners still registered
     */
    fun disconnect() {
        if (!open) return
        open = false
        if (SppSocketManager.getSession(macAddress) === session) {
            SppSocketManager.closeSession(macAddress)
        } else {
            runCatching { session.socket.close() }
        }
        HhLog.d(TAG, "设备[${SppConnectionKt.logMac(macAddress)}]SPP连接已断开")
        listeners.forEach { listener ->
            runCatching { listener.onDisconnected(macAddress) }.onFailure {
                HhLog.w(TAG, "通知连接断开失败：${it.message}")
            }
        }
    }

    companion object {
        private const val TAG = "Hh-SppConnection"

        /**
         * Establishes an SPP connection
         *
         * Opens (or reuses) the RFCOMM session of [macAddress] through
         * [SppSocketManager.ensureSession]; a cached session whose socket is closed is replaced.
         *
         * @return the connection; null when the adapter is not ready, the address is invalid, or the connection fails / times out
         */
        suspend fun create(macAddress: String, connectTimeoutMs: Long): SppConnection? {
            val adapter = HhBluetoothUtils.getBluetoothAdapter()
            if (adapter == null) {
                HhLog.e(TAG, "BluetoothAdapter未初始化，无法连接${SppConnectionKt.logMac(macAddress)}")
                return null
            }
            val device = try {
                adapter.getRemoteDevice(macAddress)
            } catch (e: IllegalArgumentException) {
                HhLog.e(TAG, "设备地址无效：${SppConnectionKt.logMac(macAddress)}，${e.message}")
                return null
            }
            var session = SppSocketManager.ensureSession(device, connectTimeoutMs)
            if (session != null && !session.socket.isConnected) {
                // The manager hands back a cached session as is; a closed one is replaced.
                SppSocketManager.closeSession(session.address)
                session = SppSocketManager.ensureSession(device, connectTimeoutMs)
            }
            if (session == null) {
                HhLog.e(TAG, "设备${SppConnectionKt.logMac(macAddress)}SPP连接失败或超时（${connectTimeoutMs}ms）")
                return null
            }
            return SppConnection(session.address, session)
        }
    }
}
