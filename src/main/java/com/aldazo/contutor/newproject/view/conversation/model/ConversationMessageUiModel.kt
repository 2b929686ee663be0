/*
 * An immutable per-message display state holding text fields, nullable audio paths, a nullable
 * score and boolean view flags. Data-class copy lets a single flag change while keeping the other
 * fields. The welcome fields have defaults, so callers can leave them out.
 */
package com.aldazo.contutor.newproject.view.conversation.model

data class ConversationMessageUiModel(
    val id: Long,
    val recognizedText: String,
    val translatedText: String,
    val userAudioPath: String?,
    val translatedAudioPath: String?,
    val grammarStatus: String,
    val tagKey: String,
    val explanation: String,
    val correctedText: String,
    val alternativeText: String,
    val pronunciationScore: Int?,
    val replyPrimary: String,
    val replySecondary: String,
    val replyAudioPath: String?,
    val guideAudioText: String,
    val oralSuggestion: String,
    val writtenSuggestion: String,
    val isGuidePending: Boolean,
    val expanded: Boolean,
    val showGuideCard: Boolean,
    val showTranslation: Boolean,
    val showBilingualReply: Boolean,
    val isWelcome: Boolean = false,
    val welcomeText: String = "",
)
