package unnamed

/**
 * Connection phase of the current earphone, as [GlobalDeviceState.connectionStatus] publishes it.
 */
enum class ConnectionStatus {
    IDLE,
    CONNECTING,
    CONNECTED,
    CONNECT_FAILED,
    DISCONNECTED
}
