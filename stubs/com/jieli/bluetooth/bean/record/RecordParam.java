/* Stand-in for the JL RCSP SDK's RecordParam (vendor SDK, not served by any registry): how a device records voice (codec, sample rate, voice detection). */
package com.jieli.bluetooth.bean.record;

/**
 * Recording settings. The app builds {@code new RecordParam(2, 16, 0)}: voice type 2 is OPUS
 * (the app decodes only that type), sample rate 16 (kHz), no voice activity detection.
 */
public class RecordParam {
    private final int voiceType;
    private final int sampleRate;
    private final int vadWay;

    /**
     * @param voiceType  the codec; 2 is OPUS
     * @param sampleRate the sample rate as the device takes it (the app passes 16 for 16 kHz)
     * @param vadWay     the voice activity detection way; 0 none
     */
    public RecordParam(int voiceType, int sampleRate, int vadWay) {
        this.voiceType = voiceType;
        this.sampleRate = sampleRate;
        this.vadWay = vadWay;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getVadWay() {
        return vadWay;
    }

    @Override
    public String toString() {
        return "RecordParam{voiceType=" + voiceType + ", sampleRate=" + sampleRate + ", vadWay=" + vadWay + "}";
    }
}
