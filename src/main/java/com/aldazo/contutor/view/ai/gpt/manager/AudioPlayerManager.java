package com.aldazo.contutor.view.ai.gpt.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;

import unnamed.AudioCompletionRegistry;

/**
 * Plays one audio file at a time with MediaPlayer, a given number of times, then tells AudioCompletionRegistry.
 * A new file or stopAudio ends the one before without a completion.
 */
public final class AudioPlayerManager {
    private static final String TAG = "AudioPlayerManager";
    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();

    private MediaPlayer mediaPlayer;
    private AudioManager focusManager;

    private AudioPlayerManager() {
    }

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param audioManager takes transient audio focus for the file (may be null)
     * @param repeatCount  how many times the file plays; below 1 plays it once
     */
    public void playAudioFile(AudioManager audioManager, File file, int repeatCount) {
        boolean failed = false;
        synchronized (this) {
            stopAudio();
            focusManager = audioManager;
            if (audioManager != null) {
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            }
            final int[] remaining = {Math.max(1, repeatCount)};
            MediaPlayer player = new MediaPlayer();
            mediaPlayer = player;
            try {
                player.setDataSource(file.getAbsolutePath());
                player.setOnCompletionListener(mp -> {
                    remaining[0]--;
                    if (remaining[0] > 0) {
                        mp.seekTo(0);
                        mp.start();
                    } else {
                        finish(mp, true);
                    }
                });
                player.setOnErrorListener((mp, what, extra) -> {
                    Log.e(TAG, "play error what=" + what + " extra=" + extra);
                    finish(mp, true);
                    return true;
                });
                player.prepare();
                player.start();
            } catch (Exception e) {
                Log.e(TAG, "play failed: " + file, e);
                failed = player == mediaPlayer;
                finish(player, false);
            }
        }
        if (failed) {
            AudioCompletionRegistry.notifyCompleted();
        }
    }

    public synchronized void stopAudio() {
        if (mediaPlayer != null) {
            finish(mediaPlayer, false);
        }
    }

    /** The completion is told outside this object's lock, since its listeners take their own locks. */
    private void finish(MediaPlayer player, boolean completed) {
        synchronized (this) {
            if (player != mediaPlayer) {
                return;
            }
            mediaPlayer = null;
            release(player);
        }
        if (completed) {
            AudioCompletionRegistry.notifyCompleted();
        }
    }

    private void release(MediaPlayer player) {
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
            // never started
        }
        player.release();
        if (focusManager != null) {
            focusManager.abandonAudioFocus(null);
            focusManager = null;
        }
    }
}
