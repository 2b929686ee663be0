/*
 * Turns each typed sentence or recording into a pending request: a row is inserted, the request id
 * joins pendingRequestIds, and the answer is written back into that row before the id is dropped.
 * The suspend helper request bridges the Rx API calls into coroutines, so guide and sendVoice read
 * from top to bottom. uiState never reads the repository directly; it recombines the stored rows,
 * the pending ids, the persisted language pair, a settings counter and the UI flags whenever any
 * of them changes. Toasts leave through sideEffects, except the one shown after clearing history.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.aldazo.contutor.R
import com.aldazo.contutor.net.base.BaseHttpResult
import com.aldazo.contutor.net.base.BaseObserver
import com.aldazo.contutor.newproject.database.conversation.ConversationMessageEntity
import com.aldazo.contutor.newproject.view.conversation.model.ConversationMessageUiModel
import com.aldazo.contutor.newproject.view.conversation.model.ConversationSideEffect
import com.aldazo.contutor.newproject.view.conversation.model.ConversationUiState
import com.aldazo.contutor.newproject.view.conversation.model.LanguageTutorEnums
import com.aldazo.contutor.newproject.view.conversation.model.LanguageTutorRequest
import com.aldazo.contutor.newproject.view.conversation.model.LanguageTutorVO
import com.aldazo.contutor.newproject.view.vocabulary.followread.model.TranscribeProfileVO
import com.aldazo.contutor.utils.AiLangUtil
import com.aldazo.contutor.utils.SPUtils
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The AI tutor chat: every turn is a row of [ConversationRepository] (kept across restarts), the
 * tutor's answer (`ai/guideLanguage`) is stored as JSON in that row, and [uiState] maps the rows
 * with the current [TutorSettings] to the adapter's models. A spoken turn is transcribed first
 * (`ai/transcribeProfile`) and then sent like a typed one.
 */
class ConversationViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = ConversationRepository(application)
    private val apiService = ApiClient.getAiApiService()
    private val gson = Gson()
    private val labels = HashMap<String, String>()

    /** Request ids whose tutor answer is still awaited; their rows show the loading pulse. */
    private val pendingRequestIds = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Read once from SPUtils at creation, so a pair saved by setLanguages comes back on the next
     * start; first is the source code, second the target.
     */
    private val languages = MutableStateFlow(
        SPUtils.getInstance().getString(KEY_FROM, DEFAULT_FROM) to SPUtils.getInstance().getString(KEY_TO, DEFAULT_TO)
    )
    /** Bumped by [refreshSettings] so the rows are mapped again with the stored switches. */
    private val settingsVersion = MutableStateFlow(0)
    /**
     * Only its voice flags matter; the combine below overwrites its labels, messages, suggestions
     * and loading state.
     */
    private val flags = MutableStateFlow(ConversationUiState())
    /**
     * tryEmit never suspends: with no collector the toast is dropped, and when eight toasts are
     * already buffered for a slow collector, tryEmit returns false and this one is lost.
     */
    private val sideEffectFlow = MutableSharedFlow<ConversationSideEffect>(extraBufferCapacity = 8)

    val sideEffects: SharedFlow<ConversationSideEffect> = sideEffectFlow.asSharedFlow()

    /**
     * Recomputed whenever any of the five flows emits; the settingsVersion value is ignored and
     * only forces toUiModel to read TutorSettings again. Example: rows A and B with B's id pending
     * give the messages welcome, A, B, with B marked pending, isLoading true and the suggestions
     * taken from B, which stay empty until B's answer is stored.
     */
    val uiState: StateFlow<ConversationUiState> = combine(
        repository.observeMessages(), pendingRequestIds, languages, settingsVersion, flags
    ) { rows, pending, (from, to), _, base ->
        val messages = rows.map { toUiModel(it, pending) }
        val last = messages.lastOrNull()
        base.copy(
            fromLanguageLabel = languageLabel(from),
            toLanguageLabel = languageLabel(to),
            messages = listOf(welcome()) + messages,
            oralSuggestion = last?.oralSuggestion.orEmpty(),
            writtenSuggestion = last?.writtenSuggestion.orEmpty(),
            isLoading = pending.isNotEmpty(),
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ConversationUiState(messages = listOf(welcome())))

    val fromLanguageCode: String get() = languages.value.first
    val toLanguageCode: String get() = languages.value.second

    fun refreshSettings() {
        settingsVersion.update { it + 1 }
    }

    /**
     * Saves before publishing, so the stored pair and the flow agree; uiState then relabels the
     * header, and later sends use the new pair.
     */
    fun setLanguages(from: String, to: String) {
        SPUtils.getInstance().putString(KEY_FROM, from)
        SPUtils.getInstance().putString(KEY_TO, to)
        languages.value = from to to
    }

    /**
     * Example: zh-CN to en-US becomes en-US to zh-CN, saved like any other choice.
     */
    fun swapLanguages() = setLanguages(toLanguageCode, fromLanguageCode)

    fun setVoiceRecording(recording: Boolean) = flags.update { it.copy(isVoiceRecording = recording) }

    /**
     * Nothing in this class sets isVoiceUnavailable back to false.
     */
    fun setVoiceUnavailable(message: String) {
        flags.update { it.copy(isVoiceRecording = false, isVoiceUnavailable = true) }
        toast(message)
    }

    fun sendText(text: String) {
        // Surrounding spaces are dropped, e.g. "  hi  " sends "hi"; blank input only shows a toast
        // and stores nothing.
        val sentence = text.trim()
        if (sentence.isEmpty()) {
            toast(getApplication<Application>().getString(R.string.conversation_input_empty))
            return
        }
        // The pair is taken now, so a language change during the request does not alter this turn.
        val (from, to) = languages.value
        val requestId = UUID.randomUUID().toString()
        viewModelScope.launch {
            // The id is marked pending before the row is inserted, so the row first appears
            // already showing the loading pulse.
            pendingRequestIds.update { it + requestId }
            repository.insert(ConversationMessageEntity(requestId = requestId, recognizedText = sentence, language = from, targetLanguage = to))
            guide(requestId, sentence, from, to, null)
        }
    }

    /** A recorded turn: 16 kHz mono PCM in [audio], uploaded for its text, then answered. */
    fun sendVoice(audio: File) {
        val (from, to) = languages.value
        val requestId = UUID.randomUUID().toString()
        viewModelScope.launch {
            pendingRequestIds.update { it + requestId }
            // The row starts with only the audio path and no text, and keeps that form if
            // transcription fails.
            repository.insert(ConversationMessageEntity(requestId = requestId, language = from, targetLanguage = to, userAudioPath = audio.absolutePath))
            val part = MultipartBody.Part.createFormData(
                "file", audio.name, audio.asRequestBody("audio/pcm".toMediaType())
            )
            val transcript = request { apiService.transcribeProfile(part, LearningWordRepository.buildHttpHeader()) }
            val sentence = transcript?.text?.trim().orEmpty()
            // An empty or failed transcript ends the turn: the pending mark is cleared and a toast
            // shown, leaving the audio-only row.
            if (sentence.isEmpty()) {
                failed(requestId)
                return@launch
            }
            // The transcript is stored before the tutor call, so the user's text shows while the
            // answer is awaited.
            repository.updateTranscribedByRequestId(requestId, sentence, from, to, audio.absolutePath)
            guide(requestId, sentence, from, to, audio.absolutePath)
        }
    }

    fun clearHistory() {
        viewModelScope.launch {
            repository.clearAll()
            // Shown at once: the settings screen that asks for this collects no side effects.
            android.widget.Toast.makeText(getApplication(), R.string.conversation_clear_done, android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * id is the row's database id, not the request id used by the send methods.
     */
    fun setTranslatedAudioPath(id: Long, path: String) {
        viewModelScope.launch { repository.updateTranslatedAudioPath(id, path) }
    }

    private suspend fun guide(requestId: String, sentence: String, from: String, to: String, userAudioPath: String?) {
        val vo = request {
            apiService.guideLanguage(
                LanguageTutorRequest(sentence, from, to, TutorSettings.isAutoAssistEnabled),
                LearningWordRepository.buildHttpHeader()
            )
        }
        // A failed call leaves the row with the user's text but no answer.
        if (vo == null) {
            failed(requestId)
            return
        }
        // The server's recognizedText replaces the sent sentence only when it is not blank; the
        // whole answer is kept as JSON for toUiModel.
        repository.updateGuideResultByRequestId(
            requestId, vo.recognizedText?.takeIf { it.isNotBlank() } ?: sentence, vo.translatedText.orEmpty(),
            from, to, vo.grammarStatus.orEmpty(), vo.tagKey.orEmpty(), gson.toJson(vo), userAudioPath
        )
        // Cleared only after the row is updated, so the row is not shown as finished without its
        // answer.
        pendingRequestIds.update { it - requestId }
    }

    private fun failed(requestId: String) {
        pendingRequestIds.update { it - requestId }
        toast(getApplication<Application>().getString(R.string.conversation_request_failed))
    }

    /** Runs one AI call; its data on success, null (after logging) on any failure. */
    private suspend fun <T> request(call: () -> Observable<BaseHttpResult<T>>): T? = try {
        // Suspends until the Rx observer reports back; results arrive on the main thread, and
        // cancelling the coroutine disposes the subscription.
        suspendCancellableCoroutine { cont ->
            call().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<T>() {
                    override fun onDisposable(d: Disposable) {
                        cont.invokeOnCancellation { d.dispose() }
                    }

                    override fun onSuccess(result: BaseHttpResult<T>, fromCache: Boolean) {
                        // isActive guards against resuming a continuation that was already
                        // cancelled.
                        if (cont.isActive) cont.resume(result.data)
                    }

                    override fun onFail(e: ExceptionHandle.ApiException) {
                        // Rethrown from the suspend call and turned into null by the catch below;
                        // other exception types are not caught there.
                        if (cont.isActive) cont.resumeWithException(e)
                    }
                })
        }
    } catch (e: ExceptionHandle.ApiException) {
        android.util.Log.w(TAG, "AI call failed: ${e.code} ${e.message}")
        null
    }

    private fun toast(message: String) {
        sideEffectFlow.tryEmit(ConversationSideEffect.Toast(message))
    }

    private fun toUiModel(row: ConversationMessageEntity, pending: Set<String>): ConversationMessageUiModel {
        // A blank or unreadable JSON column yields an empty LanguageTutorVO, so the texts taken
        // from it fall back to empty strings.
        val vo = row.languageTutorJson.takeIf { it.isNotBlank() }
            ?.let { runCatching { gson.fromJson(it, LanguageTutorVO::class.java) }.getOrNull() }
            ?: LanguageTutorVO()
        // Either signal is enough: a grammar-error status or the grammar-fix tag.
        val isGrammarFix = row.grammarStatus == LanguageTutorEnums.GRAMMAR_ERROR || row.tagKey == LanguageTutorEnums.TAG_GRAMMAR_FIX
        // The line to be voiced: the corrected text for a fix, otherwise the alternative; when it
        // is blank, guideAudioText falls back to the translation, e.g. no fix and no alternative
        // gives the translated sentence.
        val guideLine = (if (isGrammarFix) vo.correctedText else vo.alternativeText).orEmpty()
        return ConversationMessageUiModel(
            id = row.id,
            recognizedText = row.recognizedText,
            translatedText = row.translatedText,
            userAudioPath = row.userAudioPath,
            translatedAudioPath = row.translatedAudioPath,
            grammarStatus = row.grammarStatus,
            tagKey = row.tagKey,
            explanation = vo.explanation.orEmpty(),
            correctedText = vo.correctedText.orEmpty(),
            alternativeText = vo.alternativeText.orEmpty(),
            pronunciationScore = vo.pronunciationScore,
            replyPrimary = vo.reply.orEmpty(),
            replySecondary = vo.comment.orEmpty(),
            replyAudioPath = row.replyAudioPath,
            guideAudioText = guideLine.ifBlank { row.translatedText },
            oralSuggestion = vo.simpleAnswer.orEmpty(),
            writtenSuggestion = vo.businessAnswer.orEmpty(),
            isGuidePending = row.requestId in pending,
            expanded = false,
            showGuideCard = TutorSettings.isAutoCorrectPolishEnabled,
            showTranslation = TutorSettings.isTranslationEnabled,
            showBilingualReply = TutorSettings.isBilingualReplyEnabled,
        )
    }

    /**
     * Built again on each recompute, reading the welcome string from resources; its id is
     * WELCOME_ID and all its turn fields are empty.
     */
    private fun welcome() = ConversationMessageUiModel(
        id = WELCOME_ID, recognizedText = "", translatedText = "", userAudioPath = null, translatedAudioPath = null,
        grammarStatus = "", tagKey = "", explanation = "", correctedText = "", alternativeText = "",
        pronunciationScore = null, replyPrimary = "", replySecondary = "", replyAudioPath = null, guideAudioText = "",
        oralSuggestion = "", writtenSuggestion = "", isGuidePending = false, expanded = false, showGuideCard = false,
        showTranslation = false, showBilingualReply = false, isWelcome = true,
        welcomeText = getApplication<Application>().getString(R.string.conversation_welcome),
    )

    /** The language's name (AiLangUtil reads its asset on every lookup, so names are kept once found). */
    private fun languageLabel(code: String): String = labels.getOrPut(code) {
        // An unknown code is shown as the code itself, e.g. "xx" stays "xx"; a known one uses the
        // localized name, or defaultName when that is empty.
        val data = AiLangUtil.getLanguageDataByCode(getApplication(), code)
        if (data == null) code else AiLangUtil.getValue(getApplication(), data.keyName).ifEmpty { data.defaultName }
    }

    companion object {
        private const val TAG = "ConversationViewModel"
        /**
         * Id of the welcome model that uiState always places first.
         */
        const val WELCOME_ID = -1L
        private const val KEY_FROM = "conversation_language_from"
        private const val KEY_TO = "conversation_language_to"
        /**
         * The pair used when nothing is saved under KEY_FROM and KEY_TO.
         */
        private const val DEFAULT_FROM = "zh-CN"
        private const val DEFAULT_TO = "en-US"

    }
}
