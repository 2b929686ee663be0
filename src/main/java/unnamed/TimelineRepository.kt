/*
 * Declares a Flow of the full message list, plus suspend calls that insert a final message or
 * change or delete a message by its Long id.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/** Stored messages of the Home timeline. */
interface TimelineRepository {
    fun observeTimelineMessages(): Flow<List<TimelineMessage>>
    suspend fun insertFinalMessage(message: PendingFinalMessage)
    suspend fun deleteMessage(id: Long)
    suspend fun updateVoicePath(id: Long, voicePath: String)
    suspend fun updateSegmentWords(id: Long, words: List<String>)
}
