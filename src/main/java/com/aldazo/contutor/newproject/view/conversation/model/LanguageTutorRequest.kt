/*
 * Bundles a sentence, its language, its target language and an auto-assist flag.
 */
package com.aldazo.contutor.newproject.view.conversation.model

data class LanguageTutorRequest(
    val sentence: String,
    val language: String,
    val targetLanguage: String,
    val autoAssist: Boolean
)
