package unnamed

/** The timeline's messages, its live footer text and its segmentation state. */
data class TimelineUiState(
    val timelineMessages: List<TimelineMessage>,
    val liveFooterText: String?,
    val segmentUiState: LexicalUiState,
)
