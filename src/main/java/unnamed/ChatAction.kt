/*
 * Defines the user actions a chat screen can emit; stateless clicks are singleton objects, and
 * actions that carry data are data classes compared by value.
 */
package unnamed

/**
 * Being sealed, a when over ChatAction can be checked exhaustively without an else branch.
 */
sealed interface ChatAction {
    data class LanguageChanged(
        val fromLabel: String,
        val toLabel: String,
        val fromCode: String,
        val toCode: String,
        val fromKeyName: String,
        val toKeyName: String,
        val fromLanguageJson: String,
        val toLanguageJson: String
    ) : ChatAction
    data object StartClicked : ChatAction
    data object StopClicked : ChatAction
    data object ToggleAutoBroadcast : ChatAction
    data object RetryClicked : ChatAction
    /**
     * voicePath is nullable, so handlers must cope with a message that has no voice file path.
     */
    data class PlayMessageClicked(val messageKey: String, val voicePath: String?) : ChatAction
    data class WordClicked(val messageKey: String, val word: String, val sentence: String) : ChatAction
    data class SegmentClicked(val messageKey: String, val sentence: String) : ChatAction
    data class DeleteMessageSwiped(val messageKey: String) : ChatAction
}
