/*
 * Stores and reads the Home timeline in LanguageLearningDatabase through its message DAO. Reads
 * map each row to a TimelineMessage and turn the stored language key names into language codes.
 * Writing a finished message attaches the language pair saved at that moment. The other calls
 * change one row, found by id.
 */
package unnamed

import android.content.Context
import com.aldazo.contutor.bean.ai.TransLanguageData
import com.aldazo.contutor.newproject.database.languageLearning.LanguageLearningDatabase
import com.aldazo.contutor.newproject.database.languageLearning.LanguageLearningMessage
import com.aldazo.contutor.newproject.languagelearning.segment.LanguageLearningSegmentSupport
import com.aldazo.contutor.utils.AiLangUtil
import com.aldazo.contutor.utils.GsonUtils
import com.aldazo.contutor.utils.SPUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The Home timeline in LanguageLearningDatabase. A stored message takes the language pair that is saved
 * when it arrives (the Home language sheet's "language_from/to_freedom_talk_new", else Chinese -> English).
 */
class DefaultTimelineRepository(context: Context) : TimelineRepository {
    private val appContext = context.applicationContext
    private val dao = LanguageLearningDatabase.getDatabase(appContext).messageDao()
    /**
     * Built once, on the first row read, and reused; a key name it lacks, or a null key (looked up
     * as ""), gives a null code.
     */
    private val codeByKeyName by lazy { LanguageLearningSegmentSupport.buildLanguageCodeMap(appContext) }

    override fun observeTimelineMessages(): Flow<List<TimelineMessage>> = dao.observeTimeline().map { rows ->
        rows.map { row ->
            TimelineMessage(
                id = row.id,
                messageTime = row.messageTime,
                originalText = row.result.orEmpty(),
                translatedText = row.transResult.orEmpty(),
                voicePath = row.voicePath,
                type = row.type,
                isLangCode = row.isLangCode,
                fromLanguageCode = codeByKeyName[row.fromLanguageKey.orEmpty()],
                toLanguageCode = codeByKeyName[row.toLanguageKey.orEmpty()],
                fromLanguageKeyName = row.fromLanguageKeyName,
                toLanguageKeyName = row.toLanguageKeyName,
                segmentWords = row.getSegmentWords(),
            )
        }
    }

    override suspend fun insertFinalMessage(message: PendingFinalMessage) {
        val from = savedLanguage("language_from_freedom_talk_new", SessionOrchestrator.DEFAULT_FROM_LANGUAGE)
        val to = savedLanguage("language_to_freedom_talk_new", SessionOrchestrator.DEFAULT_TO_LANGUAGE)
        // messageTime arrives as a string, and one that is not a whole number is stored as the
        // insert time instead; a pair that cannot be found leaves the language fields null.
        dao.insert(
            LanguageLearningMessage(
                result = message.sourceText,
                transResult = message.text,
                voicePath = message.mp3Filepath,
                messageTime = message.messageTime.toLongOrNull() ?: System.currentTimeMillis(),
                isLangCode = from?.iatLanguage,
                fromLanguageKey = from?.keyName,
                toLanguageKey = to?.keyName,
                fromLanguageKeyName = from?.keyName,
                toLanguageKeyName = to?.keyName,
            )
        )
    }

    override suspend fun deleteMessage(id: Long) {
        dao.deleteById(id)
    }

    override suspend fun updateVoicePath(id: Long, voicePath: String) {
        dao.updateVoicePathById(id, voicePath)
    }

    override suspend fun updateSegmentWords(id: Long, words: List<String>) {
        // Builds a throwaway message only to reuse its conversion of the word list into the stored
        // JSON, then writes that one column.
        dao.updateSegmentWordsById(id, LanguageLearningMessage().apply { setSegmentWords(words) }.segmentWordsJson)
    }

    /**
     * Reads the pair saved as JSON under key; when that gives null it looks up defaultCode
     * instead, which can itself give null.
     */
    private fun savedLanguage(key: String, defaultCode: String): TransLanguageData? =
        GsonUtils.getTransLanguageData(SPUtils.getInstance().getString(key))
            ?: AiLangUtil.getLanguageDataByCode(appContext, defaultCode)
}
