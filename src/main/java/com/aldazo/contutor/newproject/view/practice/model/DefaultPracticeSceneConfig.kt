/*
 * Describes a preset scene by resource keys for title and difficulty, a word map and sentence
 * configs, all defaulting to empty.
 */
package com.aldazo.contutor.newproject.view.practice.model

data class DefaultPracticeSceneConfig(
    val key: String = "",
    val titleRes: String = "",
    val difficultyRes: String = "",
    val words: Map<String, String> = emptyMap(),
    val time: String = "",
    val sentence: List<DefaultPracticeSentenceConfig> = emptyList(),
    val sentenceNum: Int = 0,
    val status: Int = 10
)
