package unnamed

import android.content.Context
import com.aldazo.contutor.newproject.database.vocabulary.VocabularyAudioStore
import com.aldazo.contutor.newproject.database.vocabulary.VocabularyDatabase
import com.aldazo.contutor.newproject.database.vocabulary.VocabularyWord
import com.aldazo.contutor.newproject.database.vocabulary.buildVocabularyCollectionKey
import com.aldazo.contutor.newproject.database.vocabulary.normalizeVocabularyWord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The vocabulary book as the Home tab writes it: a word is keyed by (word, its language, the sentence's other
 * language); saving it again updates the row. Its audio is stored as a local file (VocabularyAudioStore).
 */
class VocabularyRepository(context: Context) {
    private val appContext = context.applicationContext
    private val dao = VocabularyDatabase.getDatabase(appContext).vocabularyWordDao()

    /** Keys "word|language|targetLanguage", normalised as LexicalOrchestrator looks them up. */
    fun observeCollectedWordKeys(): Flow<Set<String>> = dao.observeWordKeys().map { keys ->
        keys.map { buildVocabularyCollectionKey(it.normalizedWord, it.language, it.targetLanguage) }.toSet()
    }

    suspend fun saveWord(request: VocabularySaveRequest) {
        val normalizedWord = normalizeVocabularyWord(request.word)
        val audioPath = VocabularyAudioStore.saveAudioStreamToLocal(appContext, request.audioStream, normalizedWord, request.languageCode)
        val word = VocabularyWord(
            word = request.word,
            normalizedWord = normalizedWord,
            translation = request.translation,
            phoneticSymbols = request.phoneticSymbols,
            audioStream = audioPath,
            languageCode = request.languageCode,
            languageName = request.languageName,
            language = request.languageCode,
            targetLanguage = request.sourceLanguageCode,
            sourceSentence = request.sourceSentence,
            translatedSentence = request.translatedSentence,
            fromLanguageKey = request.fromLanguageKey,
            toLanguageKey = request.toLanguageKey,
        )
        val existing = dao.findByUniqueKey(normalizedWord, word.language, word.targetLanguage) as VocabularyWord?
        if (existing == null) dao.insert(word) else dao.update(word.copy(id = existing.id, createdAt = existing.createdAt))
    }
}
