package com.aldazo.contutor.newproject.view.home

/**
 * 首页状态监听入口：Fragment 只负责把 Flow 连到渲染消费者。
 */
internal suspend fun HomeFragment.observeRenderState() {
    // Suspends for as long as the flow emits; each call creates a new collector.
    viewModel.uiState.collect(RenderStateCollector(this))
}
