/*
 * Holds two nullable strings, null by default; equality compares both values.
 */
package com.aldazo.contutor.newproject.view.vocabulary.followread.model

data class TranscribeProfileVO(
    val text: String? = null,
    val language: String? = null
)
