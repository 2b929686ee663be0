package unnamed

import kotlinx.coroutines.flow.Flow

/** The earphone as the Home session needs it: its connection, its verification, and whether it can be used. */
interface DevicePort {
    val connectionState: Flow<DeviceState>
    val authState: Flow<DeviceAuthState>
    fun isReady(): Boolean
}
