package unnamed

/** What happens to word segmentation and word saving on the Home timeline (StateReducer folds them). */
sealed interface LexicalEvent {
    data class Notify(val messageKey: String) : LexicalEvent
    data class WordLookup(val word: String) : LexicalEvent
    data object Reset : LexicalEvent
    data object Cancel : LexicalEvent
    data class Error(val message: String) : LexicalEvent
    data class SegmentRequested(val messageKey: String, val sentence: String) : LexicalEvent
    data class SegmentLoaded(val words: List<String>) : LexicalEvent
    data class SaveRequested(val messageKey: String, val word: String, val sentence: String) : LexicalEvent
    data class WordCollected(val word: String) : LexicalEvent
}
