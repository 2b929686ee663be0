/*
 * Holds the immutable vocabulary screen state: word list, language choice, search keyword,
 * selection counts, prebuilt display texts and flags for the action bar, scene generation and
 * empty view. Every field defaults to empty, zero or false.
 */
package unnamed

data class VocabularyUiState(
    val items: List<VocabularyWordItemUiModel> = emptyList(),
    val languageOptions: List<CodeLanguageOption> = emptyList(),
    val currentLanguageCode: String = "",
    val currentLanguageLabel: String = "",
    val keyword: String = "",
    val isSelectMode: Boolean = false,
    val selectedCount: Int = 0,
    val totalCount: Int = 0,
    val allSelected: Boolean = false,
    val countText: String = "",
    val selectAllText: String = "",
    val showBottomActionBar: Boolean = false,
    val showGenerateScene: Boolean = false,
    val enableGenerateScene: Boolean = false,
    val showEmpty: Boolean = false,
    val emptyTitleText: String = "",
    val emptyDescText: String = ""
)
