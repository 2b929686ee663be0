/*
 * Checks that a vocabulary audio path names a non-empty file, then asks
 * GlobalAudioPlaybackCoordinator to play it under the VOCABULARY owner, keyed by its absolute
 * path. Stopping also goes through the coordinator by owner, not by file. A listener registered
 * under this instance's tag keeps only VOCABULARY events and reposts them to the main thread.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File

/**
 * Owns vocabulary word audio playback through the global singleton coordinator.
 */
class VocabularyAudioController(context: Context) {

    private val appContext = context.applicationContext
    /**
     * Including hashCode gives each controller instance a distinct tag for registering and
     * unregistering its coordinator listener.
     */
    private val ownerTag = "VocabularyAudioController@${hashCode()}"
    private val mainHandler = Handler(Looper.getMainLooper())
    private var playbackListener: PlaybackListener? = null

    interface PlaybackListener {
        fun onPlaybackStopped()
    }

    sealed interface AudioResult {
        data object Success : AudioResult

        data object AudioUnavailable : AudioResult
    }

    fun playAudio(audioPath: String): AudioResult {
        if (audioPath.isBlank()) {
            return AudioResult.AudioUnavailable
        }

        val file = File(audioPath)
        // A missing path, a directory or a zero-byte file is rejected before the coordinator is
        // called, and is reported the same way as a start the coordinator refuses.
        if (!file.exists() || !file.isFile || file.length() <= 0L) {
            return AudioResult.AudioUnavailable
        }

        val playbackOwnerKey = file.absolutePath
        val started = GlobalAudioPlaybackCoordinator.playFile(
            context = appContext,
            owner = PlaybackOwner.VOCABULARY,
            key = playbackOwnerKey,
            file = file
        )
        return if (started) {
            AudioResult.Success
        } else {
            AudioResult.AudioUnavailable
        }
    }

    fun setPlaybackListener(listener: PlaybackListener?) {
        playbackListener = listener
        // Clearing the listener also unregisters from the coordinator. Each non-null listener
        // registers again under the same tag.
        if (listener == null) {
            GlobalAudioPlaybackCoordinator.unregisterListener(ownerTag)
            return
        }

        // Only completion, pause and error count as stopped; drained and started events are ignored.
        GlobalAudioPlaybackCoordinator.registerListener(ownerTag) { event ->
            when (event) {
                is AudioPlaybackEvent.CompletedEvent -> notifyIfVocabulary(event.owner)
                is AudioPlaybackEvent.PlaybackPaused -> notifyIfVocabulary(event.owner)
                is AudioPlaybackEvent.ErrorEvent -> notifyIfVocabulary(event.owner)
                is AudioPlaybackEvent.DrainedEvent,
                is AudioPlaybackEvent.PlaybackStarted -> Unit
            }
        }
    }

    fun stopCurrentPlayback() {
        GlobalAudioPlaybackCoordinator.stopOwner(PlaybackOwner.VOCABULARY)
    }

    private fun notifyIfVocabulary(owner: PlaybackOwner) {
        if (owner == PlaybackOwner.VOCABULARY) {
            notifyPlaybackStopped()
        }
    }

    private fun notifyPlaybackStopped() {
        // The callback runs on the main thread whatever thread the coordinator used, and
        // playbackListener is read only when the post runs, so a listener cleared in between is
        // skipped.
        mainHandler.post {
            playbackListener?.onPlaybackStopped()
        }
    }
}
