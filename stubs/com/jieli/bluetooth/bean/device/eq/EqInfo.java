/* Stand-in for the JL RCSP SDK's EqInfo (vendor SDK, not served by any registry): an equaliser setting (mode, band gains, band frequencies). */
package com.jieli.bluetooth.bean.device.eq;

import java.util.Arrays;

/**
 * An equaliser setting: a mode number, one gain per band and the bands' centre frequencies.
 */
public class EqInfo {
    private int mode;
    private byte[] value;
    private int[] freqs;

    /**
     * An empty setting, filled by {@link #setMode(int)} and {@link #setValue(byte[])}.
     */
    public EqInfo() {
    }

    /**
     * @param mode  the mode number
     * @param value one gain per band
     * @param freqs the bands' centre frequencies, Hz
     */
    public EqInfo(int mode, byte[] value, int[] freqs) {
        this.mode = mode;
        this.value = value;
        this.freqs = freqs;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public int[] getFreqs() {
        return freqs;
    }

    @Override
    public String toString() {
        return "EqInfo{mode=" + mode + ", value=" + Arrays.toString(value) + ", freqs=" + Arrays.toString(freqs) + "}";
    }
}
