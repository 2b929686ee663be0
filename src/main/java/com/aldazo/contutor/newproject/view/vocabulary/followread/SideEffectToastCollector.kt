/*
 * A stateless singleton flow collector that shows each emitted string as a short toast through
 * ToastUtil.
 */
package com.aldazo.contutor.newproject.view.vocabulary.followread

import com.jieli.component.utils.ToastUtil
import kotlinx.coroutines.flow.FlowCollector

internal object SideEffectToastCollector : FlowCollector<String> {
    override suspend fun emit(value: String) {
        ToastUtil.showToastShort(value)
    }
}
