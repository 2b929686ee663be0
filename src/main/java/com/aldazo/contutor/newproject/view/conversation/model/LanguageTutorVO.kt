/*
 * Holds the recognition, translation, grammar, scoring and reply parts of a tutor result.
 */
package com.aldazo.contutor.newproject.view.conversation.model

/**
 * Every field is nullable and defaults to null, so a partial result can be built with named
 * arguments and readers must handle null.
 */
data class LanguageTutorVO(
    val recognizedText: String? = null,
    val translatedText: String? = null,
    val grammarStatus: String? = null,
    val tagKey: String? = null,
    val explanation: String? = null,
    val correctedText: String? = null,
    val alternativeText: String? = null,
    val nativenessScore: Int? = null,
    val pronunciationScore: Int? = null,
    val reply: String? = null,
    val comment: String? = null,
    val pronunciationComment: String? = null,
    val expandQuestion: String? = null,
    val simpleAnswer: String? = null,
    val businessAnswer: String? = null
)
