/*
 * Sealed set of one-off UI events (toasts, navigation, audio playback, success notices), so a when
 * over UiEvent can cover every case without an else branch.
 */
package unnamed

sealed interface UiEvent {
    data class ShowToast(val message: String) : UiEvent
    data class NavigateToFollowRead(val item: VocabularyWordItemUiModel) : UiEvent
    data class PlayWordAudio(val wordId: Long, val audioPath: String) : UiEvent
    data object ShowSelectEmptyTip : UiEvent
    /**
     * The generated equals compares this array by reference, not by its contents.
     */
    data class NavigateToGenerateSceneConfig(
        val wordIds: LongArray
    ) : UiEvent
    data class ShowGenerateSceneSuccess(
        val taskId: Long,
        val previewWords: List<String> = emptyList()
    ) : UiEvent
    data class ShowDeleteSuccess(val count: Int) : UiEvent
}
