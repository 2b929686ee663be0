/*
 * Collects the view model's UI-state flow, passing each state to a new UiStateRenderCollector
 * bound to the activity.
 */
package com.aldazo.contutor.newproject.view.vocabulary.followread

internal class UiStateCollectorCoroutine(
    private val activity: VocabularyFollowReadActivity
) {
    suspend fun collect() {
        activity.viewModel.uiState.collect(UiStateRenderCollector(activity))
    }
}
