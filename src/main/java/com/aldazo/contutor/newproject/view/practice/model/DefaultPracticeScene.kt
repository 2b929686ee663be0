/*
 * Holds one preset practice scene with its comma-separated word string, languages and sentences,
 * which toPracticeSceneEntity turns into a database row.
 */
package com.aldazo.contutor.newproject.view.practice.model

data class DefaultPracticeScene(
    val key: String = "",
    val title: String = "",
    val words: String = "",
    val language: String = "",
    val targetLanguage: String = "",
    val difficulty: String = "",
    val time: String = "",
    val sentence: List<DefaultPracticeSentence> = emptyList(),
    val sentenceNum: Int = 0,
    val id: Long = 0,
    val status: Int = 10
)
