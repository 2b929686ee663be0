/*
 * Groups a Long id with eight non-null strings; as a data class it offers value equality, copy()
 * and destructuring in declaration order.
 */
package com.aldazo.contutor.newproject.view.vocabulary.followread.model

data class VocabularyFollowReadArgs(
    val wordId: Long,
    val word: String,
    val phonetic: String,
    val translation: String,
    val audioPath: String,
    val language: String,
    val targetLanguage: String,
    val sourceSentence: String,
    val translatedSentence: String
)
