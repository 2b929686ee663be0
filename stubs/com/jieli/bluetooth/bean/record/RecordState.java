/* Stand-in for the JL RCSP SDK's RecordState (vendor SDK, not served by any registry): one step of a device recording (start, a voice block, or the end). */
package com.jieli.bluetooth.bean.record;

/**
 * One step of a device recording. The app's JlRecordManager reads state 1 as started, 2 as a
 * voice block ({@link #getVoiceDataBlock()}) and any other state as the end, with the whole
 * recording in {@link #getVoiceData()}. The stand-in reports the end as state 0.
 */
public class RecordState {
    private final int state;
    private final RecordParam recordParam;
    private final byte[] voiceDataBlock;
    private final byte[] voiceData;
    private final int reason;
    private final String message;

    /**
     * @param state          1 started, 2 a voice block, 0 ended
     * @param recordParam    the recording's settings
     * @param voiceDataBlock the block that arrived (state 2), else null
     * @param voiceData      the whole recording (end state), else null
     * @param reason         why the recording ended: 0 the app stopped it, 1 the device did
     * @param message        a readable note on the end, or null
     */
    public RecordState(int state, RecordParam recordParam, byte[] voiceDataBlock, byte[] voiceData,
                       int reason, String message) {
        this.state = state;
        this.recordParam = recordParam;
        this.voiceDataBlock = voiceDataBlock;
        this.voiceData = voiceData;
        this.reason = reason;
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public RecordParam getRecordParam() {
        return recordParam;
    }

    public byte[] getVoiceDataBlock() {
        return voiceDataBlock;
    }

    public byte[] getVoiceData() {
        return voiceData;
    }

    public int getReason() {
        return reason;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "RecordState{state=" + state + ", recordParam=" + recordParam + ", block="
                + (voiceDataBlock == null ? 0 : voiceDataBlock.length) + "B, data="
                + (voiceData == null ? 0 : voiceData.length) + "B, reason=" + reason + ", message='" + message + "'}";
    }
}
