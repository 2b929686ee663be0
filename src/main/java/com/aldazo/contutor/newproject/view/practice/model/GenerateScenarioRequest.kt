/*
 * Request value carrying a source language, a target language and the word list.
 */
package com.aldazo.contutor.newproject.view.practice.model

data class GenerateScenarioRequest(
    val language: String,
    val targetLanguage: String,
    val words: List<String>
)
