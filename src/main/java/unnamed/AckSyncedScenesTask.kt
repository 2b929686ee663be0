/*
 * Clears matching remote ids on Dispatchers.IO with the current time, then calls finishSync.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AckSyncedScenesTask(viewModel: PracticeViewModel, ids: List<Long>) {
 withContext(Dispatchers.IO) {
  viewModel.sceneDao.clearRemoteIdsByRemoteIds(ids, System.currentTimeMillis())
 }
 viewModel.finishSync()
}
