/* Stand-in for the JL RCSP SDK's VoiceMode (vendor SDK, not served by any registry): one noise-control mode of the earphones. */
package com.jieli.bluetooth.bean.base;

/**
 * A noise-control (ANC) mode. The app uses 0 for off, 1 for noise cancelling and 2 for
 * transparency.
 */
public class VoiceMode {
    private final int mode;

    /**
     * @param mode the mode number
     */
    public VoiceMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return "VoiceMode{mode=" + mode + "}";
    }
}
