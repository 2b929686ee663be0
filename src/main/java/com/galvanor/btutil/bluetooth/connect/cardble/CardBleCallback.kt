package com.galvanor.btutil.bluetooth.connect.cardble

/**
 * Card device connection callback (dispatched by [CardBleConnectManager])
 *
 * Events carry the upper-case MAC address of the card link. [CardBleCallbackAdapter] gives empty
 * bodies for every member.
 */
interface CardBleCallback {

    /** The card link came up (all services and characteristics matched) or failed / went down. */
    fun onConnectionStateChanged(address: String, connected: Boolean)

    /** A connected card link is gone. */
    fun onDisconnected(address: String)

    /** Key data notified by the card. */
    fun onDataReceived(address: String, data: ByteArray)

    /** Battery level in percent, from the battery characteristic (read or notify). */
    fun onBatteryChanged(address: String, battery: Int)

    /** The MAC address the card reports in its device information, with the read result fields. */
    fun onMacAddressRead(address: String, macAddress: String, type: Int, resultBit: Int)

    /** Bytes were written to the card. */
    fun onDataSent(address: String, data: ByteArray)

    /** Bytes could not be written, after the manager's retries. */
    fun onDataSendFailed(address: String, data: ByteArray, error: Throwable)
}
