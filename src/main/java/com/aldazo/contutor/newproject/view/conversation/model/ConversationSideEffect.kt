/*
 * Sealed type for one-off conversation events, such as a toast with its message text.
 */
package com.aldazo.contutor.newproject.view.conversation.model

sealed interface ConversationSideEffect {

    data class Toast(val message: String) : ConversationSideEffect
}
