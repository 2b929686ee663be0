package com.aldazo.contutor.newproject.view.home

import com.jieli.component.utils.ToastUtil
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ToastEvent

/**
 * 首页一次性 UI 副作用消费者：当前只承接 Toast 展示。
 */
internal object EffectToastCollector : FlowCollector<ToastEvent> {
    /**
     * 将领域事件映射到 Jieli 的短 Toast 组件。
     */
    override suspend fun emit(value: ToastEvent) {
        // Only ShowToast produces a toast, shown with the short duration and the event's message.
        when (value) {
            is ToastEvent.ShowToast -> ToastUtil.showToastShort(value.message)
        }
    }
}
