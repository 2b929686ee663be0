/* Stand-in for the JL audio-decode SDK's OpusOption (vendor SDK, not served by any registry): the settings of an Opus stream, set fluently. */
package com.jieli.jl_audio_decode.opus.model;

/**
 * The settings of an Opus stream. Setters return this option so calls chain.
 */
public class OpusOption {
    private boolean hasHead;
    private int channel = 1;
    private int sampleRate = 16000;

    /**
     * @param hasHead whether each packet carries a header (see OpusManager)
     * @return this option
     */
    public OpusOption setHasHead(boolean hasHead) {
        this.hasHead = hasHead;
        return this;
    }

    public boolean isHasHead() {
        return hasHead;
    }

    /**
     * @param channel 1 or 2
     * @return this option
     */
    public OpusOption setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public int getChannel() {
        return channel;
    }

    /**
     * @param sampleRate Hz, or kHz when below 1000 (the device reports 16 for 16 kHz)
     * @return this option
     */
    public OpusOption setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
