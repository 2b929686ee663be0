/*
 * Clears the active playing message key when playback becomes IDLE. The key is only written when
 * one is set.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

public class PlaybackStateCollector(
    private val orchestrator: SessionOrchestrator,
) : FlowCollector<PlaybackState> {
    override suspend fun emit(state: PlaybackState) {
        if (state == PlaybackState.IDLE && orchestrator.mutableActivePlayingKey.value != null) {
            orchestrator.mutableActivePlayingKey.value = null
        }
    }
}
