/*
 * Suspends while collecting view model effects, handing each to the toast collector.
 */
package com.aldazo.contutor.newproject.view.home

/**
 * 首页副作用监听入口：统一消费 ViewModel 发出的一次性事件。
 */
internal suspend fun HomeFragment.observeEffects() {
    viewModel.effects.collect(EffectToastCollector)
}
