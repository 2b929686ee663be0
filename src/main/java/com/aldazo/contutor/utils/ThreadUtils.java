/*
 * Shares one Handler bound to the main looper, so Runnables posted to it run on the UI thread.
 */
package com.aldazo.contutor.utils;

import android.os.Handler;
import android.os.Looper;

/** Thread helpers. */
public class ThreadUtils {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getUiThreadHandler() {
        return UI_HANDLER;
    }
}
