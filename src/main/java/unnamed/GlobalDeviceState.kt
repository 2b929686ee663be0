/*
 * Holds one immutable snapshot of a device's connection, identity, firmware, battery and
 * verification, plus phone and app details. Every field has a default, so GlobalDeviceState()
 * describes an idle, unconnected device.
 */
package unnamed

data class GlobalDeviceState(
    val connectionStatus: ConnectionStatus = ConnectionStatus.IDLE,
    val isConnected: Boolean = false,

    val deviceType: Int = 0,
    val macAddress: String? = null,
    val classicBtAddress: String? = null,
    val deviceName: String = "",
    val deviceNo: String = "",
    val firmwareVersion: String = "",
    val batteryText: String = "",
    val isAuthenticated: Boolean = false,
    val verifyMessage: String = "",

    val phoneBrand: String = "",
    val phoneModel: String = "",
    val systemVersion: String = "",
    val appVersion : String = ""
)
