/*
 * Static pass-throughs from a tag and message to android.util.Log at error, warn, info and debug
 * level; the private constructor prevents instances.
 */
package com.aldazo.contutor.newproject.webscoket.aecrecording;

import android.util.Log;

/** Logging of the audio engine, through android.util.Log. */
public final class LogNewTools {
    private LogNewTools() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
