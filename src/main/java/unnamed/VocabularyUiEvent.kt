/*
 * Sealed set of one-off UI events (toasts, navigation, audio playback, success notices), so a when
 * over VocabularyUiEvent can cover every case without an else branch.
 */
package unnamed

sealed interface VocabularyUiEvent {
    data class ShowToast(val message: String) : VocabularyUiEvent
    data class NavigateToFollowRead(val item: VocabularyWordItemUiModel) : VocabularyUiEvent
    data class PlayWordAudio(val wordId: Long, val audioPath: String) : VocabularyUiEvent
    data object ShowSelectEmptyTip : VocabularyUiEvent
    /**
     * The generated equals compares this array by reference, not by its contents.
     */
    data class NavigateToGenerateSceneConfig(
        val wordIds: LongArray
    ) : VocabularyUiEvent
    data class ShowGenerateSceneSuccess(
        val taskId: Long,
        val previewWords: List<String> = emptyList()
    ) : VocabularyUiEvent
    data class ShowDeleteSuccess(val count: Int) : VocabularyUiEvent
}
