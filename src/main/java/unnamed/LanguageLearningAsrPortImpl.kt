package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.BaseNewWebSocketManager
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.LanguageLearningWebSocketManager
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.WsSituationFunctionType
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.strategy.LanguageLearningStrategy
import com.aldazo.contutor.utils.SPUtils
import com.aldazo.contutor.utils.Utils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import java.io.File

/**
 * The Home session's speech recognition over the realtime speech service (LanguageLearningStrategy, "free talk"
 * mode). connect opens the websocket and sends the init for the current language pair (commands wait for the
 * open socket); recognition runs in rounds of [ROUND_TIMEOUT_MS]: each round's text and translation arrive as
 * Subtitle events, the last one final with the round's speech file, and the next round starts while recognition
 * is on. The translation's speech streams as [speech] chunks (PCM or MP3, then TtsStreamEnd) while it arrives.
 * A disconnect releases the session; the next connect builds a new one with the current microphone source.
 */
class LanguageLearningAsrPortImpl(context: Context) : AsrPort {
    private val appContext = context.applicationContext
    private val handler = Handler(Looper.getMainLooper())
    private val mutableEvents = MutableSharedFlow<AsrEvent>(extraBufferCapacity = 64)
    override val events: Flow<AsrEvent> = mutableEvents.asSharedFlow()
    private val mutableSpeech = MutableSharedFlow<SpeechEvent>(extraBufferCapacity = 1024)
    override val speech: Flow<SpeechEvent> = mutableSpeech.asSharedFlow()

    private var strategy: LanguageLearningStrategy? = null
    private var fromCode = SessionOrchestrator.DEFAULT_FROM_LANGUAGE
    private var toCode = SessionOrchestrator.DEFAULT_TO_LANGUAGE
    @Volatile
    private var recognizing = false

    private val listener = object : BaseNewWebSocketManager.AsrDataListener {
        override fun onMessageContinuous(text: String?, trans: String?, ttsPath: String?, startTimeId: String?, isFinal: Boolean) {
            mutableEvents.tryEmit(AsrEvent.Subtitle(text.orEmpty(), trans.orEmpty(), isFinal, ttsPath?.takeIf { it.isNotBlank() }))
            // The manager finishes the round after this call, so the next round starts from the queue.
            if (isFinal && recognizing) handler.post { if (recognizing) startRound() }
        }

        override fun onTts(file: File?) = Unit

        override fun onTtsEnd() {
            mutableSpeech.tryEmit(SpeechEvent.TtsStreamEnd)
        }

        override fun onStopRecord() = Unit

        override fun onError(code: Int, message: String?) {
            Log.e(TAG, "speech error $code $message")
            mutableEvents.tryEmit(AsrEvent.SocketOpenFailed(message ?: code.toString()))
        }
    }

    override suspend fun connect(): Result<Unit> = runCatching {
        val session = strategy ?: LanguageLearningStrategy(appContext).also { strategy = it }
        session.setAsrDataListener(listener)
        (session.instance as LanguageLearningWebSocketManager).setOnTtsMp3Listener { bytes, _, _, _, _, format ->
            mutableSpeech.tryEmit(if (format.contains("pcm", true)) SpeechEvent.TtsStreamPcm(bytes) else SpeechEvent.TtsStreamMp3(bytes))
        }
        val headers = hashMapOf("uid" to SPUtils.getInstance().getString("KEY_UID"), "appVersion" to Utils.getVersion(appContext))
        session.startAsrSocket(appContext, ApiConfig.speechWsUrl, "", "", "", headers, TRANS_MODE)
        session.sendInitCommand(fromCode, toCode, "16000", "2", "", "", "watchfun", TRANS_MODE)
        mutableEvents.emit(AsrEvent.SocketOpened)
    }

    override fun disconnect() {
        recognizing = false
        strategy?.let {
            it.unRegisterAsrDataListener()
            it.release()
        }
        strategy = null
    }

    override fun startRecognition() {
        recognizing = true
        startRound()
    }

    override fun stopRecognition() {
        recognizing = false
        strategy?.stopAsr()
    }

    override fun setAudioInputMuted(muted: Boolean) {
        strategy?.setAudioInputMuted(muted)
    }

    override fun updateLanguage(fromCode: String, toCode: String, fromJson: String, toJson: String) {
        this.fromCode = fromCode
        this.toCode = toCode
    }

    private fun startRound() {
        strategy?.startAsr(fromCode, toCode, ROUND_TIMEOUT_MS)
    }

    companion object {
        private const val TAG = "HOME_ASR"
        /** Longest round of one utterance, as the speech manager's default (VAD_START). */
        const val ROUND_TIMEOUT_MS = 60_000L
        private val TRANS_MODE = WsSituationFunctionType.FREETALK.type
    }
}
