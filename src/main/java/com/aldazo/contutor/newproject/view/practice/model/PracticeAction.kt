/*
 * Sealed set of practice actions, so a when over them can be exhaustive.
 */
package com.aldazo.contutor.newproject.view.practice.model

import com.aldazo.contutor.newproject.database.practice.PracticeSceneEntity

sealed interface PracticeAction {
    data class DefaultSceneClicked(val sceneIndex: Int) : PracticeAction
    data class SceneClicked(val item: PracticeSceneEntity) : PracticeAction
    /**
     * With no argument, showRefreshing is true.
     */
    data class RefreshRequested(val showRefreshing: Boolean = true) : PracticeAction
}
