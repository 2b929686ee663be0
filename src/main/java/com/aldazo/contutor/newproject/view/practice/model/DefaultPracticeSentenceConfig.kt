/*
 * Sentence config with string-keyed original texts plus translation and tag strings, all
 * defaulting empty.
 */
package com.aldazo.contutor.newproject.view.practice.model

data class DefaultPracticeSentenceConfig(
    val original: Map<String, String> = emptyMap(),
    val translationRes: String = "",
    val tagRes: String = ""
)
