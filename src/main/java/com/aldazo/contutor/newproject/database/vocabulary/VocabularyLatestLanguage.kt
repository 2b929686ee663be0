/*
 * Groups a numeric id and updatedAt with a language code and label, compared field by field as a
 * data class.
 */
package com.aldazo.contutor.newproject.database.vocabulary

data class VocabularyLatestLanguage(
    val id: Long,
    val updatedAt: Long,
    val code: String,
    val label: String
)
