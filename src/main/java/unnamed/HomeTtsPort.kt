/*
 * Adapts the shared GlobalAudioPlaybackCoordinator to TtsPort for the HOME owner. Play and stop
 * requests go to the coordinator tagged PlaybackOwner.HOME. Coordinator callbacks come back
 * through a listener registered at construction and are filtered to HOME. The listener updates the
 * state flow and emits events. State becomes PLAYING_FILE when a file starts and PLAYING_STREAM
 * when a stream chunk is accepted. It returns to IDLE on completion, pause, drain or error.
 * release ends the instance's use: it stops HOME playback and removes the listener.
 */
package unnamed

import android.content.Context
import android.util.Log
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class HomeTtsPort(
    appContext: Context
) : TtsPort {
    /**
     * Keeping the application context avoids holding on to a shorter-lived Context such as an
     * Activity.
     */
    private val context = appContext.applicationContext

    private val _state = MutableStateFlow(PlaybackState.IDLE)
    override val state: Flow<PlaybackState> = _state.asStateFlow()

    /**
     * With no replay, tryEmit never suspends: events go into the 8 extra slots, and an event is
     * dropped when those slots are full or when no collector is subscribed.
     */
    private val _events = MutableSharedFlow<TtsEvent>(extraBufferCapacity = 8)
    override val events: Flow<TtsEvent> = _events.asSharedFlow()

    init {
        // Registered under the fixed LISTENER_KEY, which release passes back to unregister.
        GlobalAudioPlaybackCoordinator.registerListener(LISTENER_KEY, ::handlePlaybackEvent)
    }

    /**
     * Runs as a plain callback, so it uses tryEmit rather than a suspending emit.
     */
    private fun handlePlaybackEvent(event: AudioPlaybackEvent) {
        when (event) {
            is AudioPlaybackEvent.PlaybackStarted -> {
                // Only home files are tracked here. Events for other owners are ignored.
                if (event.owner != PlaybackOwner.HOME) return
                Log.i(LOG_TAG, "[PLAY] file started key=${event.key}")
                _state.value = PlaybackState.PLAYING_FILE
                _events.tryEmit(TtsEvent.FileStarted(event.key))
            }
            is AudioPlaybackEvent.CompletedEvent -> {
                if (event.owner != PlaybackOwner.HOME) return
                Log.i(LOG_TAG, "[PLAY] file completed key=${event.key}")
                _state.value = PlaybackState.IDLE
                _events.tryEmit(TtsEvent.FileCompleted(event.key))
            }
            is AudioPlaybackEvent.PlaybackPaused -> {
                if (event.owner != PlaybackOwner.HOME) return
                // Pausing only resets the state and emits no event.
                _state.value = PlaybackState.IDLE
            }
            is AudioPlaybackEvent.DrainedEvent -> {
                if (event.owner != PlaybackOwner.HOME) return
                Log.i(LOG_TAG, "[PLAY] stream drained")
                _state.value = PlaybackState.IDLE
                _events.tryEmit(TtsEvent.StreamDrained)
            }
            is AudioPlaybackEvent.ErrorEvent -> {
                if (event.owner != PlaybackOwner.HOME) return
                Log.e(LOG_TAG, "[PLAY] error=${event.message}")
                _state.value = PlaybackState.IDLE
                _events.tryEmit(TtsEvent.Error(event.message))
            }
        }
    }

    /**
     * The state is not reset here; it changes only when the coordinator reports a HOME event back
     * to the listener.
     */
    override suspend fun stopAll() {
        Log.i(LOG_TAG, "[PLAY] stopAll")
        GlobalAudioPlaybackCoordinator.stopOwner(PlaybackOwner.HOME)
    }

    override suspend fun playFile(path: String) {
        Log.i(LOG_TAG, "[PLAY] playFile path=$path")
        // playFile and playMessage differ only in the key; this path passes null.
        playInternal(path, key = null)
    }

    override suspend fun playMessage(key: String, path: String) {
        Log.i(LOG_TAG, "[PLAY] playMessage key=$key path=$path")
        playInternal(path, key)
    }

    private fun playInternal(path: String, key: String?) {
        val file = File(path)
        // Missing paths, directories and zero-length files are rejected before reaching the
        // coordinator. The error event is emitted but the state is left unchanged.
        if (!file.exists() || !file.isFile || file.length() <= 0L) {
            Log.w(LOG_TAG, "[PLAY] invalid file path=$path")
            _events.tryEmit(TtsEvent.Error("音频文件不可用"))
            return
        }
        GlobalAudioPlaybackCoordinator.playFile(
            context = context,
            owner = PlaybackOwner.HOME,
            key = key,
            file = file
        )
    }

    override suspend fun playStreamMp3(bytes: ByteArray) {
        // An empty chunk is ignored and leaves the state unchanged.
        if (bytes.isEmpty()) return
        val started = GlobalAudioPlaybackCoordinator.playStreamMp3(
            context = context,
            owner = PlaybackOwner.HOME,
            bytes = bytes
        )
        // The state moves to PLAYING_STREAM only when the coordinator reports the chunk was
        // accepted. A false result changes nothing and emits no event.
        if (started) {
            _state.value = PlaybackState.PLAYING_STREAM
        }
    }

    override suspend fun playStreamPcm(bytes: ByteArray) {
        if (bytes.isEmpty()) return
        val started = GlobalAudioPlaybackCoordinator.playStreamPcm(
            context = context,
            owner = PlaybackOwner.HOME,
            bytes = bytes
        )
        if (started) {
            _state.value = PlaybackState.PLAYING_STREAM
        }
    }

    /**
     * The state stays PLAYING_STREAM here; it returns to IDLE only when the coordinator later
     * sends a DrainedEvent for HOME.
     */
    override suspend fun finishStream() {
        GlobalAudioPlaybackCoordinator.finishStream(PlaybackOwner.HOME)
    }

    override fun release() {
        // Once unregistered, the instance gets no more coordinator events, so its state keeps its
        // last value.
        GlobalAudioPlaybackCoordinator.stopOwner(PlaybackOwner.HOME)
        GlobalAudioPlaybackCoordinator.unregisterListener(LISTENER_KEY)
    }

    companion object {
        const val LOG_TAG = "HOME_TTS"
        const val LISTENER_KEY = "TtsPortImpl.HOME"
    }
}
