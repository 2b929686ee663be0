/*
 * Immutable holder grouping one word entry's display strings, show and enable flags, audio path,
 * language strings and sentence pair.
 */
package unnamed

/**
 * As a data class, instances with equal fields compare equal, and copy() can change one flag, such
 * as isChecked, while keeping every other field.
 */
data class VocabularyWordItemUiModel(
    val id: Long,
    val wordText: String,
    val phoneticText: String,
    val showPhonetic: Boolean,
    val translationText: String,
    val timeText: String,
    val showCheckbox: Boolean,
    val isChecked: Boolean,
    val showPlayButton: Boolean,
    val playEnabled: Boolean,
    val highlighted: Boolean,
    val audioPath: String,
    val language: String,
    val targetLanguage: String,
    val sourceSentence: String,
    val translatedSentence: String
)
