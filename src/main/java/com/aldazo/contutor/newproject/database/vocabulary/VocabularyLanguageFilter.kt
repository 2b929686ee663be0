/*
 * Pairs a language code string with a label string; as a data class, equality compares both
 * fields.
 */
package com.aldazo.contutor.newproject.database.vocabulary

data class VocabularyLanguageFilter(
    val code: String,
    val label: String
)
