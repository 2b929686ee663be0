package unnamed

/** Whether the phone has a usable network. */
enum class NetworkState {
    AVAILABLE,
    UNAVAILABLE
}
