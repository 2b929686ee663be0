package unnamed;

import android.app.Application;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Watches the app for crashes: an uncaught exception is written to the log file (LogManager), which the next start
 * uploads, before the previous handler ends the process.
 */
public final class AppMonitor {

    private static final AppMonitor INSTANCE = new AppMonitor();

    private boolean enabled;

    private AppMonitor() {
    }

    public static AppMonitor get() {
        return INSTANCE;
    }

    public synchronized void enable(Application application) {
        if (enabled) {
            return;
        }
        enabled = true;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            LogManager.log("crash", "thread " + thread.getName() + ": " + trace);
            Log.e("AppMonitor", "uncaught exception in " + thread.getName(), throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
