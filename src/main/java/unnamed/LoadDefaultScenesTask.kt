/*
 * Loads default scenes, drops any with blank titles, and stores the rest as defaultItems in the UI
 * state.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.flow.update

suspend fun LoadDefaultScenesTask(
 context: Context,
 viewModel: PracticeViewModel
) {
 val defaultScenes = DefaultPracticeSceneProvider.load(context)
  .filterNot { it.title.isBlank() }
 viewModel.mutableUiState.update {
  it.copy(defaultItems = defaultScenes)
 }
}
