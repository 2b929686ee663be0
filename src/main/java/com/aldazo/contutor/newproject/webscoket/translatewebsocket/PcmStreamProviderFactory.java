/*
 * Builds a PcmStreamProvider for the chosen RecordInputMode; a null mode is treated as JIELI, and
 * only DEVICE_AUDIO needs a context.
 */
package com.aldazo.contutor.newproject.webscoket.translatewebsocket;

import android.content.Context;

import com.aldazo.contutor.newproject.audio.DeviceRecordPcmProvider;

import unnamed.PhonePcmStreamProvider;
import unnamed.JlRecordPcmStreamProvider;

public final class PcmStreamProviderFactory {

    private PcmStreamProviderFactory() {
    }

    public static PcmStreamProvider create(Context context, RecordInputMode recordInputMode) {
        RecordInputMode mode = recordInputMode == null ? RecordInputMode.JIELI : recordInputMode;
        switch (mode) {
            case PHONE:
                return new PhonePcmStreamProvider();
            case DEVICE_AUDIO:
                // A null context fails here only for DEVICE_AUDIO. The application context is
                // passed on rather than the given one.
                if (context == null) {
                    throw new IllegalArgumentException("DEVICE_AUDIO mode requires context.");
                }
                return new DeviceRecordPcmProvider(context.getApplicationContext(), sampleRateFor(mode));
            case JIELI:
            default:
                return new JlRecordPcmStreamProvider();
        }
    }

    /**
     * Returns 16000 whatever mode is passed.
     */
    public static int sampleRateFor(RecordInputMode recordInputMode) {
        return 16000;
    }
}
