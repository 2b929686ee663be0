/*
 * Holds one timeline entry: a timestamped original and translated text pair, with an optional
 * voice path, language codes and names, and segmented words.
 */
package unnamed

data class TimelineMessage(
    val id: Int?,
    val messageTime: Long,

    val originalText: String,
    val translatedText: String,

    val voicePath: String?,

    val type: Int,
    val isLangCode: String?,
    val fromLanguageCode: String?,
    val toLanguageCode: String?,
    val fromLanguageKeyName: String?,
    val toLanguageKeyName: String?,

    val segmentWords: List<String>,
)
