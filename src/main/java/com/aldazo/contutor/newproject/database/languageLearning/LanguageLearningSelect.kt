/*
 * Pairs a stored message with a selection flag; it is not a Room entity.
 */
package com.aldazo.contutor.newproject.database.languageLearning

data class LanguageLearningSelect(
    var isSelect: Boolean = false,
    var freedomTalkMessage : LanguageLearningMessage,
)
