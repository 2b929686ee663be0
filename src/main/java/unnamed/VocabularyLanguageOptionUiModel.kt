package unnamed

data class VocabularyLanguageOptionUiModel(
    val code: String,
    val displayCode: String,
    val label: String
) {
    /**
     * Two spaces separate the parts, e.g. "EN" and "English" give "EN  English".
     */
    val popupLabel: String
        get() = "$displayCode  $label"
}
