package unnamed

/** What a TtsPort reports about the audio it plays. */
sealed interface TtsEvent {
    data class FileStarted(val messageKey: String?) : TtsEvent
    data class FileCompleted(val messageKey: String?) : TtsEvent
    data object StreamDrained : TtsEvent
    data class Error(val message: String) : TtsEvent
}
