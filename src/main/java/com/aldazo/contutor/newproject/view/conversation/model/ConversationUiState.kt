/*
 * Holds the conversation screen's labels, messages, suggestions and status flags as one immutable
 * value.
 */
package com.aldazo.contutor.newproject.view.conversation.model

/**
 * Every property has a default, so ConversationUiState() is valid: auto broadcast starts enabled,
 * all other flags false.
 */
data class ConversationUiState(
    val fromLanguageLabel: String = "",
    val toLanguageLabel: String = "",
    val messages: List<ConversationMessageUiModel> = emptyList(),
    val oralSuggestion: String = "",
    val writtenSuggestion: String = "",
    val autoBroadcastEnabled: Boolean = true,
    val isLoading: Boolean = false,
    val isVoiceRecording: Boolean = false,
    val isVoiceUnavailable: Boolean = false
)
