package unnamed

/** Last step of word segmentation / saving. */
sealed interface LexicalState {
    data object Idle : LexicalState
    data class Notice(val messageKey: String) : LexicalState
    data class WordShown(val word: String) : LexicalState
    data class Error(val message: String) : LexicalState
}
