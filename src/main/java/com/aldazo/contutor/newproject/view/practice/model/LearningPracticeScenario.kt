/*
 * Scenario record holding display strings, its sentence list, an id and a status, all defaulted so
 * a no-argument instance works.
 */
package com.aldazo.contutor.newproject.view.practice.model

data class LearningPracticeScenario(
    val title: String = "",
    val words: String = "",
    val difficulty: String = "",
    val time: String = "",
    val sentence: List<LearningPracticeSentence> = emptyList(),
    val sentenceNum: Int = 0,
    val id: Long = 0,
    val status: Int = 0,
    val language: String = "",
    val targetLanguage: String = ""
)
