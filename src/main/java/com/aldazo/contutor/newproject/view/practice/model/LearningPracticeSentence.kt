/*
 * One sentence with original text, translation and tag, each defaulting to empty.
 */
package com.aldazo.contutor.newproject.view.practice.model

data class LearningPracticeSentence(
    val original: String = "",
    val translation: String = "",
    val tag: String = ""
)
