package unnamed

import kotlinx.coroutines.flow.Flow

/** The network as the Home session needs it. */
interface NetworkPort {
    val state: Flow<NetworkState>
    fun isAvailable(): Boolean
}
