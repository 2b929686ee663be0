/*
 * Bridges a state flow to the home fragment, so every emitted view state is passed straight to its
 * render method.
 */
package com.aldazo.contutor.newproject.view.home

import kotlinx.coroutines.flow.FlowCollector
import unnamed.ViewState

/**
 * Flow 渲染消费者：将每次状态变更统一交给 Fragment 的渲染入口。
 */
internal class RenderStateCollector(
    private val fragment: HomeFragment
) : FlowCollector<ViewState> {
    /**
     * 接收最新业务状态，触发 UI 绑定刷新。
     */
    override suspend fun emit(value: ViewState) {
        // Runs on the collecting coroutine.
        fragment.renderState(value)
    }
}
