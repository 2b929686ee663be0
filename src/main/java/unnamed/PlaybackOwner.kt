package unnamed

/**
 * Who holds the global audio playback (GlobalAudioPlaybackCoordinator lets one owner play at a time).
 */
enum class PlaybackOwner {
    HOME,
    VOCABULARY,
    PRACTICE
}
