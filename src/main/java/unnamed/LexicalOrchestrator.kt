/*
 * Coordinates two word-learning actions on timeline messages: splitting a message's sentence into
 * words through a remote segmentation call, and saving one word, with details fetched remotely,
 * into the vocabulary store. Each action is deduplicated by a key in a concurrent set, and the
 * same key is mirrored in a StateFlow that observers can use as a loading indicator; each success
 * and failure path clears both. Every state change goes through StateReducer.transition with a
 * LexicalEvent, and user-facing text goes out on a buffered SharedFlow. Network callbacks relaunch
 * on the supplied scope before touching any flow, and collected word keys are observed from
 * construction on.
 */
package unnamed

import android.content.Context
import com.aldazo.contutor.R
import com.aldazo.contutor.net.base.BaseHttpResult
import com.aldazo.contutor.net.base.DataListener
import com.aldazo.contutor.newproject.languagelearning.segment.LanguageLearningSegmentSupport
import com.aldazo.contutor.newproject.languagelearning.segment.LearningMachineRequest
import com.aldazo.contutor.newproject.languagelearning.segment.WordDetail
import com.aldazo.contutor.utils.AiLangUtil
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * The scope passed in owns every coroutine launched here, including the collector started in init,
 * so cancelling it stops both callback handling and collected-key updates.
 */
