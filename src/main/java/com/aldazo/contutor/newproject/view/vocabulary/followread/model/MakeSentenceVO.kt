/*
 * Pairs two nullable strings that default to null, so an empty constructor call is valid.
 */
package com.aldazo.contutor.newproject.view.vocabulary.followread.model

data class MakeSentenceVO(
    val sentence: String? = null,
    val translation: String? = null,
)
