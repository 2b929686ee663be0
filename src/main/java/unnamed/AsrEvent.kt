/*
 * Defines a closed set of session events: start and stop requests, precondition and socket
 * outcomes, retry, device loss, recognized text, subtitles, delay and network status. Because the
 * interface is sealed, a `when` over events can be exhaustive; payload-free events are data
 * objects, the others data classes.
 */
package unnamed

sealed interface AsrEvent {
    data object StartRequested : AsrEvent
    data object PreconditionsPassed : AsrEvent
    data class PreconditionsFailed(val reason: String) : AsrEvent
    data object SocketOpened : AsrEvent
    data class SocketOpenFailed(val reason: String) : AsrEvent
    data class SocketClosed(val code: Int) : AsrEvent
    data object StopRequested : AsrEvent
    data object RetryRequested : AsrEvent
    data object FinalPersisted : AsrEvent
    data object StopCompleted : AsrEvent
    /**
     * The reason falls back to a fixed text when none is passed.
     */
    data class DeviceDisconnected(val reason: String = "device disconnected") : AsrEvent
    data class AsrFinal(val sourceLanguage: String?, val text: String, val translatedText: String?, val mp3Filepath: String?, val startTimeId: String?) : AsrEvent
    /** Text and translation of the current sentence so far; final once the sentence ends. */
    data class Subtitle(val originalText: String, val translatedText: String, val isFinal: Boolean, val mp3Filepath: String?, val isRead: Boolean = false, val hasError: Boolean = false) : AsrEvent
    data class WebDelay(val value: String) : AsrEvent
    data class NetworkUnavailable(val state: NetworkState) : AsrEvent
    /**
     * Unlike AsrFinal, a partial result carries no mp3 file path.
     */
    data class AsrPartial(val sourceLanguage: String?, val text: String, val translatedText: String?, val startTimeId: String?) : AsrEvent
}
