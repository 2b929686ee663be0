/*
 * Suspending lookup of the fragment's scene through sceneDao, keyed by its current sceneId.
 */
package com.aldazo.contutor.newproject.view.practice

import com.aldazo.contutor.newproject.database.practice.PracticeSceneEntity

// 从数据库中按ID获取场景
suspend fun PracticeSceneDetailFragment.findSceneById(): PracticeSceneEntity? {
    return sceneDao.findById(sceneId)
}
