/*
 * Turns speech recognition events into session updates. Partial and final text update the live
 * footer and reach the orchestrator as AsrEvents; a final is processed even after the session
 * stops. Streamed TTS audio goes to the TTS port only while the session is live, recognition is
 * not paused and auto broadcast is on. Socket and error events reset the latency text, unmute
 * audio input and report the change. Latency events only update the shown delay.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

public class AsrEventCollector(
    private val orchestrator: SessionOrchestrator,
) : FlowCollector<SpeechEvent> {
    override suspend fun emit(value: SpeechEvent) {
        when (value) {
            is SpeechEvent.PartialResult -> {
                // Partials that arrive after the session has stopped are dropped, so neither the
                // footer nor the session sees them.
                if (!orchestrator.isLiveSession()) {
                    Log.i("HOME_FLOW", "[ASR] ignore partial after session stopped")
                    return
                }
                orchestrator.mutableLiveFooterText.value = value.text
                orchestrator.processEvent(
                    AsrEvent.AsrPartial(
                        sourceLanguage = value.sourceLanguage,
                        text = value.text,
                        translatedText = value.translatedText,
                        startTimeId = value.startTimeId,
                    ),
                )
            }
            is SpeechEvent.FinalResult -> {
                Log.i("HOME_FLOW", "[ASR] final textLen=${value.text.length} hasVoice=${!value.mp3Filepath.isNullOrBlank()}")
                // The final text replaces the partial preview, so the live footer is cleared.
                orchestrator.mutableLiveFooterText.value = null
                // This is stored before processEvent, so the message with its language codes and
                // key names is already in place when the final event is handled.
                orchestrator.pendingFinalMessage = PendingFinalMessage(
                    sourceLanguage = value.sourceLanguage,
                    sourceText = value.text,
                    translatedText = value.translatedText,
                    audioPath = value.mp3Filepath,
                    fromCode = orchestrator.fromLanguageCode,
                    toCode = orchestrator.toLanguageCode,
                    fromKeyName = orchestrator.fromKeyName,
                    toKeyName = orchestrator.toKeyName,
                )
                orchestrator.processEvent(
                    AsrEvent.AsrFinal(
                        sourceLanguage = value.sourceLanguage,
                        text = value.text,
                        translatedText = value.translatedText,
                        mp3Filepath = value.mp3Filepath,
                        startTimeId = value.startTimeId,
                    ),
                )
            }
            is SpeechEvent.TtsStreamPcm -> {
                if (!orchestrator.isLiveSession()) {
                    Log.i("HOME_FLOW", "[PLAY] ignore asr stream pcm after session stopped")
                    return
                }
                // While recognition is paused for playing a single item, streamed audio is dropped
                // so it does not overlap that playback.
                if (orchestrator.recognitionPaused) {
                    Log.i("HOME_FLOW", "[PLAY] ignore asr stream pcm after item playback size=${value.bytes.size}")
                    return
                }
                // With auto broadcast off, the bytes are dropped without a log line.
                if (!orchestrator.autoBroadcastOn) return
                orchestrator.refreshAudioInputMuteForTts("tts pcm")
                // The session is checked again after the mute refresh, so no bytes go to the
                // player if the session stopped in between.
                if (!orchestrator.isLiveSession()) return
                orchestrator.ttsPort.playStreamPcm(value.bytes)
            }
            is SpeechEvent.TtsStreamMp3 -> {
                if (!orchestrator.isLiveSession()) {
                    Log.i("HOME_FLOW", "[PLAY] ignore asr stream mp3 after session stopped")
                    return
                }
                if (orchestrator.recognitionPaused) {
                    Log.i("HOME_FLOW", "[PLAY] ignore asr stream mp3 after item playback size=${value.bytes.size}")
                    return
                }
                if (!orchestrator.autoBroadcastOn) return
                orchestrator.refreshAudioInputMuteForTts("tts mp3")
                if (!orchestrator.isLiveSession()) return
                orchestrator.ttsPort.playStreamMp3(value.bytes)
            }
            SpeechEvent.TtsStreamEnd -> {
                // This uses the same gates as the audio chunks, so a stream is only finished when
                // its chunks could have been played.
                if (!orchestrator.isLiveSession() || orchestrator.recognitionPaused) {
                    Log.i("HOME_FLOW", "[PLAY] ignore asr stream end after session stopped or item playback")
                    return
                }
                if (!orchestrator.autoBroadcastOn) return
                orchestrator.ttsPort.finishStream()
            }
            SpeechEvent.SocketOpened -> {
                // The latency from any earlier connection is not valid for a new socket, so it
                // shows as unknown until a WebLatency event arrives.
                orchestrator.mutableWebDelayText.value = "--ms"
                orchestrator.processEvent(AsrEvent.SocketOpened)
            }
            is SpeechEvent.SocketClosed -> {
                Log.i("HOME_FLOW", "[ASR] socket closed code=${value.code}")
                orchestrator.mutableWebDelayText.value = "--ms"
                // Audio input is unmuted here so the microphone is not left muted for TTS once the
                // socket is gone.
                orchestrator.setAudioInputMutedForTts(false, reason = "socket closed")
                orchestrator.processEvent(AsrEvent.SocketClosed(value.code))
            }
            is SpeechEvent.WebLatency -> {
                val delay = value.latencyMs
                // A null latency shows as "--ms". A latency of 120 shows as "120ms".
                orchestrator.mutableWebDelayText.value = delay?.let { "${it}ms" } ?: "--ms"
            }
            is SpeechEvent.Error -> {
                Log.e("HOME_FLOW", "[ASR] error=${value.message}")
                orchestrator.mutableWebDelayText.value = "--ms"
                orchestrator.setAudioInputMutedForTts(false, reason = "asr error")
                // Every recognition error reaches the session as SocketOpenFailed carrying the
                // error message.
                orchestrator.processEvent(AsrEvent.SocketOpenFailed(value.message))
            }
        }
    }
}
