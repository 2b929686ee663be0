/*
 * Opens the microphone as 16-bit mono PCM and hands each read to a callback on a "phone-mic"
 * reader thread. getInstance returns null until init has run. startRecord and stopRecord are
 * synchronized: a start first stops any earlier session, so only one AudioRecord and reader exist.
 * Sample rate and headset choice take effect at the next start.
 */
package com.aldazo.contutor.newproject.webscoket.translatewebsocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * The phone microphone: 16-bit mono PCM from AudioRecord, delivered chunk by chunk on a reader thread. The
 * voice-communication source (with the platform's echo cancellation) is used unless a headset is in use.
 */
public final class AudioNewRecorder {

    private static final String TAG = "AudioNewRecorder";

    /** Receives each chunk read: {@code data[offset, byteCount)}. */
    public interface RecordCallback {
        void onData(byte[] data, int offset, int byteCount);
    }

    private static AudioNewRecorder instance;

    private int sampleRate = 16000;
    private boolean isHeadset;
    private AudioRecord audioRecord;
    private Thread readerThread;
    private volatile boolean recording;

    private AudioNewRecorder() {
    }

    /** Creates the recorder; the microphone is opened only by startRecord. */
    public static void init(Context context) {
        // Each call replaces the instance that getInstance returns; the context is not stored.
        instance = new AudioNewRecorder();
    }

    public static AudioNewRecorder getInstance() {
        return instance;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setIsHeadset(boolean isHeadset) {
        this.isHeadset = isHeadset;
    }

    /** Starts reading; throws IllegalStateException when the microphone cannot be opened. */
    @SuppressLint("MissingPermission")
    public synchronized void startRecord(RecordCallback callback) {
        stopRecord();
        int minSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The sampleRate / 10 * 2 term is 100 ms of 16-bit mono. At 16000 Hz that is 1600 samples
        // times 2 bytes, or 3200 bytes, and it is used when larger than the minimum.
        int bufferSize = Math.max(minSize, sampleRate / 10 * 2);
        int source = isHeadset ? MediaRecorder.AudioSource.MIC : MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        AudioRecord record = new AudioRecord(source, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // A failed AudioRecord constructor leaves the state uninitialised instead of throwing, so
        // this check releases it and throws.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IllegalStateException("AudioRecord could not be initialised");
        }
        audioRecord = record;
        recording = true;
        record.startRecording();
        readerThread = new Thread(() -> {
            // The same array is reused for every read, so a callback must copy any bytes it keeps
            // after returning.
            byte[] buffer = new byte[bufferSize];
            while (recording) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    callback.onData(buffer, 0, read);
                } else if (read < 0) {
                    Log.w(TAG, "read failed: " + read);
                    break;
                }
            }
        }, "phone-mic");
        readerThread.start();
    }

    public synchronized void stopRecord() {
        recording = false;
        if (readerThread != null) {
            try {
                // Waits at most 500 ms for a blocked read, then stops and releases the record
                // anyway.
                readerThread.join(500);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller.
                Thread.currentThread().interrupt();
            }
            readerThread = null;
        }
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    public void release() {
        stopRecord();
    }
}
