/*
 * Immutable value holder: four non-null strings and a boolean flag, compared field by field.
 */
package com.aldazo.contutor.newproject.view.vocabulary.followread.model

data class FollowReadGuideRequest(
    val exampleSentence: String,
    val language: String,
    val targetLanguage: String,
    val autoAssist: Boolean,
    val sentence: String
)
