package unnamed;

/**
 * Asks the tabs to refresh after the device's support changed.
 */
public class TabMessageEvent {
    public int tab;
    public int mode;
}
