/*
 * Holds seven nullable fields, each null by default, so any subset can be set by name; every read
 * needs a null check.
 */
package com.aldazo.contutor.newproject.view.vocabulary.followread.model

data class FollowReadGuideVO(
    val pronunciationComment: String? = null,
    val explanation: String? = null,
    val comment: String? = null,
    val recognizedText: String? = null,
    val nativenessScore: Int? = null,
    val grammarStatus: String? = null,
    val followReadStatus: String? = null
)
