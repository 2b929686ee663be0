/*
 * Builds the home screen's single UI state by merging flows from a session controller (timeline,
 * playback, device) and a lexical controller (segment words and collected words) with the chosen
 * language labels. Both controllers share one timeline repository, and each combined emission is
 * mapped by HomeTimelineMapper and then reduced by SessionStateReducer into uiState. Toast
 * messages from both controllers are relayed through a buffered effects flow. User actions come in
 * through onIntent, which handles segment and word clicks itself and passes the other actions to
 * the session controller.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.aldazo.contutor.R
import com.aldazo.contutor.newproject.languagelearning.segment.LanguageLearningSegmentSupport
import com.aldazo.contutor.utils.AiLangUtil
import com.aldazo.contutor.utils.GsonUtils
import com.aldazo.contutor.utils.SPUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * ViewModel for the home screen: combines the session timeline, segmentation state and
 * language selection into a single [ViewState].
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    private val appContext = application.applicationContext

    /**
     * Maps each language's iatLanguage code to its localized label; blank codes are filtered out,
     * and if two items share a code, associate keeps the later one.
     */
    private val languageLabelByCode by lazy {
        AiLangUtil.parseLanguageData(appContext).associate { item ->
            item.iatLanguage.orEmpty() to AiLangUtil.getValue(appContext, item.keyName)
        }.filterKeys { it.isNotBlank() }
    }

    /**
     * The same labels keyed by keyName instead, so the mapper can look up a label either way.
     */
    private val languageLabelByKeyName by lazy {
        AiLangUtil.parseLanguageData(appContext).associate { item ->
            item.keyName.orEmpty() to AiLangUtil.getValue(appContext, item.keyName)
        }.filterKeys { it.isNotBlank() }
    }

    /**
     * Lazily built set of iatLanguage codes that allow segmentation, passed to the mapper.
     */
    private val supportedSegmentIatLanguages by lazy {
        LanguageLearningSegmentSupport.buildSupportedSegmentIatLanguageSet(appContext)
    }

    /**
     * One repository instance is handed to both controllers so they work from the same timeline
     * store.
     */
    private val timelineRepository = DefaultTimelineRepository(application.applicationContext)

    private val timelineController = SessionOrchestrator(
        scope = viewModelScope,
        appContext = application.applicationContext,
        timelineRepository = timelineRepository,
    )

    private val segmentController = LexicalOrchestrator(
        scope = viewModelScope,
        appContext = appContext,
        timelineRepository = timelineRepository,
        vocabularyRepository = VocabularyRepository(application.applicationContext),
    )

    private val _uiState = MutableStateFlow(ViewState())
    val uiState: StateFlow<ViewState> = _uiState.asStateFlow()

    /**
     * With no replay, a toast emitted while nobody collects is lost; the buffer of 8 lets emit
     * return without suspending while a collector is slow.
     */
    private val _effects = MutableSharedFlow<ToastEvent>(extraBufferCapacity = 8)
    val effects = _effects.asSharedFlow()

    /**
     * Starts from the default labels; init replaces either one when a stored selection parses.
     */
    private val _fromLanguageLabel = MutableStateFlow(defaultFromLanguageLabel())

    private val _toLanguageLabel = MutableStateFlow(
        appContext.getString(R.string.language_default_english)
    )

    init {

        // Restores the saved from/to languages; if either parse returns null, that side keeps its
        // default label.
        val fromLanguageInfo = GsonUtils.getTransLanguageData(
            SPUtils.getInstance().getString("language_from_freedom_talk_new")
        )
        val toLanguageInfo = GsonUtils.getTransLanguageData(
            SPUtils.getInstance().getString("language_to_freedom_talk_new")
        )
        fromLanguageInfo?.let {
            _fromLanguageLabel.value = AiLangUtil.getValue(appContext, it.keyName)
        }
        toLanguageInfo?.let {
            _toLanguageLabel.value = AiLangUtil.getValue(appContext, it.keyName)
        }

        viewModelScope.launch {
            // Regroups the four lexical flows into one value, because combine takes at most five
            // typed flows and the final combine needs these as a single input.
            val lexicalUiFlow = combine(
                segmentController.segmentWords,
                segmentController.segmentLoadingKeys,
                segmentController.collectedWordKeys,
                segmentController.collectingWordKeys
            ) { segmentWords, loading, collected, collecting ->
                LexicalUiState(segmentWords, loading, collected, collecting)
            }

            val timelineUiFlow = combine(
                timelineController.timelineMessages,
                timelineController.liveFooterText,
                lexicalUiFlow,
            ) { timelineMessages, liveFooterText, segmentUiState ->
                TimelineUiState(timelineMessages, liveFooterText, segmentUiState)
            }

            val languageFlow = combine(_fromLanguageLabel, _toLanguageLabel) { from, to ->
                from to to
            }

            val audioFlow = combine(
                timelineController.activePlayingMessageKey,
                timelineController.autoBroadcastEnabled,
                timelineController.webDelayText,
            ) { activeKey, autoBroadcast, webDelayText ->
                Triple(activeKey, autoBroadcast, webDelayText)
            }

            // Emits nothing until every input has produced a value, then recomputes the whole
            // ViewState whenever any one of them changes.
            combine(
                timelineController.sessionState,
                timelineController.deviceState,
                audioFlow,
                timelineUiFlow,
                languageFlow,
            ) { session, device, playback, timelineUiState, languageLabels ->
                val (timelineMessages, liveFooterText, segmentUiState) = timelineUiState
                val (fromLabel, toLabel) = languageLabels
                val (activePlayingKey, isAutoBroadcasting, lastDelay) = playback

                // Asks the lexical controller to hydrate segment words for every message on each
                // recomputation, before the mapper reads the segment maps.
                timelineMessages.forEach { message -> segmentController.hydrateSegmentWords(message) }

                val timelineItems = HomeTimelineMapper.map(
                    timelineMessages,
                    liveFooterText,
                    appContext.getString(R.string.translate_voice_status),
                    fromLabel,
                    toLabel,
                    languageLabelByKeyName,
                    languageLabelByCode,
                    supportedSegmentIatLanguages,
                    segmentUiState.segmentWordsByMessageKey,
                    segmentUiState.segmentLoadingKeys,
                    segmentUiState.collectedWordKeys,
                    segmentUiState.collectingWordKeys,
                )

                // Passes the connected and disconnected tip strings so the reducer can choose one
                // from the device state.
                SessionStateReducer.reduce(
                    session,
                    timelineItems,
                    liveFooterText,
                    segmentUiState.segmentWordsByMessageKey,
                    fromLabel,
                    toLabel,
                    device,
                    appContext.getString(R.string.translate_home_connected_tip),
                    appContext.getString(R.string.translate_home_disconnected_tip),
                    activePlayingKey,
                    isAutoBroadcasting,
                    lastDelay,
                )
            }.collect { _uiState.value = it }
        }

        // Two separate collectors, so toasts from either controller reach the same effects stream
        // independently.
        viewModelScope.launch {
            timelineController.messages.collect { _effects.emit(ToastEvent.ShowToast(it)) }
        }

        viewModelScope.launch {
            segmentController.messages.collect { _effects.emit(ToastEvent.ShowToast(it)) }
        }
    }

    private fun defaultFromLanguageLabel(): String {
        return appContext.getString(R.string.language_default_chinese)
    }

    /**
     * Releases the session controller before the base class clears the ViewModel; viewModelScope
     * is cancelled as part of clearing.
     */
    public override fun onCleared() {
        timelineController.release()
        super.onCleared()
    }

    fun onIntent(intent: ChatAction) {
        when (intent) {
            is ChatAction.LanguageChanged -> {
                // Updating the local labels re-triggers languageFlow right away, and the session
                // controller is then told about the change as well.
                _fromLanguageLabel.value = intent.fromLabel
                _toLanguageLabel.value = intent.toLabel
                timelineController.onIntent(intent)
            }
            is ChatAction.SegmentClicked -> {
                // Rebuilds each message's key the same way the click carries it: "id_42" when id
                // is 42, otherwise "time_" plus messageTime when id is null; if no message
                // matches, the click is ignored.
                val message =
                    timelineController.timelineMessages.value.firstOrNull { candidate ->
                        val key =
                            candidate.id?.let { "id_$it" } ?: "time_${candidate.messageTime}"
                        key == intent.messageKey
                    } ?: return
                segmentController.requestSegment(message, intent.sentence)
            }
            is ChatAction.WordClicked -> {
                // Uses the same key matching as the segment click, then asks the lexical
                // controller to save the clicked word for that message.
                val message =
                    timelineController.timelineMessages.value.firstOrNull { candidate ->
                        val key =
                            candidate.id?.let { "id_$it" } ?: "time_${candidate.messageTime}"
                        key == intent.messageKey
                    } ?: return
                segmentController.saveWord(message, intent.word)
            }
            else -> timelineController.onIntent(intent)
        }
    }

    /**
     * Delegates to the session controller so that stored settings take effect without recreating
     * the ViewModel.
     */
    fun refreshRuntimeSettings() {
        timelineController.refreshRuntimeSettings()
    }
    companion object {
        const val ES_NAME_KEY = "es_name"
    }

}
