package unnamed;

import android.content.Context;

/**
 * Starts usage statistics once the user has accepted the privacy policy (no statistics SDK is part of the app: the
 * identity the reports carry is kept here and the start is written to the log file). The Application, SplashActivity
 * and PermissionActivity start it.
 */
public final class ProduceManager {

    private static String mac = "";
    private static String userId = "";
    private static String uid = "";
    private static String deviceVid = "";
    private static boolean started;

    private ProduceManager() {
    }

    /** Keeps the device and user identity that the statistics carry. */
    public static synchronized void initProduceView(Context context, String mac, String userId, String uuid, String deviceVid) {
        ProduceManager.mac = mac == null ? "" : mac;
        ProduceManager.userId = userId == null ? "" : userId;
        ProduceManager.uid = uuid == null ? "" : uuid;
        ProduceManager.deviceVid = deviceVid == null ? "" : deviceVid;
    }

    /** Starts the statistics once per process. */
    public static synchronized void initStatistics(Context context) {
        if (started) {
            return;
        }
        started = true;
        LogManager.log("statistics", "started uid=" + uid + " user=" + userId + " mac=" + mac + " vid=" + deviceVid);
    }
}
