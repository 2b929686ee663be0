/*
 * Turns DeviceConnectionManager's shared state into the Home session's view of the earphone. Two
 * flows both read that one state source and each drops repeated values. A synchronous readiness
 * check reads its current value.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The earphone as DeviceConnectionManager publishes it. */
class DefaultDevicePort : DevicePort {
    override val connectionState: Flow<DeviceState> = DeviceConnectionManager.state.map { toDeviceState(it) }.distinctUntilChanged()

    override val authState: Flow<DeviceAuthState> =
        DeviceConnectionManager.state.map { DeviceAuthState(it.isAuthenticated, it.verifyMessage) }.distinctUntilChanged()

    override fun isReady(): Boolean = toDeviceState(DeviceConnectionManager.state.value) == DeviceState.Ready

    /**
     * The branches are checked in order, so connected wins over connectionStatus: a connected but
     * unverified device is Connected, whatever its status says.
     */
    private fun toDeviceState(state: GlobalDeviceState): DeviceState = when {
        state.isConnected && state.isAuthenticated -> DeviceState.Ready
        state.isConnected -> DeviceState.Connected
        state.connectionStatus == ConnectionStatus.CONNECTING -> DeviceState.Connecting
        else -> DeviceState.Disconnected
    }
}
