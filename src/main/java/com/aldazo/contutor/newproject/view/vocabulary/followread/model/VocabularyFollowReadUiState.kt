/*
 * Immutable screen state for a vocabulary follow-read view: word details, recognized speech,
 * feedback texts, an optional score that stays null until set, and flags for loading, recording
 * and processing.
 */
package com.aldazo.contutor.newproject.view.vocabulary.followread.model

data class VocabularyFollowReadUiState(
    val word: String = "",
    val phonetic: String = "",
    val translation: String = "",
    val exampleSentence: String = "",
    val exampleTranslation: String = "",
    val recognizedText: String = "",
    val explanation: String = "",
    val comment: String = "",
    val pronunciationComment: String = "",
    val nativenessScore: Int? = null,
    val followReadStatus: String = "",
    val isLoadingExample: Boolean = false,
    val isRecording: Boolean = false,
    val isProcessing: Boolean = false
)
