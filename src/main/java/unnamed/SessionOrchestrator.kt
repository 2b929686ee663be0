/*
 * Runs a live speech-translation session by collecting ASR events, streamed speech audio, device
 * connection and auth, network state, the stored timeline and TTS playback events, each in its own
 * coroutine started from init. ASR and network events go through processEvent, which asks
 * SessionStateMachine for the next state and a list of SessionCommand values that executeCommand
 * then carries out, and several commands feed new events back into processEvent. Mutable fields
 * such as pendingFinalMessage, recognitionPaused and ttsInputMuted link the collectors, intents
 * and commands to each other. The UI reads results only from the exposed StateFlow and SharedFlow
 * properties and sends input through onIntent. release stops playback and asks for the microphone
 * to be unmuted.
 */
package unnamed

import io.reactivex.disposables.Disposable

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.aldazo.contutor.R
import com.aldazo.contutor.utils.SPUtils
import com.aldazo.contutor.view.ai.gpt.GPTContract
import com.aldazo.contutor.view.ai.gpt.presenter.GptAiTextToAudioPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.io.File

/**
 * Home 会话总控。
 *
 * 这里汇总 ASR、设备、网络和本地持久化事件，并通过状态机输出统一动作。
 */
class SessionOrchestrator(
    private val scope: CoroutineScope,
    @param:SuppressLint("StaticFieldLeak") private val appContext: Context,
    private val stateMachine: SessionStateMachine = SessionStateMachine(),
    private val deviceStateMachine: DeviceStateMachine = DeviceStateMachine(),
    private val asrPort: AsrPort = LanguageLearningAsrPortImpl(appContext),
    private val ttsPort: TtsPort = HomeTtsPort(appContext),
    private val devicePort: DevicePort = DefaultDevicePort(),
    private val permissionPort: PermissionPort = DefaultPermissionPort(appContext),
    private val networkPort: NetworkPort = AndroidNetworkPortImpl(appContext),
    private val timelineRepository: TimelineRepository = DefaultTimelineRepository(appContext)
) {
    /**
     * 底层 TTS Presenter。
     *
     * 仅在消息没有可用 voicePath 时才使用这里做临时合成。
     */
    private val ttsPresenter = GptAiTextToAudioPresenter(object : GPTContract.AiGPTTextToAudioView {
        // Receives the result of the fallback synthesis started by PlayMessageClicked. A file that
        // exists is written back to the timeline row for pendingTtsKey and then played under that
        // key, so the play-state flow follows the right item; when there is no key, the file path
        // is used as the key. The key is copied into a local before the pending fields are
        // cleared, so the launched coroutine still has it.
        override fun loadAudioListSuccess(audioPath: File?) {
            if (audioPath != null && audioPath.exists()) {
                val key = pendingTtsKey
                Log.i(LOG_TAG, "[TTS_FALLBACK] synthesis success key=$key path=${audioPath.absolutePath}")
                if (!key.isNullOrBlank()) {
                    scope.launch {
                        updateVoicePathByMessageKey(key, audioPath.absolutePath)
                        ttsPort.playMessage(key, audioPath.absolutePath)
                    }
                } else {
                    scope.launch {
                        ttsPort.playMessage(audioPath.absolutePath, audioPath.absolutePath)
                    }
                }
                // The pending fields are cleared only on success, so after a missing file they
                // stay set until the next fallback request overwrites them.
                pendingTtsKey = null
                pendingTtsMessageId = null
            } else {
                Log.w(LOG_TAG, "[TTS_FALLBACK] synthesis failed, file missing")
            }
        }

        override fun getPageName(): String? = "HomeTts"

        override fun addNetDisposable(disposable: Disposable?) = Unit
    })

    companion object {
        /** 标识日志来源，便于在真机日志里快速过滤主页会话流程。 */
        const val LOG_TAG = "HOME_FLOW"
        // Value that webDelayText is reset to whenever recognition starts, stops, is cut off by
        // the network or gives way to item playback.
        const val DEFAULT_WEB_DELAY = "--ms"
        // An input mute lifts itself after this many milliseconds unless new stream chunks re-arm
        // the timer or a playback end clears it sooner.
        const val TTS_MUTE_TIMEOUT_MS = 15000L
        const val DEFAULT_FROM_LANGUAGE = "zh-CN"
        const val DEFAULT_TO_LANGUAGE = "en-US"
        const val SPANISH_LANGUAGE_CODE = "es-ES"

        /** 内部提示文案，不向用户展示。 */
        private val IGNORED_MESSAGES = setOf(
            "\u8bc6\u522b\u8d85\u65f6",
            "\u97f3\u9891\u6587\u4ef6\u4e0d\u53ef\u7528"
        )

        // Always returns DEFAULT_FROM_LANGUAGE and is used only to initialise fromLanguageCode.
        private fun defaultFromLanguageCode(): String = DEFAULT_FROM_LANGUAGE
    }

    /**
     * The session starts as Finished, so the first StartClicked goes to the state machine from
     * that state.
     */
    private val mutableSessionState = MutableStateFlow<SessionState>(SessionState.Finished)
    val sessionState: StateFlow<SessionState> = mutableSessionState.asStateFlow()

    private val mutableDeviceState = MutableStateFlow<DeviceState>(DeviceState.Ready)
    val deviceState: StateFlow<DeviceState> = mutableDeviceState.asStateFlow()

    private val mutableLiveFooterText = MutableStateFlow<String?>(null)
    val liveFooterText: StateFlow<String?> = mutableLiveFooterText.asStateFlow()

    private val mutableWebDelayText = MutableStateFlow(DEFAULT_WEB_DELAY)
    val webDelayText: StateFlow<String> = mutableWebDelayText.asStateFlow()

    private val mutableTimelineMessages = MutableStateFlow<List<TimelineMessage>>(emptyList())
    val timelineMessages: StateFlow<List<TimelineMessage>> = mutableTimelineMessages.asStateFlow()

    /**
     * Replay is zero, so messages emitted while nothing collects are dropped; with a slow
     * collector up to 8 are buffered before emit suspends.
     */
    private val messageEvents = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val messages: SharedFlow<String> = messageEvents.asSharedFlow()

    /**
     * Every path here that stops audio also resets this to null, so the UI shows at most one
     * playing item.
     */
    internal val mutableActivePlayingKey = MutableStateFlow<String?>(null)
    val activePlayingMessageKey: StateFlow<String?> = mutableActivePlayingKey.asStateFlow()

    /**
     * Starts from the stored preference, which defaults to true when it was never written.
     */
    private val mutableAutoBroadcastEnabled = MutableStateFlow(
        SPUtils.getInstance().getBoolean("sp_key_auto_broadcast_voice", true)
    )
    val autoBroadcastEnabled: StateFlow<Boolean> = mutableAutoBroadcastEnabled.asStateFlow()

    /**
     * Holds the latest subtitle that had both original and translated text. PersistFinalMessage
     * stores it and then clears it, and a later qualifying subtitle replaces it before that.
     */
    private var pendingFinalMessage: PendingFinalMessage? = null
    private var fromLanguageCode: String = defaultFromLanguageCode()
    private var toLanguageCode: String = DEFAULT_TO_LANGUAGE
    private var fromKeyName: String = ""
    private var toKeyName: String = ""
    /**
     * Set when a fallback synthesis starts and read back in loadAudioListSuccess and
     * updateVoicePathByMessageKey.
     */
    private var pendingTtsKey: String? = null
    private var pendingTtsMessageId: Long? = null
    /**
     * Plain copy of the auto-broadcast flag for synchronous checks in collectors and commands;
     * onIntent and refreshRuntimeSettings update it together with the flow.
     */
    private var autoBroadcastOn = mutableAutoBroadcastEnabled.value
    /**
     * Set by prepareForItemPlayback and cleared by the next playback end, start or stop, or by a
     * network cleanup. While it is true, streamed speech is dropped and a persisted final message
     * does not mute input.
     */
    private var recognitionPaused = false
    /**
     * Records whether this class last asked asrPort to mute input; setAudioInputMutedForTts
     * compares against it to skip repeated mutes.
     */
    private var ttsInputMuted = false
    private var ttsMuteJob: Job? = null

    /**
     * Treated as authenticated with an empty message until devicePort emits;
     * buildPreconditionReason reads it only after the device readiness check has failed.
     */
    private var authStatus = DeviceAuthState(true, "")

    /**
     * Properties are declared above this block, so they are initialised before any collector is
     * launched.
     */
    init {
        Log.i(LOG_TAG, "[AUDIO] init autoBroadcast=$autoBroadcastOn")
        observeAsrEvents()
        observeSpeechStream()
        observeDeviceEvents()
        observeNetworkEvents()
        observeTimeline()
        observeTtsEvents()
    }

    /**
     * UI entry point: start, stop and retry become ASR events for the state machine, while
     * playback, deletion and settings are handled directly here.
     */
    fun onIntent(intent: ChatAction) {
        Log.i(LOG_TAG, "[INTENT] $intent state=${mutableSessionState.value}")
        when (intent) {
            ChatAction.StartClicked -> processEvent(AsrEvent.StartRequested)
            // Footer, playing key and audio are cleared before StopRequested, so the UI and
            // speaker go quiet even if the state machine returns no command.
            ChatAction.StopClicked -> {
                mutableLiveFooterText.value = null
                mutableActivePlayingKey.value = null
                stopTtsImmediately("stop clicked")
                processEvent(AsrEvent.StopRequested)
            }
            ChatAction.RetryClicked -> processEvent(AsrEvent.RetryRequested)
            ChatAction.ToggleAutoBroadcast -> {
                // Flips the flag, saves it and publishes it. Turning it off stops all audio and
                // unmutes input; turning it on only affects the next speech or persisted message.
                autoBroadcastOn = !autoBroadcastOn
                SPUtils.getInstance().putBoolean("sp_key_auto_broadcast_voice", autoBroadcastOn)
                mutableAutoBroadcastEnabled.value = autoBroadcastOn
                scope.launch {
                    if (!autoBroadcastOn) {
                        ttsPort.stopAll()
                        setAudioInputMutedForTts(false, "auto broadcast disabled")
                    }
                }
                Log.i(LOG_TAG, "[AUDIO] autoBroadcast=$autoBroadcastOn")
            }
            is ChatAction.LanguageChanged -> {
                // During Connected, Speaking or Listening the session is stopped first. The new
                // codes go to asrPort either way and take effect on the next start.
                if (mutableSessionState.value == SessionState.Connected ||
                    mutableSessionState.value == SessionState.Speaking ||
                    mutableSessionState.value == SessionState.Listening
                ) {
                    Log.i(LOG_TAG, "[LANG] stop current session before language change")
                    processEvent(AsrEvent.StopRequested)
                }
                fromLanguageCode = intent.fromCode
                toLanguageCode = intent.toCode
                fromKeyName = intent.fromKeyName
                toKeyName = intent.toKeyName
                asrPort.updateLanguage(
                    intent.fromCode,
                    intent.toCode,
                    intent.fromLanguageJson,
                    intent.toLanguageJson
                )
                Log.i(LOG_TAG, "[LANG] from=${intent.fromCode}/${intent.fromLabel}, to=${intent.toCode}/${intent.toLabel}")
            }
            is ChatAction.PlayMessageClicked -> {
                // A click needs either a stored voice path or a matching timeline message; with
                // neither, nothing can be played.
                val voicePath = intent.voicePath.orEmpty()
                val message = mutableTimelineMessages.value.find { buildMessageKey(it) == intent.messageKey }
                if (voicePath.isBlank() && message == null) {
                    Log.w(LOG_TAG, "[PLAY] missing message key=${intent.messageKey}")
                    return
                }
                scope.launch {
                    // Clicking the item that is already playing acts as a stop toggle.
                    if (mutableActivePlayingKey.value == intent.messageKey) {
                        Log.i(LOG_TAG, "[PLAY] toggle stop key=${intent.messageKey}")
                        ttsPort.stopAll()
                        mutableActivePlayingKey.value = null
                        return@launch
                    }

                    // Any playback beyond the toggle needs the timeline message, even when a voice
                    // path was passed.
                    val targetMessage = message ?: return@launch
                    val voiceFile = voicePath.takeIf { it.isNotBlank() }?.let(::File)
                    // A path counts only if it is an existing, non-empty regular file; for
                    // example, a zero-byte file falls through to synthesis.
                    val hasValidVoice = voiceFile?.exists() == true && voiceFile.isFile && voiceFile.length() > 0L
                    // Stops other audio and live recognition before either branch, so item audio
                    // never overlaps the live stream.
                    prepareForItemPlayback(intent.messageKey)

                    if (!hasValidVoice) {
                        if (voicePath.isNotBlank()) {
                            Log.w(LOG_TAG, "[PLAY] voicePath missing, fallback synthesis key=${intent.messageKey} path=$voicePath")
                        }
                        // Speaks the translation, or the original text when the translation is
                        // blank.
                        val textToSpeak = targetMessage.translatedText.ifBlank { targetMessage.originalText }
                        if (textToSpeak.isBlank()) {
                            Log.w(LOG_TAG, "[PLAY] empty tts text key=${intent.messageKey}")
                            return@launch
                        }
                        pendingTtsKey = intent.messageKey
                        pendingTtsMessageId = targetMessage.id?.toLong()
                        // A key of id_42 gives a file named <millis>_id_42.mp3 in cacheDir; the
                        // timestamp keeps repeated syntheses of one item from sharing a file.
                        val filePath = appContext.cacheDir.absolutePath + "/" +
                                System.currentTimeMillis() + "_" + intent.messageKey + ".mp3"
                        Log.i(LOG_TAG, "[PLAY] fallback synthesis key=${intent.messageKey} tempPath=$filePath")
                        // The result comes back asynchronously through loadAudioListSuccess, which
                        // plays it and saves its path.
                        ttsPresenter.refreshData(appContext, textToSpeak, toLanguageCode, filePath)
                    } else {
                        Log.i(LOG_TAG, "[PLAY] direct file key=${intent.messageKey} path=$voicePath")
                        ttsPort.playMessage(intent.messageKey, voicePath)
                    }
                }
            }
            is ChatAction.DeleteMessageSwiped -> {
                // Deletion needs a database id, so messages keyed only by time are ignored.
                val targetMessage = mutableTimelineMessages.value.find { buildMessageKey(it) == intent.messageKey }
                val messageId = targetMessage?.id?.toLong()
                if (messageId == null) {
                    Log.w(LOG_TAG, "[TIMELINE] delete ignored, missing id key=${intent.messageKey}")
                    return
                }
                scope.launch {
                    // Playback of the item is stopped first, so the active key never points at a
                    // removed row.
                    if (mutableActivePlayingKey.value == intent.messageKey) {
                        Log.i(LOG_TAG, "[TIMELINE] stop playback before delete key=${intent.messageKey}")
                        ttsPort.stopAll()
                        mutableActivePlayingKey.value = null
                    }
                    // The visible list changes only when the repository's observed flow emits
                    // again.
                    timelineRepository.deleteMessage(messageId)
                    Log.i(LOG_TAG, "[TIMELINE] deleted key=${intent.messageKey}, id=$messageId")
                }
            }
            is ChatAction.WordClicked,
            is ChatAction.SegmentClicked -> Unit
        }
    }

    /**
     * Re-reads settings that may have changed elsewhere. Auto-broadcast is acted on only when it
     * differs from the cached value, and turning it off stops audio and unmutes.
     */
    fun refreshRuntimeSettings() {
        val updatedEnabled = SPUtils.getInstance().getBoolean("sp_key_auto_broadcast_voice", true)
        if (updatedEnabled != autoBroadcastOn) {
            autoBroadcastOn = updatedEnabled
            mutableAutoBroadcastEnabled.value = updatedEnabled
            Log.i(LOG_TAG, "[AUDIO] refresh autoBroadcast=$updatedEnabled")
            if (!updatedEnabled) {
                scope.launch {
                    ttsPort.stopAll()
                    setAudioInputMutedForTts(false, "auto broadcast refresh disabled")
                }
            }
        }
        // If the mute-during-TTS setting was switched off while input is muted, input is restored
        // now instead of waiting for the timeout.
        if (!isMuteInputDuringTtsEnabled() && ttsInputMuted) {
            scope.launch {
                setAudioInputMutedForTts(false, "mute setting disabled")
            }
        }
    }

    /**
     * 释放 TTS 资源并恢复音频输入，避免页面销毁后播放悬挂。
     */
    fun release() {
        // The timeout is cancelled before the unmute coroutine is launched; ttsPort.release is
        // called right after the launch, without waiting for it.
        ttsMuteJob?.cancel()
        scope.launch { setAudioInputMutedForTts(false, "orchestrator release") }
        ttsPort.release()
    }

    /**
     * Only Connected, Listening and Speaking count as live; this gates streamed speech playback.
     */
    private fun isLiveSession(): Boolean {
        return when (mutableSessionState.value) {
            SessionState.Connected,
            SessionState.Listening,
            SessionState.Speaking -> true
            else -> false
        }
    }

    private fun emitUserMessage(message: String) {
        // Suppresses blank text, the fixed internal strings and the text that
        // buildPreconditionReason returns when every check passed.
        if (message.isBlank() || message in IGNORED_MESSAGES ||
            message == appContext.getString(R.string.feedback_type_one)
        ) {
            Log.i(LOG_TAG, "[MESSAGE] suppress internal message=$message")
            return
        }
        scope.launch {
            messageEvents.emit(message)
        }
    }

    /**
     * Subtitle and delay side effects are applied before the event reaches processEvent, so a
     * command triggered by a final subtitle already sees pendingFinalMessage.
     */
    private fun observeAsrEvents() {
        scope.launch {
            asrPort.events.collect { event ->
                when (event) {
                    is AsrEvent.Subtitle -> {
                        // A subtitle with either text blank leaves the earlier pending message in
                        // place.
                        if (event.translatedText.isNotBlank() && event.originalText.isNotBlank()) {
                            pendingFinalMessage = PendingFinalMessage(
                                sourceText = event.originalText,
                                text = event.translatedText,
                                messageTime = System.currentTimeMillis().toString(),
                                mp3Filepath = event.mp3Filepath,
                                isRead = event.isRead,
                                hasError = event.hasError
                            )
                        }
                        // A final subtitle clears the footer; an interim one shows the original
                        // text with a fixed character appended.
                        mutableLiveFooterText.value = if (event.isFinal) {
                            null
                        } else {
                            event.originalText + "\ue1df"
                        }
                        Log.i(LOG_TAG, "[ASR] subtitle final=${event.isFinal} original=${event.originalText} translated=${event.translatedText} mp3=${event.mp3Filepath ?: ""} voice=${!event.mp3Filepath.isNullOrBlank()} error=${event.hasError}")
                    }
                    is AsrEvent.WebDelay -> mutableWebDelayText.value = event.value
                    else -> Unit
                }
                // Every ASR event, including Subtitle and WebDelay, also goes to the state
                // machine.
                processEvent(event)
            }
        }
    }

    /**
     * The translation's speech plays while the session is live, auto play is on and no item playback has paused
     * recognition; the end marker passes the same gates, so finishStream only follows a stream that could have played.
     */
    private fun observeSpeechStream() {
        scope.launch {
            asrPort.speech.collect { event ->
                if (!isLiveSession() || recognitionPaused || !autoBroadcastOn) return@collect
                // Each audio chunk re-arms the mute timeout while input is muted, so a stream
                // longer than 15 seconds keeps the microphone muted.
                when (event) {
                    is SpeechEvent.TtsStreamPcm -> {
                        refreshAudioInputMuteForTts("tts pcm")
                        ttsPort.playStreamPcm(event.bytes)
                    }
                    is SpeechEvent.TtsStreamMp3 -> {
                        refreshAudioInputMuteForTts("tts mp3")
                        ttsPort.playStreamMp3(event.bytes)
                    }
                    SpeechEvent.TtsStreamEnd -> ttsPort.finishStream()
                    else -> Unit
                }
            }
        }
    }

    /**
     * Off by default when the preference was never written.
     */
    private fun isMuteInputDuringTtsEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean("sp_key_mute_input_during_tts", false)
    }

    /**
     * With the setting off, this only makes sure input is unmuted. With it on, input is muted once
     * and the timeout is re-armed on every call.
     */
    private suspend fun beginAudioInputMuteForTts(reason: String) {
        if (!isMuteInputDuringTtsEnabled()) {
            if (ttsInputMuted) setAudioInputMutedForTts(false, "mute setting off during tts")
            return
        }
        if (!ttsInputMuted) {
            Log.i(LOG_TAG, "[ASR] mute audio input for tts reason=$reason")
            ttsInputMuted = true
            asrPort.setAudioInputMuted(true)
        }
        scheduleTtsInputMuteTimeout()
    }

    /**
     * Only extends a mute that already exists; it never starts one.
     */
    private fun refreshAudioInputMuteForTts(text: String) {
        if (!ttsInputMuted) return
        scheduleTtsInputMuteTimeout()
    }

    /**
     * Cancels the previous timer so only one runs; after 15000 ms it unmutes, but only if input is
     * still muted.
     */
    private fun scheduleTtsInputMuteTimeout() {
        ttsMuteJob?.cancel()
        ttsMuteJob = scope.launch {
            delay(TTS_MUTE_TIMEOUT_MS)
            if (ttsInputMuted) {
                Log.w(LOG_TAG, "[ASR] restore audio input after tts mute timeout")
                ttsInputMuted = false
                asrPort.setAudioInputMuted(false)
            }
        }
    }

    /**
     * Always cancels the timeout. A request matching the current state is skipped, except that an
     * unmute is still sent to asrPort.
     */
    private suspend fun setAudioInputMutedForTts(muted: Boolean, reason: String) {
        ttsMuteJob?.cancel()
        ttsMuteJob = null
        if (ttsInputMuted == muted) {
            if (!muted) asrPort.setAudioInputMuted(false)
            return
        }
        ttsInputMuted = muted
        Log.i(LOG_TAG, "[ASR] set audio input muted=$muted reason=$reason")
        asrPort.setAudioInputMuted(muted)
    }

    /**
     * The connection state is copied into the device state machine and the UI flow on each
     * emission.
     */
    private fun observeDeviceEvents() {
        scope.launch {
            devicePort.connectionState.collect {
                deviceStateMachine.currentState = it
                mutableDeviceState.value = it
                Log.i(LOG_TAG, "[DEVICE] $it")
            }
        }
        scope.launch {
            devicePort.authState.collect {
                authStatus = it
                Log.i(LOG_TAG, "[DEVICE_AUTH] authenticated=${it.isAuthenticated}, message=${it.verifyMessage}")
            }
        }
        scope.launch {
            // PlaybackState has no error value: playback errors arrive as TtsEvent.Error.
            ttsPort.state.collect(PlaybackStateCollector(this@SessionOrchestrator))
        }
    }

    /**
     * Only UNAVAILABLE is acted on. The event goes through the state machine first, and cleanup
     * runs only if the resulting state is Failed.
     */
    private fun observeNetworkEvents() {
        scope.launch {
            networkPort.state.collect { state ->
                Log.i(LOG_TAG, "[NETWORK] $state")
                if (state == NetworkState.UNAVAILABLE) {
                    processEvent(AsrEvent.NetworkUnavailable(state))
                    val failedState = mutableSessionState.value
                    if (failedState is SessionState.Failed) {
                        cleanupRecognitionAfterNetworkUnavailable(failedState)
                    }
                }
            }
        }
    }

    private fun observeTimeline() {
        scope.launch {
            timelineRepository.observeTimelineMessages().collect { messages ->
                mutableTimelineMessages.value = messages
                Log.i(LOG_TAG, "[TIMELINE] count=${messages.size}")
            }
        }
    }

    /**
     * Reports the first failing check, in the order microphone permission, network, device. A
     * device failure shows the auth message when the device is unauthenticated and that message is
     * non-blank; otherwise it shows the generic not-ready text.
     */
    private fun buildPreconditionReason(): String {
        return when {
            !permissionPort.hasMicPermission() -> appContext.getString(R.string.startup_permission_denied_title)
            !networkPort.isAvailable() -> appContext.getString(R.string.practice_sync_toast_network_error)
            !devicePort.isReady() -> {
                if (!authStatus.isAuthenticated && authStatus.verifyMessage.isNotBlank()) {
                    authStatus.verifyMessage
                } else {
                    appContext.getString(R.string.home_device_not_ready)
                }
            }
            else -> appContext.getString(R.string.feedback_type_one)
        }
    }

    /**
     * Playback events drive the active key and the input mute. Ends and errors always unmute; only
     * an end can resume paused recognition.
     */
    private fun observeTtsEvents() {
        scope.launch {
            ttsPort.events.collect { event ->
                when (event) {
                    is TtsEvent.FileStarted -> {
                        mutableActivePlayingKey.value = event.messageKey
                        beginAudioInputMuteForTts("playback started")
                    }
                    is TtsEvent.FileCompleted, TtsEvent.StreamDrained -> {
                        // Read before unmuting, so the decision uses the state at the moment
                        // playback ended.
                        val shouldResumeRecognition = when (mutableSessionState.value) {
                            SessionState.Listening,
                            SessionState.Speaking -> true
                            else -> false
                        }
                        setAudioInputMutedForTts(false, "playback finished")
                        mutableActivePlayingKey.value = null
                        // Recognition is reconnected and restarted only when it was paused and the
                        // session is still Listening or Speaking; otherwise the pause flag is just
                        // cleared.
                        if (recognitionPaused && shouldResumeRecognition) {
                            recognitionPaused = false
                            asrPort.connect()
                            asrPort.startRecognition()
                        }
                        if (recognitionPaused) {
                            recognitionPaused = false
                        }
                    }
                    is TtsEvent.Error -> {
                        setAudioInputMutedForTts(false, "playback error")
                        mutableActivePlayingKey.value = null
                    }
                }
            }
        }
    }

    /**
     * Runs synchronously. The new state is published before commands run in list order, so a
     * command that calls processEvent again, as CheckPreconditions does, starts from the updated
     * state.
     */
    private fun processEvent(event: AsrEvent) {
        val previousState = mutableSessionState.value
        val result = stateMachine.transition(previousState, event)
        mutableSessionState.value = result.newState
        Log.i(LOG_TAG, "[SESSION] event=${event::class.java.simpleName} $previousState -> ${result.newState} commands=${result.commands}")
        result.commands.forEach(::executeCommand)
    }

    private fun stopTtsImmediately(reason: String) {
        Log.i(LOG_TAG, "[PLAY] stop tts immediately reason=$reason")
        // UNDISPATCHED starts stopAll in the caller's frame, before the following processEvent
        // call runs.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            ttsPort.stopAll()
        }
    }

    /**
     * Stops all audio, unmutes and marks recognition paused. In any live or idle state it also
     * tears down recognition and sets Finished directly.
     */
    private suspend fun prepareForItemPlayback(messageKey: String) {
        ttsPort.stopAll()
        mutableActivePlayingKey.value = null
        setAudioInputMutedForTts(false, "prepare item playback")
        recognitionPaused = true
        when (mutableSessionState.value) {
            SessionState.Idle,
            SessionState.Connected,
            SessionState.Speaking,
            SessionState.Listening,
            SessionState.Paused -> {
                val previousState = mutableSessionState.value
                Log.i(LOG_TAG, "[PLAY] stop recognition before item playback key=$messageKey state=$previousState")
                asrPort.stopRecognition()
                asrPort.disconnect()
                setAudioInputMutedForTts(false, "item playback stop recognition")
                mutableLiveFooterText.value = null
                mutableWebDelayText.value = DEFAULT_WEB_DELAY
                // Set without the state machine, so no commands run for this change.
                mutableSessionState.value = SessionState.Finished
                Log.i(LOG_TAG, "[SESSION] itemPlayback $previousState -> ${SessionState.Finished}")
            }
            SessionState.Finished,
            is SessionState.Failed -> Unit
        }
    }

    /**
     * Tears down recognition, audio and mute after the network drop has moved the session to
     * Failed, and resets the footer and delay text.
     */
    private suspend fun cleanupRecognitionAfterNetworkUnavailable(state: SessionState.Failed) {
        Log.i(LOG_TAG, "[NETWORK] cleanup after unavailable state=$state")
        asrPort.stopRecognition()
        asrPort.disconnect()
        ttsPort.stopAll()
        setAudioInputMutedForTts(false, "network unavailable")
        recognitionPaused = false
        mutableLiveFooterText.value = null
        mutableWebDelayText.value = DEFAULT_WEB_DELAY
    }

    private fun executeCommand(command: SessionCommand) {
        when (command) {
            SessionCommand.CheckPreconditions -> {
                // Same three checks, in the same order, as buildPreconditionReason; the result is
                // fed back synchronously as a pass or fail event.
                val passed = permissionPort.hasMicPermission() && networkPort.isAvailable() && devicePort.isReady()
                Log.i(LOG_TAG, "[CMD] CheckPreconditions passed=$passed")
                if (passed) processEvent(AsrEvent.PreconditionsPassed)
                else processEvent(AsrEvent.PreconditionsFailed(buildPreconditionReason()))
            }
            // Only a failed connect produces an event here. A failure without an exception message
            // falls back to the connect-failed string.
            SessionCommand.ConnectSocket -> scope.launch {
                Log.i(LOG_TAG, "[CMD] ConnectSocket")
                val result = asrPort.connect()
                if (result.isFailure) {
                    val message = result.exceptionOrNull()?.message
                    Log.e(LOG_TAG, "[CMD] ConnectSocket failed: $message")
                    processEvent(AsrEvent.SocketOpenFailed(message ?: appContext.getString(R.string.history_connect_failed)))
                }
            }
            // Stops any playback, resets the delay text and unmutes before starting, so
            // recognition never starts muted or over playing audio.
            SessionCommand.StartRecognition -> scope.launch {
                Log.i(LOG_TAG, "[CMD] StartRecognition (stop playback first)")
                ttsPort.stopAll()
                mutableActivePlayingKey.value = null
                mutableWebDelayText.value = DEFAULT_WEB_DELAY
                setAudioInputMutedForTts(false, "start recognition")
                recognitionPaused = false
                asrPort.startRecognition()
            }
            // After the full teardown it reports StopCompleted, so the state machine finishes the
            // stop only once the ports are closed.
            SessionCommand.StopRecognition -> scope.launch {
                Log.i(LOG_TAG, "[CMD] StopRecognition")
                ttsPort.stopAll()
                asrPort.stopRecognition()
                asrPort.disconnect()
                setAudioInputMutedForTts(false, "stop recognition")
                recognitionPaused = false
                mutableActivePlayingKey.value = null
                mutableLiveFooterText.value = null
                mutableWebDelayText.value = DEFAULT_WEB_DELAY
                processEvent(AsrEvent.StopCompleted)
            }
            SessionCommand.DisconnectSocket -> scope.launch {
                Log.i(LOG_TAG, "[CMD] DisconnectSocket")
                asrPort.disconnect()
            }
            // Even with nothing pending, FinalPersisted is still sent, so the state machine always
            // gets the completion event.
            SessionCommand.PersistFinalMessage -> scope.launch {
                val pending = pendingFinalMessage
                if (pending == null) {
                    pendingFinalMessage = null
                    processEvent(AsrEvent.FinalPersisted)
                    return@launch
                }
                Log.i(LOG_TAG, "[CMD] PersistFinalMessage textLen=${pending.text.length} hasVoice=${!pending.mp3Filepath.isNullOrBlank()}")
                timelineRepository.insertFinalMessage(pending)
                // Mutes input ahead of the expected spoken translation when auto-broadcast is on
                // and no item playback has paused recognition.
                if (autoBroadcastOn && !recognitionPaused) {
                    beginAudioInputMuteForTts("final message persisted")
                }
                pendingFinalMessage = null
                processEvent(AsrEvent.FinalPersisted)
            }
            is SessionCommand.EmitUserMessage -> emitUserMessage(command.message)
        }
    }

    /**
     * Produces id_42 for a message with id 42, or time_<messageTime> when the id is null; onIntent
     * and the synthesis callback match on these keys.
     */
    private fun buildMessageKey(message: TimelineMessage): String {
        return message.id?.let { "id_$it" } ?: "time_${message.messageTime}"
    }

    /**
     * Uses the id saved when the synthesis started, and only otherwise looks up the message by
     * key; with neither, the path is not stored.
     */
    private suspend fun updateVoicePathByMessageKey(messageKey: String, voicePath: String) {
        val messageId = pendingTtsMessageId ?: mutableTimelineMessages.value
            .firstOrNull { buildMessageKey(it) == messageKey }
            ?.id
            ?.toLong()
        if (messageId != null) {
            Log.i(LOG_TAG, "[DB] updateVoicePath id=$messageId key=$messageKey path=$voicePath")
            timelineRepository.updateVoicePath(messageId, voicePath)
        } else {
            Log.w(LOG_TAG, "[DB] updateVoicePath skipped, no id for key=$messageKey")
        }
    }
}
