/*
 * Caches the system AudioManager in a static instance; getInstance returns null until init runs,
 * and each init call replaces the instance.
 */
package com.aldazo.contutor.utils;

import android.content.Context;
import android.media.AudioManager;

/** Holds the system AudioManager, set up once by the Application. */
public final class AudioManagerUtil {

    private static AudioManagerUtil instance;

    public final AudioManager audioManager;

    private AudioManagerUtil(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static void init(Context context) {
        // The application context keeps the held reference from pinning an Activity.
        instance = new AudioManagerUtil(context.getApplicationContext());
    }

    public static AudioManagerUtil getInstance() {
        return instance;
    }
}
