/*
 * Tracks a single owner, an optional key and a state for app audio, so that starting a file or a
 * streamed chunk for one owner stops whatever another owner was playing. Public calls are
 * @Synchronized on the object, and each start goes through switchSession. switchSession stops
 * every engine and rewrites the session only when owner, key or state changes, then reports a
 * PlaybackPaused event for a displaced owner. File completion arrives through
 * AudioCompletionRegistry and drain arrives from the realtime player's callback. Every event goes
 * both to the shared flow and to the registered listeners. The completion hook is installed only
 * by the first playFile call.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.aldazo.contutor.newproject.webscoket.aecrecording.PcmNewAudioManager
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.RecordInputMode
import com.aldazo.contutor.utils.AudioManagerUtil
import com.aldazo.contutor.view.ai.gpt.manager.AudioPlayerManager
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 全局音频唯一状态机
 *
 * 全局只允许一个音频会话拥有当前播放权
 */
object GlobalAudioPlaybackCoordinator {
    private val audioPlayerManager = AudioPlayerManager.getInstance()
    private const val TAG = "GLOBAL_AUDIO"
    private const val COORDINATOR_NAME = "GlobalAudioPlaybackCoordinator"
    /**
     * Set once by ensureListenerRegistered, which is reached only from the synchronized playFile,
     * so the completion hook is registered a single time.
     */
    private var listenerRegistered = false
    /**
     * Created lazily in switchSession and kept afterwards; stopping calls stop on it but never
     * resets it to null.
     */
    private var realtimePlayer: RealtimeTtsPlayer? = null
    private var currentOwner: PlaybackOwner? = null
    private var currentKey: String? = null
    /**
     * IDLE goes together with currentOwner and currentKey being null; switchSession only ever sets
     * FILE_PLAYBACK or STREAM_TTS.
     */
    private var state: PlaybackState = PlaybackState.IDLE
    /**
     * Up to 32 events can wait for slow collectors, and beyond that tryEmit fails and the event is
     * dropped. When there are no collectors, an event is not kept at all.
     */
    private val mutableEvents = MutableSharedFlow<AudioPlaybackEvent>(extraBufferCapacity = 32)
    /**
     * Registering again under the same key replaces the earlier listener.
     */
    private val listeners = ConcurrentHashMap<String, (AudioPlaybackEvent) -> Unit>()

    val events = mutableEvents.asSharedFlow()

    @Synchronized
    fun playFile(
        context: Context,
        owner: PlaybackOwner,
        key: String?,
        file: File,
        repeatCount: Int = 1
    ): Boolean {
        ensureListenerRegistered()
        val appContext = context.applicationContext
        // Invalid files return before switchSession, so a missing, non-regular or empty file
        // leaves the current session and its audio untouched.
        if (!file.exists() || !file.isFile || file.length() <= 0L) {
            Log.w(TAG, "[FILE] invalid owner=$owner key=$key path=${file.absolutePath}")
            emitEvent(
                AudioPlaybackEvent.ErrorEvent(
                    owner = owner,
                    key = key,
                    message = "音频文件不可用"
                )
            )
            return false
        }
        // If owner, key and FILE_PLAYBACK all match the current session, the engines are not
        // stopped here. PlaybackStarted is still emitted and the file is handed to the player
        // again.
        switchSession(owner, key, PlaybackState.FILE_PLAYBACK, appContext)
        Log.i(TAG, "[FILE] play owner=$owner key=$key path=${file.absolutePath}")
        emitEvent(
            AudioPlaybackEvent.PlaybackStarted(
                owner = owner,
                key = key
            )
        )
        audioPlayerManager.playAudioFile(AudioManagerUtil.getInstance().audioManager, file, repeatCount)
        return true
    }

    @Synchronized
    fun playStreamPcm(context: Context, owner: PlaybackOwner, bytes: ByteArray): Boolean {
        if (bytes.isEmpty()) {
            return false
        }
        // Only the same owner's file playback blocks a chunk; a chunk from a different owner takes
        // over the session instead.
        if (shouldIgnoreStream(owner)) {
            Log.i(TAG, "[STREAM] ignore pcm owner=$owner size=${bytes.size} session=$state")
            return false
        }
        // Streams use a null key, so after the first chunk from an owner stops the engines, later
        // chunks from that owner match the session and return early from switchSession without
        // stopping anything.
        switchSession(owner, null, PlaybackState.STREAM_TTS, context.applicationContext)
        realtimePlayer?.playPcm(bytes)
        return true
    }

    @Synchronized
    fun playStreamMp3(context: Context, owner: PlaybackOwner, bytes: ByteArray): Boolean {
        if (bytes.isEmpty()) {
            return false
        }
        if (shouldIgnoreStream(owner)) {
            Log.i(TAG, "[STREAM] ignore mp3 owner=$owner size=${bytes.size} session=$state")
            return false
        }
        switchSession(owner, null, PlaybackState.STREAM_TTS, context.applicationContext)
        realtimePlayer?.playMp3(bytes)
        return true
    }

    @Synchronized
    fun finishStream(owner: PlaybackOwner) {
        // The session stays STREAM_TTS after finishing. It ends only through stopOwner, stopAll,
        // releaseOwner or a start from a different owner or in a different state.
        if (currentOwner == owner && state == PlaybackState.STREAM_TTS) {
            realtimePlayer?.finishStream()
            Log.i(TAG, "[STREAM] finish owner=$owner, keep session for continuous realtime playback")
        }
    }

