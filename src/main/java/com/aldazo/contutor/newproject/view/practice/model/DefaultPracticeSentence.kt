/*
 * One preset sentence pair with an optional tag; toPracticeSceneEntity trims all three fields.
 */
package com.aldazo.contutor.newproject.view.practice.model

data class DefaultPracticeSentence(
    val original: String = "",
    val translation: String = "",
    val tag: String = ""
)
