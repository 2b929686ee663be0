package unnamed

/**
 * Earphone state as the Home session sees it: Ready is connected and verified.
 */
enum class DeviceState {
    Ready,
    Connected,
    Connecting,
    Disconnected
}
