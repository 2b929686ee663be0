package unnamed

import kotlinx.coroutines.flow.Flow

/** Speech recognition and translation of the Home session. */
interface AsrPort {
    val events: Flow<AsrEvent>
    /** The translation's speech as the service streams it: TtsStreamPcm / TtsStreamMp3 chunks, then TtsStreamEnd. */
    val speech: Flow<SpeechEvent>
    suspend fun connect(): Result<Unit>
    fun disconnect()
    fun startRecognition()
    fun stopRecognition()
    fun setAudioInputMuted(muted: Boolean)
    fun updateLanguage(fromCode: String, toCode: String, fromJson: String, toJson: String)
}
