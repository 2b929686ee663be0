/*
 * Maps each connection state to a device event and moves the device state machine on from its
 * current value. Only a disconnect is also passed to the session logic.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

public class DeviceConnectionCollector(
    private val orchestrator: SessionOrchestrator,
) : FlowCollector<ConnectionState> {
    override suspend fun emit(value: ConnectionState) {
        val event = when (value) {
            ConnectionState.CONNECTING -> DeviceEvent.Connecting
            ConnectionState.CONNECTED -> DeviceEvent.Connected
            ConnectionState.DISCONNECTED -> DeviceEvent.Disconnected
        }
        orchestrator.mutableDeviceState.value = orchestrator.deviceStateMachine.transition(orchestrator.mutableDeviceState.value, event)
        Log.i("HOME_FLOW", "[DEVICE] connection=$value -> ${orchestrator.mutableDeviceState.value}")
        if (value == ConnectionState.DISCONNECTED) {
            // The device state has already been set to disconnected before the session handles
            // this event.
            orchestrator.processEvent(AsrEvent.DeviceDisconnected())
        }
    }
}
