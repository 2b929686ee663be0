/*
 * Handles loss of the network based on the current session state. Any other network state is only
 * logged.
 */
package unnamed

import android.util.Log
import com.aldazo.contutor.R
import kotlinx.coroutines.flow.FlowCollector

public class NetworkStateCollector(
    private val orchestrator: SessionOrchestrator,
) : FlowCollector<NetworkState> {
    override suspend fun emit(state: NetworkState) {
        Log.i("HOME_FLOW", "[NETWORK] state=$state session=${orchestrator.mutableSessionState.value}")
        if (state == NetworkState.UNAVAILABLE) {
            when (val s = orchestrator.mutableSessionState.value) {
                // Live and idle states stop the session and show the network error text. A failed
                // session gets recognition cleanup instead. A finished session is left as it is.
                SessionState.Idle,
                SessionState.Connected,
                SessionState.Speaking,
                SessionState.Listening,
                SessionState.Paused,
                -> {
                    orchestrator.processEvent(AsrEvent.StopRequested)
                    orchestrator.emitUserMessage(
                        orchestrator.appContext.getString(R.string.practice_sync_toast_network_error),
                    )
                }
                is SessionState.Failed -> orchestrator.cleanupRecognitionAfterNetworkUnavailable(s)
                SessionState.Finished -> {}
            }
        }
    }
}
