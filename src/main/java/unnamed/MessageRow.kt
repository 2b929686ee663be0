package unnamed

/** One message row of the Home timeline; its stable id is the message key. */
data class MessageRow(
    private val id: String,
    val languagePairText: String,
    val showLanguagePair: Boolean,
    val timeText: String,
    val originalText: String,
    val translatedText: String,
    val voicePath: String?,
    val showSegmentAction: Boolean,
    val showSegmentLoading: Boolean,
    val segmentWords: List<SegmentWord>,
) : StableIdProvider {
    override fun getStableId(): String = id
}
