/*
 * Holds the text shown in a voice footer row, including whether the language pair is shown, and
 * reports a stable id that defaults to "voice_footer".
 */
package unnamed

data class LiveFooterTimelineItem(
    private val stableId: String = "voice_footer",
    val languagePairText: String,
    val showLanguagePair: Boolean,
    val statusText: String,
    val voiceText: String
) : StableIdProvider {
    override fun getStableId(): String = stableId
}
