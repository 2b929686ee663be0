/*
 * Closed set of events from a speech session: socket lifecycle, errors, partial and final
 * recognition results with optional translation, latency, and streamed TTS audio chunks.
 */
package unnamed

sealed interface SpeechEvent {
    data object SocketOpened : SpeechEvent
    data class SocketClosed(val code: Int) : SpeechEvent
    data class Error(val message: String) : SpeechEvent
    data class PartialResult(
        val sourceLanguage: String?,
        val text: String,
        val translatedText: String?,
        val startTimeId: String?
    ) : SpeechEvent
    /**
     * Unlike PartialResult, also carries an optional mp3 file path.
     */
    data class FinalResult(
        val sourceLanguage: String?,
        val text: String,
        val translatedText: String?,
        val mp3Filepath: String?,
        val startTimeId: String?
    ) : SpeechEvent
    data class WebLatency(val latencyMs: Long?) : SpeechEvent

    data class TtsStreamPcm(val bytes: ByteArray) : SpeechEvent
    data class TtsStreamMp3(val bytes: ByteArray) : SpeechEvent
    /**
     * Marks the end of the TtsStreamPcm or TtsStreamMp3 chunks.
     */
    data object TtsStreamEnd : SpeechEvent
}
