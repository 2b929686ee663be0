package unnamed

import com.aldazo.contutor.newproject.database.practice.PracticeSceneEntity
import kotlinx.coroutines.flow.update

suspend fun NonBlankScenesCollector(
 viewModel: PracticeViewModel,
 scenes: List<PracticeSceneEntity>
) {
 // Scenes with blank titles are dropped, so showEmpty is true when every scene is blank.
 val visibleScenes = scenes.filterNot { it.title.isBlank() }
 viewModel.mutableUiState.update {
  it.copy(items = visibleScenes, showEmpty = visibleScenes.isEmpty())
 }
}
