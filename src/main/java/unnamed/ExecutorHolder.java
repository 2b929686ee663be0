/*
 * Keeps one lazily created single-thread executor on a daemon thread named "report-upload". After
 * shutdown, get builds a new one, so a later call starts a new thread instead of being rejected.
 * Both methods lock on the class.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background executor of the log and report uploads; shut down when the Application terminates. */
public final class ExecutorHolder {

    private static ExecutorService executor;

    private ExecutorHolder() {
    }

    public static synchronized ExecutorService get() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "report-upload");
                t.setDaemon(true);
                return t;
            });
        }
        return executor;
    }

    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
