/*
 * Carries the three columns of VocabularyWord's unique index as one value.
 */
package com.aldazo.contutor.newproject.database.vocabulary

data class VocabularyWordKey(
    val normalizedWord: String,
    val language: String,
    val targetLanguage: String
)
