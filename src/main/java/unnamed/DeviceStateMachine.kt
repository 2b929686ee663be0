package unnamed

/**
 * Holds the last device state the session was given.
 */
class DeviceStateMachine {
    var currentState: DeviceState = DeviceState.Disconnected
}
