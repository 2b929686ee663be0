package unnamed

import kotlinx.coroutines.flow.Flow

/** Speech output of the Home session: message files and streamed TTS. */
interface TtsPort {
    val state: Flow<PlaybackState>
    val events: Flow<TtsEvent>
    suspend fun stopAll()
    suspend fun playFile(path: String)
    suspend fun playMessage(key: String, path: String)
    suspend fun playStreamMp3(bytes: ByteArray)
    suspend fun playStreamPcm(bytes: ByteArray)
    suspend fun finishStream()
    fun release()
}
