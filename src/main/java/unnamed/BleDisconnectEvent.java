package unnamed;

/**
 * Published when the earphone disconnected.
 */
public class BleDisconnectEvent {
}
