package unnamed

/** Segmentation state of the timeline, keyed by message key ("id_<id>" / "time_<time>"). */
data class LexicalUiState(
    val segmentWordsByMessageKey: Map<String, List<String>>,
    val segmentLoadingKeys: Set<String>,
    val collectedWordKeys: Set<String>,
    val collectingWordKeys: Set<String>,
)
