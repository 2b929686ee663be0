/*
 * Turns stored vocabulary words into list-row models, one per word in input order. The select mode
 * and the set of selected ids decide checkbox, play button and highlight together. Blank phonetics
 * or translation fall back to a hidden phonetic line or the given placeholder text. The time text
 * comes from the caller's formatter.
 */
package unnamed

import com.aldazo.contutor.newproject.database.vocabulary.VocabularyWord

/**
 * Maps stored words to list rows for the current mode and selection.
 */
object VocabularyItemMapper {
    fun mapItems(
        words: List<VocabularyWord>,
        isSelectMode: Boolean,
        selectedIds: Set<Long>,
        phoneticEnabled: Boolean,
        emptyTranslationText: String,
        formatTime: (Long) -> String
    ): List<VocabularyWordItemUiModel> = words.map { word ->
        val checked = word.id in selectedIds
        // Example: in select mode with selectedIds {5}, word 5 is checked and highlighted while
        // other words are unchecked; outside select mode, highlighted stays false even when 5 is
        // in the set. playEnabled follows a non-blank audio path whether or not the button shows.
        VocabularyWordItemUiModel(
            id = word.id,
            wordText = word.word,
            phoneticText = word.phoneticSymbols,
            showPhonetic = phoneticEnabled && word.phoneticSymbols.isNotBlank(),
            translationText = word.translation.ifBlank { emptyTranslationText },
            timeText = formatTime(word.updatedAt),
            // Select mode swaps the play button for the checkbox.
            showCheckbox = isSelectMode,
            isChecked = checked,
            showPlayButton = !isSelectMode,
            playEnabled = word.audioStream.isNotBlank(),
            highlighted = isSelectMode && checked,
            audioPath = word.audioStream,
            language = word.language,
            targetLanguage = word.targetLanguage,
            sourceSentence = word.sourceSentence,
            translatedSentence = word.translatedSentence
        )
    }
}
