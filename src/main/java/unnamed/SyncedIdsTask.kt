/*
 * Returns whatever syncCompletedScenes yields, on the caller's dispatcher with no IO switch.
 */
package unnamed

import com.aldazo.contutor.newproject.view.practice.model.LearningPracticeScenario

suspend fun SyncedIdsTask(viewModel: PracticeViewModel, scenes: List<LearningPracticeScenario>) = viewModel.syncCompletedScenes(scenes)
