/*
 * Holds one sentence; Gson maps it to and from sentenceJson entries.
 */
package com.aldazo.contutor.newproject.database.practice

data class PracticeSentence(
    val original: String = "",
    val translation: String = "",
    val tag: String = ""
)
