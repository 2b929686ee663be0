/*
 * Immutable snapshot of the practice list screen; the defaults describe an empty, idle screen with
 * no banner.
 */
package com.aldazo.contutor.newproject.view.practice.model

import com.aldazo.contutor.newproject.database.practice.PracticeSceneEntity

data class PracticeUiState(
    val items: List<PracticeSceneEntity> = emptyList(),
    val defaultItems: List<DefaultPracticeScene> = emptyList(),
    val showEmpty: Boolean = false,
    val showGeneratingBanner: Boolean = false,
    val generatingCount: Int = 0,
    val isRefreshing: Boolean = false
)
