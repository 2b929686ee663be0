/*
 * Answers on demand whether the active network has internet capability. Once
 * registerNetworkReceiver is called, it re-checks that on each connectivity broadcast and tells
 * the current listener, until unregisterNetworkReceiver ends the reports.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Whether the device has a usable network, and a receiver that reports each change of it.
 */
public class NetworkMonitor {

    /** Told when the network becomes usable or is lost. */
    public interface NetworkListener {
        void onNetworkConnected();

        void onNetworkDisconnected();
    }

    private final Context context;
    private NetworkListener listener;
    private BroadcastReceiver receiver;

    public NetworkMonitor(Context context) {
        // The application context is kept so the monitor holds no Activity, and registration and
        // unregistration go through that same context.
        this.context = context.getApplicationContext();
    }

    /** True when the active network has internet capability. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as unavailable, as do null
        // capabilities below.
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public void setNetworkStateListener(NetworkListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    public void registerNetworkReceiver() {
        // A second call while registered is ignored, so the receiver is never registered twice.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The listener is read once, so a change between the null check and the call
                // cannot swap it. Each broadcast reports the state afresh, so the same state may
                // be reported twice in a row.
                NetworkListener current = listener;
                if (current == null) {
                    return;
                }
                if (isNetworkAvailable(c)) {
                    current.onNetworkConnected();
                } else {
                    current.onNetworkDisconnected();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterNetworkReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
