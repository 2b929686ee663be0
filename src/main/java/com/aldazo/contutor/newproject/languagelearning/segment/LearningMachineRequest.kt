/*
 * Carries a sentence with its language and target language, plus an optional word list and voice
 * gender.
 */
package com.aldazo.contutor.newproject.languagelearning.segment

data class LearningMachineRequest(
    val sentence: String,
    val language: String,
    val targetLanguage: String,
    val words: List<String>? = null,
    val voiceGender: Int? = null,
)
