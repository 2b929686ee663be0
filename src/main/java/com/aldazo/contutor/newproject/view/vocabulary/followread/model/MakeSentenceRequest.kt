/*
 * Carries a required word list plus two nullable strings that default to null.
 */
package com.aldazo.contutor.newproject.view.vocabulary.followread.model

data class MakeSentenceRequest(
    val words: List<String>,
    val targetLanguage: String? = null,
    val language: String? = null,
)
