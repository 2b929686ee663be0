/*
 * Clears matching remote ids with the current time on the caller's dispatcher and returns the
 * DAO's Int result.
 */
package unnamed

suspend fun ClearRemoteIdsTask(viewModel: PracticeViewModel, ids: List<Long>): Int {
 return viewModel.sceneDao.clearRemoteIdsByRemoteIds(ids, System.currentTimeMillis())
}
