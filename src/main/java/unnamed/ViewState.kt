package unnamed

/** Everything the Home screen shows, as SessionStateReducer builds it. */
data class ViewState(
    val sessionState: SessionState = SessionState.Finished,
    val statusText: String = "",
    val isRecording: Boolean = false,
    val canControl: Boolean = false,
    val timelineItems: List<StableIdProvider> = emptyList(),
    val transcript: String? = null,
    val segmentWordsByMessageKey: Map<String, List<String>> = emptyMap(),
    val fromLanguageLabel: String = "",
    val toLanguageLabel: String = "",
    val isConnected: Boolean = false,
    val isConnecting: Boolean = false,
    val hasTimeline: Boolean = false,
    val isTimelineEmpty: Boolean = true,
    val tipText: String = "",
    val isReady: Boolean = false,
    val activePlayingKey: String? = null,
    val isAutoBroadcasting: Boolean = false,
    val webDelayText: String = "",
)
