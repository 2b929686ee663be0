/*
 * One-off practice-screen events: show a toast, or open a scene's detail by default-scene index or
 * by scene id.
 */
package com.aldazo.contutor.newproject.view.practice.model

sealed interface PracticeSideEffect {
    data class ShowToast(val message: String) : PracticeSideEffect

    data class NavigateToDefaultSceneDetail(val sceneIndex: Int) : PracticeSideEffect

    data class NavigateToSceneDetail(val sceneId: Long) : PracticeSideEffect
}
