/*
 * Builds the fragment's scene entity from the default scenes, picked by sceneIndex rather than
 * read from the database.
 */
package com.aldazo.contutor.newproject.view.practice

import com.aldazo.contutor.newproject.database.practice.PracticeSceneEntity
import com.aldazo.contutor.newproject.view.practice.model.toPracticeSceneEntity
import unnamed.DefaultPracticeSceneProvider

// 从默认场景中按索引加载场景
fun PracticeSceneDetailFragment.loadSceneEntity(): PracticeSceneEntity? {
    // A null from getByIndex short-circuits to null; the same index is passed on to the
    // conversion.
    return DefaultPracticeSceneProvider.getByIndex(requireContext(), sceneIndex)?.toPracticeSceneEntity(sceneIndex)
}
