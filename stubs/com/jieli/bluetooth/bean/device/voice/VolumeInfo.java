/* Stand-in for the JL RCSP SDK's VolumeInfo (vendor SDK, not served by any registry): the device's volume and its maximum. */
package com.jieli.bluetooth.bean.device.voice;

/**
 * A device volume report.
 */
public class VolumeInfo {
    private final int volume;
    private final int maxVol;
    private final boolean supportVolumeSync;

    /**
     * @param volume            the current volume
     * @param maxVol            the highest volume
     * @param supportVolumeSync whether the device follows the phone's volume
     */
    public VolumeInfo(int volume, int maxVol, boolean supportVolumeSync) {
        this.volume = volume;
        this.maxVol = maxVol;
        this.supportVolumeSync = supportVolumeSync;
    }

    public int getVolume() {
        return volume;
    }

    public int getMaxVol() {
        return maxVol;
    }

    public boolean isSupportVolumeSync() {
        return supportVolumeSync;
    }

    @Override
    public String toString() {
        return "VolumeInfo{volume=" + volume + ", maxVol=" + maxVol + ", supportVolumeSync=" + supportVolumeSync + "}";
    }
}
