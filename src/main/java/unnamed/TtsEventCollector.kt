/*
 * Keeps the active playing key and the audio input mute in step with TTS events. A file start sets
 * the key. A completion clears the key only when it still matches. A drained stream unmutes input.
 * An error clears the key, unmutes input and shows the error text to the user.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

public class TtsEventCollector(
    private val orchestrator: SessionOrchestrator,
) : FlowCollector<TtsEvent> {
    override suspend fun emit(value: TtsEvent) {
        when (value) {
            is TtsEvent.FileStarted -> {
                Log.i("HOME_FLOW", "[TTS] file started key=${value.messageKey}")
                orchestrator.mutableActivePlayingKey.value = value.messageKey
            }
            is TtsEvent.FileCompleted -> {
                Log.i("HOME_FLOW", "[TTS] file completed key=${value.messageKey}")
                // The key is checked first, so a completion for an older file does not clear the
                // key of a file that started after it.
                if (orchestrator.mutableActivePlayingKey.value == value.messageKey) {
                    orchestrator.mutableActivePlayingKey.value = null
                }
            }
            TtsEvent.StreamDrained -> {
                Log.i("HOME_FLOW", "[TTS] stream drained")
                orchestrator.setAudioInputMutedForTts(muted = false, reason = "tts stream drained")
            }
            is TtsEvent.Error -> {
                Log.e("HOME_FLOW", "[TTS] error=${value.message}")
                orchestrator.mutableActivePlayingKey.value = null
                orchestrator.setAudioInputMutedForTts(muted = false, reason = "tts error")
                orchestrator.emitUserMessage(value.message)
            }
        }
    }
}
