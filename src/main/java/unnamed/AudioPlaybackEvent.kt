package unnamed

/**
 * Events GlobalAudioPlaybackCoordinator sends to its listeners, each naming the owner (and the key of the
 * file) it concerns.
 */
sealed class AudioPlaybackEvent {
    abstract val owner: PlaybackOwner

    /** A file has been handed to the player. */
    data class PlaybackStarted(override val owner: PlaybackOwner, val key: String?) : AudioPlaybackEvent()

    /** A file played to its end. */
    data class CompletedEvent(override val owner: PlaybackOwner, val key: String?) : AudioPlaybackEvent()

    /** The owner was stopped or displaced by another owner. */
    data class PlaybackPaused(override val owner: PlaybackOwner, val key: String?) : AudioPlaybackEvent()

    /** A finished stream has played out. */
    data class DrainedEvent(override val owner: PlaybackOwner) : AudioPlaybackEvent()

    /** The owner's audio could not be played. */
    data class ErrorEvent(override val owner: PlaybackOwner, val key: String?, val message: String) : AudioPlaybackEvent()
}
