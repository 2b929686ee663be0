package com.galvanor.btutil.bluetooth.connect.spp

/**
 * SPP connection callback (dispatched by [SppManager])
 *
 * Events carry the upper-case address of the RFCOMM link (the classic address when the device has
 * one). They are called on the manager's IO coroutines, not on the main thread.
 */
interface SppCallback {

    /** The RFCOMM link came up or failed / went down. */
    fun onConnectionStateChanged(address: String, connected: Boolean)

    /** Bytes read from the socket. */
    fun onDataReceived(address: String, data: ByteArray)

    /** A connected link is gone (stream closed, read error or disconnect). */
    fun onDisconnected(address: String)

    /** Bytes were written to the socket. */
    fun onDataSent(address: String, data: ByteArray)

    /** Bytes could not be written, after the manager's retries. */
    fun onDataSendFailed(address: String, data: ByteArray, error: Throwable)
}
