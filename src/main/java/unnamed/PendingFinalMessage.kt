package unnamed

/** A final subtitle waiting to be stored as a timeline message; messageTime is epoch millis as text. */
data class PendingFinalMessage(
    val sourceText: String,
    val text: String,
    val messageTime: String,
    val mp3Filepath: String?,
    val isRead: Boolean,
    val hasError: Boolean,
)
