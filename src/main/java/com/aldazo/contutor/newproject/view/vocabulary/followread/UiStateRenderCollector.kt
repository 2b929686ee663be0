/*
 * A flow collector that forwards each emitted VocabularyFollowReadUiState to the activity's
 * renderState, so rendering runs in the context of whichever coroutine is collecting the flow.
 */
package com.aldazo.contutor.newproject.view.vocabulary.followread

import com.aldazo.contutor.newproject.view.vocabulary.followread.model.VocabularyFollowReadUiState
import kotlinx.coroutines.flow.FlowCollector

internal class UiStateRenderCollector(
    private val activity: VocabularyFollowReadActivity
) : FlowCollector<VocabularyFollowReadUiState> {
    override suspend fun emit(value: VocabularyFollowReadUiState) {
        activity.renderState(value)
    }
}
