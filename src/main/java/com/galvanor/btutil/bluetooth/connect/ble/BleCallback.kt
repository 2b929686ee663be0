package com.galvanor.btutil.bluetooth.connect.ble

/**
 * BLE connection callback (dispatched by [BleConnectManager])
 *
 * Events carry the upper-case MAC address of the link they come from. They are called on the
 * thread that raised them (a GATT binder thread or the manager's IO coroutine), not on the main
 * thread.
 */
interface BleCallback {

    /** The link came up (services matched and ready) or failed / went down. */
    fun onConnectionStateChanged(address: String, connected: Boolean)

    /** Bytes notified by the device. */
    fun onDataReceived(address: String, data: ByteArray)

    /** A connected link is gone. */
    fun onDisconnected(address: String)

    /** Bytes were written to the device. */
    fun onDataSent(address: String, data: ByteArray)

    /** Bytes could not be written, after the manager's retries. */
    fun onDataSendFailed(address: String, data: ByteArray, error: Throwable)
}
