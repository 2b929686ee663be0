package unnamed;

/**
 * Published when the device's AI support may have changed (connect or disconnect).
 */
public class AiMessageEvent {
    public int status;
}
