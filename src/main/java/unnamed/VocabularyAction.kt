/*
 * Has ten cases, five of which carry no data. The others carry the search text, a language code, a
 * whole item for a click or for playback, or only the id of a long-pressed item.
 */
package unnamed

/**
 * The intents of the vocabulary book, handled by [VocabularyViewModel.dispatch].
 */
sealed interface VocabularyAction {
    data class SearchKeywordChanged(val value: String) : VocabularyAction
    data class LanguageChanged(val code: String) : VocabularyAction
    data object ToggleSelectMode : VocabularyAction
    data object ToggleSelectAll : VocabularyAction
    data object ExitSelectMode : VocabularyAction
    data object DeleteSelected : VocabularyAction
    data object GenerateScene : VocabularyAction
    data class ItemClick(val item: VocabularyWordItemUiModel) : VocabularyAction
    data class ItemLongPress(val itemId: Long) : VocabularyAction
    data class PlayAudio(val item: VocabularyWordItemUiModel) : VocabularyAction
}
