/*
 * Runs syncCompletedScenes on Dispatchers.IO, then either ends the sync or acknowledges the
 * returned ids.
 */
package unnamed

import com.aldazo.contutor.newproject.view.practice.model.LearningPracticeScenario
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RefreshUnsyncedScenesTask(
 viewModel: PracticeViewModel,
 scenes: List<LearningPracticeScenario>
) {
 val ids = withContext(Dispatchers.IO) {
  viewModel.syncCompletedScenes(scenes)
 }
 // An empty id list skips the acknowledgement step and finishes the sync at once.
 if (ids.isEmpty()) {
  viewModel.finishSync()
  return
 }
 viewModel.ackSyncedScenes(ids)
}
