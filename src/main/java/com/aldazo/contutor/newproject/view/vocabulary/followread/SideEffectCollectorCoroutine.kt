/*
 * Collects the activity view model's side-effect flow, handing each emitted value to
 * SideEffectToastCollector while suspended.
 */
package com.aldazo.contutor.newproject.view.vocabulary.followread

internal class SideEffectCollectorCoroutine(
    private val activity: VocabularyFollowReadActivity
) {
    suspend fun collect() {
        activity.viewModel.sideEffects.collect(SideEffectToastCollector)
    }
}
