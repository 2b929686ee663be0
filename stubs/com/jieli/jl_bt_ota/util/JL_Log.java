/* Stand-in for the JL OTA SDK's JL_Log (vendor SDK, not served by any registry): the SDK's switchable log, written to android.util.Log and, when asked, to a file. */
package com.jieli.jl_bt_ota.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log. When on (the default), lines go to {@link Log}; when saving is on too, they are
 * also appended to {@code files/jl_log/jl_log.txt} in the app's private storage.
 */
public final class JL_Log {
    private static final String LOG_DIR = "jl_log";
    private static final String LOG_FILE = "jl_log.txt";

    private static volatile boolean logEnabled = true;
    private static volatile File saveFile;

    private JL_Log() {
    }

    /**
     * @param enabled whether lines are logged at all
     */
    public static void setLog(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * @param context any context of the app
     * @param save    whether logged lines are also appended to the log file
     */
    public static void setIsSaveLogFile(Context context, boolean save) {
        if (!save || context == null) {
            saveFile = null;
            return;
        }
        File dir = new File(context.getFilesDir(), LOG_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w("JL_Log", "cannot create " + dir);
            saveFile = null;
            return;
        }
        saveFile = new File(dir, LOG_FILE);
    }

    public static void d(String tag, String message) {
        if (logEnabled) {
            Log.d(tag, message);
            save("D", tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (logEnabled) {
            Log.i(tag, message);
            save("I", tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (logEnabled) {
            Log.w(tag, message);
            save("W", tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (logEnabled) {
            Log.e(tag, message);
            save("E", tag, message);
        }
    }

    private static synchronized void save(String level, String tag, String message) {
        File file = saveFile;
        if (file == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(time + " " + level + "/" + tag + ": " + message + "\n");
        } catch (IOException e) {
            Log.w("JL_Log", "cannot write " + file + ": " + e.getMessage());
        }
    }
}
