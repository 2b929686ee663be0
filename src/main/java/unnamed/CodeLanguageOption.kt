/*
 * Holds one language choice and builds its popup text.
 */
package unnamed

data class CodeLanguageOption(
    val code: String,
    val displayCode: String,
    val displayLabel: String
) {
    /**
     * Two spaces separate the fields, e.g. "en" and "English" give "en  English".
     */
    val popupLabel: String
        get() = "$displayCode  $displayLabel"
}
