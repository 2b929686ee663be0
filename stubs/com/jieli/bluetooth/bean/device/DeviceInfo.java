/* Stand-in for the JL RCSP SDK's DeviceInfo (vendor SDK, not served by any registry): the device's noise-control modes as the stand-in device holds them. */
package com.jieli.bluetooth.bean.device;

import com.jieli.bluetooth.bean.base.VoiceMode;

import java.util.List;

/**
 * A snapshot of the connected device's information.
 */
public class DeviceInfo {
    private final VoiceMode currentVoiceMode;
    private final List<VoiceMode> voiceModeList;

    /**
     * @param currentVoiceMode the mode in use
     * @param voiceModeList    the modes the device supports
     */
    public DeviceInfo(VoiceMode currentVoiceMode, List<VoiceMode> voiceModeList) {
        this.currentVoiceMode = currentVoiceMode;
        this.voiceModeList = voiceModeList;
    }

    public VoiceMode getCurrentVoiceMode() {
        return currentVoiceMode;
    }

    public List<VoiceMode> getVoiceModeList() {
        return voiceModeList;
    }

    @Override
    public String toString() {
        return "DeviceInfo{currentVoiceMode=" + currentVoiceMode + ", voiceModeList=" + voiceModeList + "}";
    }
}
