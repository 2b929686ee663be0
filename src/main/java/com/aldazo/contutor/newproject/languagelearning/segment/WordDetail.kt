/*
 * Holds one word's original text, translation, phonetic symbols and audio stream, each of which
 * may be null.
 */
package com.aldazo.contutor.newproject.languagelearning.segment

data class WordDetail(
    val original: String? = null,
    val translation: String? = null,
    val phoneticSymbols: String? = null,
    val audioStream: String? = null,
)
