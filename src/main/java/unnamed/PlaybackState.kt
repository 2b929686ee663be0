package unnamed

/**
 * Playback state. GlobalAudioPlaybackCoordinator keeps its session in IDLE / FILE_PLAYBACK / STREAM_TTS;
 * the TTS ports report IDLE / PLAYING_FILE / PLAYING_STREAM to their collectors.
 */
enum class PlaybackState {
    IDLE,
    FILE_PLAYBACK,
    STREAM_TTS,
    PLAYING_FILE,
    PLAYING_STREAM
}
