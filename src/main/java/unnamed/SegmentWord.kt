package unnamed

/** One word chip of a message: saved already, or being saved. */
data class SegmentWord(
    val word: String,
    val isCollected: Boolean,
    val isCollecting: Boolean,
)
