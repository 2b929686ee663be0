package unnamed;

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
 * The app's local log file, files/logs/app.log: one header line per start (app name, uid), then timestamped lines.
 * The Application uploads it at start-up. A file over 1 MB is started afresh.
 */
public final class LogManager {

    private static final String TAG = "LogManager";
    private static final long MAX_BYTES = 1024 * 1024;

    private static File logFile;
    private static Writer writer;

    private LogManager() {
    }

    /** Opens the log file and writes the start header; {@code userIp} may be null until the lookup answers. */
    public static synchronized void init(Context context, String appName, String uid, String userIp) {
        shutdown();
        File dir = new File(context.getFilesDir(), "logs");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
            return;
        }
        logFile = new File(dir, "app.log");
        try {
            writer = new FileWriter(logFile, logFile.length() < MAX_BYTES);
        } catch (IOException e) {
            Log.w(TAG, "cannot open " + logFile, e);
            return;
        }
        log("start", appName + " uid=" + uid + (userIp == null ? "" : " ip=" + userIp));
    }

    public static synchronized File getLogFile() {
        return logFile;
    }

    public static void setUserIp(String ip) {
        log("ip", ip);
    }

    /** Appends one line "time tag: message". */
    public static synchronized void log(String tag, String message) {
        if (writer == null) {
            return;
        }
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write(time + " " + tag + ": " + message + "\n");
            writer.flush();
        } catch (IOException e) {
            Log.w(TAG, "write failed", e);
        }
    }

    public static synchronized void shutdown() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // already closed
            }
            writer = null;
        }
    }
}