    @Synchronized
    fun stopOwner(owner: PlaybackOwner) {
        if (currentOwner != owner) {
            return
        }
        // Captured before clearCurrentSession nulls it, so the paused event can still name the
        // key.
        val stoppedKey = currentKey
        stopPlaybackEngines()
        clearCurrentSession()
        Log.i(TAG, "[STOP] owner=$owner key=$stoppedKey")
        emitEvent(
            AudioPlaybackEvent.PlaybackPaused(
                owner = owner,
                key = stoppedKey
            )
        )
    }

    @Synchronized
    fun stopAll() {
        // Engines are stopped even when no session exists, but a paused event is emitted only if
        // an owner was current.
        val stoppedOwner = currentOwner
        val stoppedKey = currentKey
        stopPlaybackEngines()
        clearCurrentSession()
        if (stoppedOwner != null) {
            Log.i(TAG, "[STOP] all owner=$stoppedOwner key=$stoppedKey")
            emitEvent(
                AudioPlaybackEvent.PlaybackPaused(
                    owner = stoppedOwner,
                    key = stoppedKey
                )
            )
        }
    }

    @Synchronized
    fun releaseOwner(owner: PlaybackOwner) {
        // The nested synchronized call re-enters the same monitor, so this behaves exactly like
        // stopOwner.
        stopOwner(owner)
    }

    /**
     * Not synchronized and relies on ConcurrentHashMap. Listeners are invoked from emitEvent,
     * whose callers all hold the object's lock, so a listener runs while that lock is held.
     */
    fun registerListener(key: String, listener: (AudioPlaybackEvent) -> Unit) {
        listeners[key] = listener
    }

    fun unregisterListener(key: String) {
        listeners.remove(key)
    }

    private fun ensureListenerRegistered() {
        if (listenerRegistered) {
            return
        }
        AudioCompletionRegistry.register(COORDINATOR_NAME) {
            handleFilePlaybackCompleted()
        }
        listenerRegistered = true
    }

    private fun ensureRealtimePlayer(context: Context) {
        if (realtimePlayer == null) {
            // Built once with the application context. The route lambda reads currentOwner each
            // time it runs, not at creation.
            realtimePlayer = RealtimeTtsPlayer(
                context = context.applicationContext,
                onStreamDrained = { handleStreamDrained() },
                useVoiceCommunicationRoute = {
                    currentOwner == PlaybackOwner.HOME && GlobalSwitches.recordInputMode == RecordInputMode.DEVICE_AUDIO
                }
            )
        }
    }

    @Synchronized
    private fun handleFilePlaybackCompleted() {
        // A completion that arrives after a stream has taken over, or after a stop, finds a state
        // other than FILE_PLAYBACK and changes nothing.
        if (state != PlaybackState.FILE_PLAYBACK) {
            return
        }
        val owner = currentOwner ?: return
        val key = currentKey
        clearCurrentSession()
        Log.i(TAG, "[FILE] completed owner=$owner key=$key")
        emitEvent(
            AudioPlaybackEvent.CompletedEvent(
                owner = owner,
                key = key
            )
        )
    }

    @Synchronized
    private fun handleStreamDrained() {
        // Emits DrainedEvent but keeps the owner and state, so further chunks from the same owner
        // continue without a restart.
        if (state != PlaybackState.STREAM_TTS) {
            return
        }
        val owner = currentOwner ?: return
        Log.i(TAG, "[STREAM] drained owner=$owner")
        emitEvent(
            AudioPlaybackEvent.DrainedEvent(
                owner = owner
            )
        )
    }

    private fun shouldIgnoreStream(owner: PlaybackOwner): Boolean {
        return currentOwner == owner && state == PlaybackState.FILE_PLAYBACK
    }

    /**
     * Stops all three engines whatever was actually playing; PcmNewAudioManager is interrupted
     * only once it reports being initialized.
     */
    private fun stopPlaybackEngines() {
        realtimePlayer?.stop()
        audioPlayerManager.stopAudio()
        if (PcmNewAudioManager.getInstance().isInitialized()) {
            PcmNewAudioManager.getInstance().interruptAllPlayback()
        }
    }

    private fun clearCurrentSession() {
        currentOwner = null
        currentKey = null
        state = PlaybackState.IDLE
    }

    @Synchronized
    private fun switchSession(
        owner: PlaybackOwner,
        key: String?,
        newState: PlaybackState,
        appContext: Context
    ) {
        // Runs before the early return, so even a repeated chunk makes sure the realtime player
        // exists.
        ensureRealtimePlayer(appContext)
        val previousOwner = currentOwner
        val previousKey = currentKey
        val previousState = state
        // Example: owner HOME streaming with key null sends another chunk, everything matches, and
        // playback continues unstopped.
        if (previousOwner == owner && previousState == newState && previousKey == key) {
            return
        }
        // Engines stop before the fields change, so the old session's audio is cut before the new
        // one starts.
        stopPlaybackEngines()
        currentOwner = owner
        currentKey = key
        state = newState
        // A PlaybackPaused event is sent only to a different previous owner. The same owner moving
        // from a file to a stream, or to a new key, gets no paused event.
        if (previousOwner != null && previousOwner != owner) {
            emitEvent(
                AudioPlaybackEvent.PlaybackPaused(
                    owner = previousOwner,
                    key = previousKey
                )
            )
        }
        Log.i(TAG, "[SESSION] $previousOwner/$previousState -> $owner/$newState key=$key")
    }

    private fun emitEvent(event: AudioPlaybackEvent) {
        mutableEvents.tryEmit(event)
        listeners.values.forEach { listener ->
            runCatching { listener(event) }
        }
    }

}
