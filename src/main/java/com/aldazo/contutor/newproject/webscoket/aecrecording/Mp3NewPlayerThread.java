/*
 * Gathers MP3 chunks in one in-memory buffer and plays them as a chain of file segments, with at
 * most one MediaPlayer at a time. addAudioData, setIsAudioEnd and resumePlayback all funnel into
 * playNextIfIdle. That method writes everything gathered to a cache file and starts a player. When
 * that player completes or fails, onSegmentDone releases it, deletes its file and calls
 * playNextIfIdle again. Chunks that arrive during a segment therefore form the next one. No field
 * is locked, so every call must come from one thread.
 */
package com.aldazo.contutor.newproject.webscoket.aecrecording;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.ExperimentalMarker;

/**
 * Streaming MP3 player for the main thread. Chunks are gathered while a segment plays; when the player is idle
 * (and not paused) everything gathered is written to a cache file and played by MediaPlayer. After
 * setIsAudioEnd(true), once nothing is left, it reports audioPlayEnd.
 */
@ExperimentalMarker
public class Mp3NewPlayerThread {
    private static final String TAG = "Mp3NewPlayerThread";

    public enum AudioOutputMode {
        EARPIECE,
        SPEAKER
    }

    private final Context context;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private MediaPlayer player;
    private File playingFile;
    private int segmentCount;
    /**
     * Starts paused, so nothing plays until resumePlayback is called.
     */
    private boolean paused = true;
    private boolean audioEnd;
    private boolean released;
    private boolean muted;
    private AudioOutputMode outputMode = AudioOutputMode.SPEAKER;
    private IAudioNewPlayerTime audioPlayerTime;

    public Mp3NewPlayerThread(Context context) {
        // The application context is kept so the player holds no shorter-lived context.
        this.context = context.getApplicationContext();
    }

    /** EARPIECE plays as a call (voice-communication usage, speakerphone off); SPEAKER as media. */
    public void switchToAudioMode(AudioOutputMode mode) {
        outputMode = mode;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Only the speakerphone changes now; the EARPIECE/SPEAKER usage applies from the next
            // segment's player.
            audioManager.setSpeakerphoneOn(mode == AudioOutputMode.SPEAKER);
        }
    }

    /** true silences the player, false plays at full volume. */
    public void setVolume(boolean mute) {
        muted = mute;
        if (player != null) {
            // Later players pick up the muted flag when their segment starts.
            player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    public void setAudioPlayerTime(IAudioNewPlayerTime audioPlayerTime) {
        this.audioPlayerTime = audioPlayerTime;
    }

    public boolean canAcceptAudioData() {
        return !released;
    }

    public void addAudioData(byte[] data) {
        if (released || data == null) {
            return;
        }
        pending.write(data, 0, data.length);
        playNextIfIdle();
    }

    public void setIsAudioEnd(boolean isAudioEnd) {
        audioEnd = isAudioEnd;
        playNextIfIdle();
    }

    public void pausePlayback() {
        paused = true;
        if (player != null && player.isPlaying()) {
            player.pause();
            notifyPlaying(false);
        }
    }

    public void resumePlayback() {
        paused = false;
        // With a current player, resume restarts it, and pending data waits for its completion;
        // with none, gathered data starts now.
        if (player != null) {
            if (!player.isPlaying()) {
                player.start();
                notifyPlaying(true);
            }
            return;
        }
        playNextIfIdle();
    }

    /** Drops what is waiting; with stopCurrent the segment that plays is stopped too. */
    public void clearAudioQueue(boolean stopCurrent) {
        // Clearing also cancels a pending end mark, so audioPlayEnd is not reported for dropped
        // audio.
        pending.reset();
        audioEnd = false;
        if (stopCurrent) {
            releasePlayer();
        }
    }

    public void shutdown() {
        // released stays true, so later data, end marks and resumes do nothing.
        released = true;
        pending.reset();
        releasePlayer();
    }

    private void playNextIfIdle() {
        // Guard that keeps one segment at a time: a paused player or a current segment defers the
        // work to resume or completion.
        if (released || paused || player != null) {
            return;
        }
        if (pending.size() == 0) {
            // The end is reported only when idle with nothing pending, and is cleared so it fires
            // once per mark.
            if (audioEnd) {
                audioEnd = false;
                if (audioPlayerTime != null) {
                    audioPlayerTime.audioPlayEnd();
                }
            }
            return;
        }
        // segmentCount++ % 2 alternates names: counts 0, 1, 2 give mp3_stream_0, _1, _0. Two names
        // suffice because the previous file is deleted before the next is written.
        File file = new File(context.getCacheDir(), "mp3_stream_" + (segmentCount++ % 2) + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            pending.writeTo(out);
        } catch (IOException e) {
            LogNewTools.e(TAG, "write segment failed: " + e.getMessage());
            // On a write failure the gathered audio is discarded, and nothing plays until more
            // data or a new end mark arrives.
            pending.reset();
            return;
        }
        pending.reset();
        MediaPlayer mp = new MediaPlayer();
        // Set before prepare so onSegmentDone recognises this player and playNextIfIdle cannot
        // start another one.
        player = mp;
        playingFile = file;
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(outputMode == AudioOutputMode.EARPIECE
                        ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        mp.setOnCompletionListener(done -> onSegmentDone(done));
        mp.setOnErrorListener((failed, what, extra) -> {
            LogNewTools.e(TAG, "segment error what=" + what + " extra=" + extra);
            onSegmentDone(failed);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            mp.setDataSource(file.getAbsolutePath());
            mp.prepare();
            mp.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
            mp.start();
            notifyPlaying(true);
        } catch (Exception e) {
            LogNewTools.e(TAG, "play segment failed: " + e.getMessage());
            // A setup failure is handled like a finished segment: release, delete the file, and
            // try what is pending.
            onSegmentDone(mp);
        }
    }

    private void onSegmentDone(MediaPlayer mp) {
        // Ignores a callback from a player that is no longer current.
        if (mp != player) {
            return;
        }
        releasePlayer();
        notifyPlaying(false);
        playNextIfIdle();
    }

    private void releasePlayer() {
        MediaPlayer mp = player;
        // Nulled before stop and release, so the class counts as idle even if stopping fails.
        player = null;
        if (mp != null) {
            try {
                mp.stop();
            } catch (IllegalStateException ignored) {
                // not started
            }
            mp.release();
        }
        if (playingFile != null) {
            // Deleted only after release, because the player reads from this file.
            playingFile.delete();
            playingFile = null;
        }
    }

    private void notifyPlaying(boolean playing) {
        if (audioPlayerTime != null) {
            audioPlayerTime.onPlayingChanged(playing);
        }
    }
}
