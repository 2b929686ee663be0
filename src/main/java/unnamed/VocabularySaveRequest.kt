/*
 * Immutable request record pairing a required word with optional translation, pronunciation,
 * audio, language and example-sentence text.
 */
package unnamed

/**
 * Omitted fields become empty strings, so an absent value looks the same as one passed explicitly
 * empty.
 */
data class VocabularySaveRequest(
    val word: String,
    val translation: String = "",
    val phoneticSymbols: String = "",
    val audioStream: String = "",
    val languageCode: String = "",
    val sourceLanguageCode: String = "",
    val languageName: String = "",
    val sourceSentence: String = "",
    val translatedSentence: String = "",
    val fromLanguageKey: String = "",
    val toLanguageKey: String = "",
)
