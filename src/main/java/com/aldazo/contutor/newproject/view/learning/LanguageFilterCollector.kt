/*
 * Collects vocabulary state for the learning tab: stores it on the fragment, refreshes the
 * language filter, and dims the action button outside select mode.
 */
package com.aldazo.contutor.newproject.view.learning

import kotlinx.coroutines.flow.FlowCollector
import unnamed.VocabularyUiState

/**
 * 学习页状态消费者：只负责把最新状态交给 Fragment 的渲染入口。
 */
internal class LanguageFilterCollector(
    private val fragment: LearningTabFragment
) : FlowCollector<VocabularyUiState> {
    /**
     * 收到新状态后，同步语言标签、弹层列表和按钮视觉状态。
     */
    override suspend fun emit(value: VocabularyUiState) {
        // Stored first so the popup's click callback compares against the newest language code.
        fragment.uiState = value
        fragment.renderLanguageFilter(value)
        fragment.binding.actionButton.alpha = if (value.isSelectMode) 1f else 0.85f
    }
}
