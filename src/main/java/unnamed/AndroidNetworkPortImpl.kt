/*
 * Exposes connectivity as a cold flow plus a one-shot check, both backed by NetworkMonitor using
 * the application context. Each collector of state gets its own monitor: the current availability
 * is sent first, then listener callbacks push changes until the collector cancels, at which point
 * the receiver is unregistered.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class AndroidNetworkPortImpl(appContext: Context) : NetworkPort {
    private val applicationContext = appContext.applicationContext

    /**
     * distinctUntilChanged drops repeats, so an initial AVAILABLE followed by onNetworkConnected
     * reaches the collector as a single AVAILABLE.
     */
    override val state: Flow<NetworkState> = callbackFlow {
        val monitor = NetworkMonitor(applicationContext).apply {
            setNetworkStateListener(
                object : NetworkMonitor.NetworkListener {
                    override fun onNetworkConnected() {
                        trySend(NetworkState.AVAILABLE)
                    }

                    override fun onNetworkDisconnected() {
                        trySend(NetworkState.UNAVAILABLE)
                    }
                }
            )
        }
        trySend(
            if (NetworkMonitor.isNetworkAvailable(applicationContext)) {
                NetworkState.AVAILABLE
            } else {
                NetworkState.UNAVAILABLE
            }
        )
        // A registration failure is swallowed, so the collector still receives the initial value
        // but no later changes.
        runCatching { monitor.registerNetworkReceiver() }
        awaitClose {
            runCatching { monitor.unregisterNetworkReceiver() }
        }
    }.distinctUntilChanged()

    override fun isAvailable(): Boolean {
        return NetworkMonitor.isNetworkAvailable(applicationContext)
    }
}
