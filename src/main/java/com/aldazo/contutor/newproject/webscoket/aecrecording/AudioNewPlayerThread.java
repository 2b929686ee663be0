/*
 * Plays queued 16-bit mono PCM on its own thread. Producers call addAudioData from any thread, and
 * run() drains the LinkedBlockingQueue into a streaming AudioTrack that it creates and owns. The
 * loop wakes every 50 ms to check the volatile pause, end and stop flags, which other threads set.
 * The end mark is reported once, when a poll times out with nothing queued. shutdown() ends the
 * loop, and the finally block then stops and releases the track.
 */
package com.aldazo.contutor.newproject.webscoket.aecrecording;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Streams 16-bit mono PCM chunks to an AudioTrack on its own thread. After setIsAudioEnd(true), once the queue
 * has drained, it reports audioPlayEnd.
 */
public class AudioNewPlayerThread extends Thread {
    private static final String TAG = "AudioNewPlayerThread";
    private static final long POLL_MS = 50;

    private final int sampleRate;
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private volatile boolean running = true;
    private volatile boolean paused;
    private volatile boolean audioEnd;
    private volatile boolean muted;
    private volatile IAudioNewPlayerTime audioPlayerTime;
    private AudioTrack audioTrack;

    public AudioNewPlayerThread(int sampleRate) {
        super("AudioNewPlayerThread");
        this.sampleRate = sampleRate;
    }

    @Override
    public void run() {
        // The buffer is at least 4096 bytes, so a negative error code from getMinBufferSize also
        // becomes 4096.
        int minBuffer = Math.max(AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 4096);
        audioTrack = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
                .setAudioFormat(new AudioFormat.Builder()
                        .setSampleRate(sampleRate)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .build())
                .setBufferSizeInBytes(minBuffer)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build();
        // Applies a mute set before the track existed, when setVolume had no track to change.
        applyVolume();
        audioTrack.play();
        try {
            while (running) {
                // While paused nothing is drained, so queued chunks and the end report both wait
                // for resumePlayback.
                if (paused) {
                    Thread.sleep(POLL_MS);
                    continue;
                }
                byte[] data = queue.poll(POLL_MS, TimeUnit.MILLISECONDS);
                if (data != null) {
                    // In stream mode, write blocks until the chunk is in the track's buffer, so
                    // the loop keeps pace with playback.
                    audioTrack.write(data, 0, data.length);
                } else if (audioEnd) {
                    // Cleared first so the end is reported once per setIsAudioEnd(true). For
                    // example, if the end is marked with three chunks queued, it is reported after
                    // the third is written and a 50 ms poll comes back empty.
                    audioEnd = false;
                    IAudioNewPlayerTime listener = audioPlayerTime;
                    if (listener != null) {
                        listener.audioPlayEnd();
                    }
                }
            }
        } catch (InterruptedException e) {
            LogNewTools.d(TAG, "interrupted");
        } finally {
            try {
                audioTrack.stop();
            } catch (IllegalStateException ignored) {
                // not playing
            }
            audioTrack.release();
        }
    }

    /** true silences the player, false plays at full volume. */
    public void setVolume(boolean mute) {
        muted = mute;
        applyVolume();
    }

    private void applyVolume() {
        AudioTrack track = audioTrack;
        if (track != null) {
            track.setVolume(muted ? 0f : 1f);
        }
    }

    public void setAudioPlayerTime(IAudioNewPlayerTime audioPlayerTime) {
        this.audioPlayerTime = audioPlayerTime;
    }

    public void resumePlayback() {
        paused = false;
    }

    public void pausePlayback() {
        paused = true;
    }

    public void addAudioData(byte[] data) {
        queue.offer(data);
    }

    public void clearAudioQueue() {
        queue.clear();
    }

    public void setIsAudioEnd(boolean isAudioEnd) {
        audioEnd = isAudioEnd;
    }

    public void shutdown() {
        running = false;
        queue.clear();
        // The interrupt wakes a pending sleep or poll at once, which leads to the finally block.
        interrupt();
    }
}
