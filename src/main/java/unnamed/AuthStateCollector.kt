/*
 * Saves each device authentication status on the orchestrator and feeds its flag to the device
 * state machine as an Authenticated event. A failed status with a message is only logged here and
 * is not shown to the user.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

public class AuthStateCollector(
    private val orchestrator: SessionOrchestrator,
) : FlowCollector<DeviceAuthState> {
    override suspend fun emit(status: DeviceAuthState) {
        orchestrator.authStatus = status
        orchestrator.mutableDeviceState.value = orchestrator.deviceStateMachine.transition(
            orchestrator.mutableDeviceState.value,
            DeviceEvent.Authenticated(status.isAuthenticated),
        )
        if (!status.isAuthenticated && status.verifyMessage.isNotBlank()) {
            Log.w("HOME_FLOW", "[DEVICE] auth failed (deferred toast): ${status.verifyMessage}")
        }
    }
}