class LexicalOrchestrator(
    private val scope: CoroutineScope,
    private val appContext: Context,
    private val timelineRepository: TimelineRepository,
    private val vocabularyRepository: VocabularyRepository,
    private val stateMachine: StateReducer = StateReducer(),
) {
    /**
     * Created here rather than injected, so both remote calls always go through this instance.
     */
    private val learningWordRepository = LearningWordRepository()
    /**
     * Set.add returns false when the key is already present, which gives an atomic guard against a
     * second in-flight request for the same message from any thread; the StateFlow sets below
     * exist for observers, not for this guard.
     */
    private val pendingSegmentKeys = ConcurrentHashMap.newKeySet<String>()
    private val pendingSaveKeys = ConcurrentHashMap.newKeySet<String>()
    /**
     * Built on first use, which is the first segment request, so constructing the orchestrator
     * does no language parsing.
     */
    private val supportedSegmentIatLanguages by lazy {
        LanguageLearningSegmentSupport.buildSupportedSegmentIatLanguageSet(appContext)
    }
    /**
     * Maps each IAT language code to its display label; entries with a null code become "" and are
     * removed by filterKeys, and when two entries share a code, associate keeps the last one.
     */
    internal val languageLabelByCode: Map<String, String> by lazy {
        AiLangUtil.parseLanguageData(appContext)
            .associate {
                (it.iatLanguage.orEmpty()) to AiLangUtil.getValue(appContext, it.keyName)
            }
            .filterKeys { it.isNotBlank() }
    }

    private val mutableState = MutableStateFlow<LexicalState>(LexicalState.Idle)
    val state: StateFlow<LexicalState> = mutableState.asStateFlow()

    private val mutableSegmentWords = MutableStateFlow<Map<String, List<String>>>(emptyMap())
    val segmentWords: StateFlow<Map<String, List<String>>> = mutableSegmentWords.asStateFlow()

    private val mutableSegmentLoadingKeys = MutableStateFlow<Set<String>>(emptySet())
    val segmentLoadingKeys: StateFlow<Set<String>> = mutableSegmentLoadingKeys.asStateFlow()

    private val mutableCollectedWordKeys = MutableStateFlow<Set<String>>(emptySet())
    val collectedWordKeys: StateFlow<Set<String>> = mutableCollectedWordKeys.asStateFlow()

    private val mutableCollectingWordKeys = MutableStateFlow<Set<String>>(emptySet())
    val collectingWordKeys: StateFlow<Set<String>> = mutableCollectingWordKeys.asStateFlow()

    /**
     * With no replay, emissions made while nothing is collecting are dropped; the extra buffer of
     * 8 lets emit return without suspending while slow collectors catch up.
     */
    private val mutableMessages = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val messages: SharedFlow<String> = mutableMessages.asSharedFlow()

    /**
     * Replaces the whole set on every emission, so isWordCollected always reads the repository's
     * latest snapshot.
     */
    init {
        scope.launch {
            vocabularyRepository.observeCollectedWordKeys().collect { keys ->
                mutableCollectedWordKeys.value = keys
            }
        }
    }

    /**
     * Seeds the in-memory map from words already stored on the message; an empty list is ignored
     * so it cannot wipe loaded words, and an equal list is skipped so no new map is emitted.
     */
    fun hydrateSegmentWords(message: TimelineMessage) {
        val key = buildMessageKey(message)
        if (message.segmentWords.isNotEmpty() && mutableSegmentWords.value[key] != message.segmentWords) {
            mutableSegmentWords.value = mutableSegmentWords.value.toMutableMap().apply {
                put(key, message.segmentWords)
            }
        }
    }

    /**
     * Example: word " Hello " on a message whose type is not TRANSLATE_OTHER, with
     * fromLanguageCode "en-US" and toLanguageCode "zh_CN", is looked up as "hello|en|zh".
     */
    fun isWordCollected(message: TimelineMessage, word: String): Boolean {
        val normalizedWord = word.trim().lowercase()
        if (normalizedWord.isEmpty()) {
            return false
        }
        val wordLanguageCode = normalizeLanguageCode(resolveWordLanguageCode(message))
        val sourceLanguageCode = normalizeLanguageCode(resolveSourceLanguageCode(message))
        // Collected keys have the form word|wordLanguage|sourceLanguage
        return mutableCollectedWordKeys.value.contains("$normalizedWord|$wordLanguageCode|$sourceLanguageCode")
    }

    fun requestSegment(message: TimelineMessage, sentence: String) {
        val key = buildMessageKey(message)
        if (!pendingSegmentKeys.add(key)) {
            return
        }
        // The loading key and state are set before any check, so every early exit below goes
        // through onSegmentFailed, which clears them again.
        mutableSegmentLoadingKeys.value = mutableSegmentLoadingKeys.value + key
        mutableState.value = stateMachine.transition(mutableState.value, LexicalEvent.SegmentRequested(key, sentence))

        if (!isSegmentSupported(message)) {
            onSegmentFailed(key, appContext.getString(R.string.translate_segment_language_not_supported))
            return
        }
        if (!NetworkMonitor.isNetworkAvailable(appContext)) {
            onSegmentFailed(key, appContext.getString(R.string.loading_no_net_view_text_hint))
            return
        }

        val request = buildLearningMachineRequest(message, null)
        if (request == null) {
            onSegmentFailed(key, appContext.getString(R.string.translate_segment_empty))
            return
        }

        // Callbacks may arrive on any thread, so success work is relaunched on the scope and
        // errors go through onSegmentFailed, which does the same.
        learningWordRepository.generateWords(
            request,
            object : DataListener<List<String>> {
                override fun onLoadSuccess(data: BaseHttpResult<List<String>>?, isClicked: Boolean) {
                    // Cleans the server list; for example [" a ", "", "a", "b"] becomes ["a",
                    // "b"].
                    val words = data?.data
                        .orEmpty()
                        .map { it.trim() }
                        .filter { it.isNotEmpty() }
                        .distinct()
                    scope.launch {
                        if (words.isNotEmpty()) {
                            // Words are persisted only when there are some and the message has an
                            // id; a message keyed by time keeps them in memory only.
                            message.id?.let { itemId ->
                                timelineRepository.updateSegmentWords(itemId.toInt().toLong(), words)
                            }
                        }
                        mutableState.value = stateMachine.transition(mutableState.value, LexicalEvent.SegmentLoaded(words))
                        // An empty result is still stored under the key, so observers can tell a
                        // finished empty segmentation from one never requested.
                        mutableSegmentWords.value = mutableSegmentWords.value.toMutableMap().apply {
                            put(key, words)
                        }
                        // Only after the words are published is the key released, so a repeat
                        // request cannot start while the result is still being applied.
                        pendingSegmentKeys.remove(key)
                        mutableSegmentLoadingKeys.value = mutableSegmentLoadingKeys.value - key
                        if (words.isEmpty()) {
                            mutableMessages.emit(appContext.getString(R.string.translate_segment_empty))
                        }
                    }
                }

                override fun onLoadError(errorCode: Int, errorMsg: String?) {
                    onSegmentFailed(key, errorMsg ?: appContext.getString(R.string.translate_segment_empty))
                }

                override fun addNetDisposable(disposable: Disposable) = Unit
            }
        )
    }

    fun saveWord(message: TimelineMessage, word: String) {
        // For example, a message with id 42 and word " Apple " gives "id_42#apple", so case and
        // surrounding spaces do not create separate saves.
        val key = wordDetailRequestKey(message, word)
        if (!pendingSaveKeys.add(key)) {
            return
        }
        mutableCollectingWordKeys.value = mutableCollectingWordKeys.value + key
        mutableState.value = stateMachine.transition(
            mutableState.value,
            LexicalEvent.SaveRequested(
                messageKey = buildMessageKey(message),
                word = word,
                sentence = message.translatedText.ifBlank { message.originalText }
            )
        )
        if (!NetworkMonitor.isNetworkAvailable(appContext)) {
            onSaveFailed(key, appContext.getString(R.string.loading_no_net_view_text_hint))
            return
        }
        val request = buildLearningMachineRequest(message, listOf(word))
        if (request == null) {
            onSaveFailed(key, appContext.getString(R.string.translate_word_detail_unavailable))
            return
        }

        learningWordRepository.generateWordDetails(
            request,
            object : DataListener<List<WordDetail>> {
                override fun onLoadSuccess(data: BaseHttpResult<List<WordDetail>>?, isClicked: Boolean) {
                    // Only the first detail is used, even though the request type carries a list
                    // of words.
                    val detail = data?.data?.firstOrNull()
                    if (detail == null) {
                        onSaveFailed(key, appContext.getString(R.string.translate_word_detail_unavailable))
                        return
                    }
                    scope.launch {
                        val wordLanguageCode = resolveWordLanguageCode(message)
                        val sourceLanguageCode = resolveSourceLanguageCode(message)
                        // Falls back to the raw code when no label is known, so languageName is
                        // never blank unless the code itself is.
                        val wordLanguageName = languageLabelByCode[wordLanguageCode]
                            .orEmpty()
                            .ifBlank { wordLanguageCode }
                        // Prefers the server's spelling; if it is null or trims to empty, the
                        // trimmed input word is used instead.
                        val normalizedWord = detail.original?.trim()?.ifEmpty { word.trim() } ?: word.trim()
                        // Any exception from the store turns into an Error event and a message;
                        // finally releases the key on both the success and failure paths.
                        try {
                            vocabularyRepository.saveWord(
                                request = VocabularySaveRequest(
                                    word = normalizedWord,
                                    translation = detail.translation?.trim().orEmpty(),
                                    phoneticSymbols = detail.phoneticSymbols?.trim().orEmpty(),
                                    audioStream = detail.audioStream?.trim().orEmpty(),
                                    languageCode = wordLanguageCode,
                                    sourceLanguageCode = sourceLanguageCode,
                                    languageName = wordLanguageName,
                                    sourceSentence = message.originalText,
                                    translatedSentence = message.translatedText,
                                    fromLanguageKey = message.fromLanguageCode.orEmpty(),
                                    toLanguageKey = message.toLanguageCode.orEmpty()
                                )
                            )
                            mutableState.value = stateMachine.transition(
                                mutableState.value,
                                LexicalEvent.WordCollected(normalizedWord)
                            )
                            mutableMessages.emit(appContext.getString(R.string.home_word_collected, normalizedWord))
                        } catch (_: Exception) {
                            val errorText = appContext.getString(R.string.translate_word_detail_unavailable)
                            mutableState.value = stateMachine.transition(mutableState.value, LexicalEvent.Error(errorText))
                            mutableMessages.emit(appContext.getString(R.string.translate_word_detail_unavailable))
                        } finally {
                            pendingSaveKeys.remove(key)
                            mutableCollectingWordKeys.value = mutableCollectingWordKeys.value - key
                        }
                    }
                }

                override fun onLoadError(errorCode: Int, errorMsg: String?) {
                    onSaveFailed(key, errorMsg ?: appContext.getString(R.string.translate_word_detail_unavailable))
                }

                override fun addNetDisposable(disposable: Disposable) = Unit
            }
        )
    }

    /**
     * Returns null when the text or either language code is blank; a voice gender is sent only
     * when words are given, which is the save path, since segmentation passes null.
     */
    private fun buildLearningMachineRequest(
        message: TimelineMessage,
        vocabulary: List<String>?
    ): LearningMachineRequest? {
        val text = message.translatedText.trim().ifEmpty { message.originalText.trim() }
        val wordLanguageCode = resolveWordLanguageCode(message)
        val sourceLanguageCode = resolveSourceLanguageCode(message)
        if (text.isEmpty() || wordLanguageCode.isBlank() || sourceLanguageCode.isBlank()) {
            return null
        }
        return LearningMachineRequest(
            sentence = text,
            language = wordLanguageCode,
            targetLanguage = sourceLanguageCode,
            words = vocabulary,
            voiceGender = if (vocabulary.isNullOrEmpty()) null else VoiceGenderProvider.requestValue()
        )
    }

    /**
     * Messages without an id fall back to their time, so two such messages with the same
     * messageTime share one key and deduplicate against each other.
     */
    private fun buildMessageKey(message: TimelineMessage): String {
        return message.id?.let { "id_${it.toInt()}" } ?: "time_${message.messageTime}"
    }

    private fun isSegmentSupported(message: TimelineMessage): Boolean {
        return LanguageLearningSegmentSupport.isLanguagePairSupported(
            fromLanguageCode = message.fromLanguageCode,
            toLanguageCode = message.toLanguageCode,
            supportedSegmentIatLanguages = supportedSegmentIatLanguages
        )
    }

    /**
     * For TRANSLATE_OTHER messages the words are in the target language, otherwise in the source
     * language; either falls back to isLangCode when blank.
     */
    private fun resolveWordLanguageCode(message: TimelineMessage): String {
        if (message.type == TRANSLATE_OTHER) {
            return message.toLanguageCode.orEmpty().ifBlank { message.isLangCode.orEmpty() }
        }
        return message.fromLanguageCode.orEmpty().ifBlank { message.isLangCode.orEmpty() }
    }

    /**
     * Picks the side opposite to resolveWordLanguageCode, with no fallback, so a blank code here
     * makes buildLearningMachineRequest return null.
     */
    private fun resolveSourceLanguageCode(message: TimelineMessage): String {
        return if (message.type == TRANSLATE_OTHER) {
            message.fromLanguageCode.orEmpty()
        } else {
            message.toLanguageCode.orEmpty()
        }
    }

    /**
     * Keeps only the base language in lower case; for example " zh-Hans_CN " becomes "zh" and
     * "pt_BR" becomes "pt".
     */
    private fun normalizeLanguageCode(languageCode: String): String {
        return languageCode.trim().substringBefore("-").substringBefore("_").lowercase()
    }

    private fun wordDetailRequestKey(message: TimelineMessage, word: String): String {
        return "${buildMessageKey(message)}#${word.trim().lowercase()}"
    }

    /**
     * Runs on the scope so flow updates happen there; the key is released before the message is
     * emitted, so a retry triggered by the message is not rejected as a duplicate.
     */
    private fun onSegmentFailed(key: String, errorMessage: String) {
        scope.launch {
            mutableState.value = stateMachine.transition(mutableState.value, LexicalEvent.Error(errorMessage))
            pendingSegmentKeys.remove(key)
            mutableSegmentLoadingKeys.value = mutableSegmentLoadingKeys.value - key
            mutableMessages.emit(errorMessage)
        }
    }

    /**
     * Mirrors onSegmentFailed for the save keys, releasing the key before the error text is
     * emitted.
     */
    private fun onSaveFailed(key: String, errorMessage: String) {
        scope.launch {
            mutableState.value = stateMachine.transition(mutableState.value, LexicalEvent.Error(errorMessage))
            pendingSaveKeys.remove(key)
            mutableCollectingWordKeys.value = mutableCollectingWordKeys.value - key
            mutableMessages.emit(errorMessage)
        }
    }

    companion object {
        /**
         * Compared against message.type to decide which language side holds the words.
         */
        const val TRANSLATE_OTHER = 1
    }
}
