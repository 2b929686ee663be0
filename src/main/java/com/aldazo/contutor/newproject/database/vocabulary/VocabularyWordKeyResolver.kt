/*
 * Builds pipe-joined string keys from a normalized word and language codes, so case, surrounding
 * spaces and region suffixes don't produce separate keys.
 */
package com.aldazo.contutor.newproject.database.vocabulary

fun buildVocabularyWordKey(word: String, languageCode: String): String {
    return "${normalizeVocabularyWord(word)}|${normalizeVocabularyLanguageCode(languageCode)}"
}

fun buildVocabularyCollectionKey(
    word: String,
    languageCode: String,
    sourceLanguageCode: String
): String {
    return "${normalizeVocabularyWord(word)}|${normalizeVocabularyLanguageCode(languageCode)}|${normalizeVocabularyLanguageCode(sourceLanguageCode)}"
}

fun normalizeVocabularyWord(word: String): String {
    return word.trim().lowercase()
}

fun normalizeVocabularyLanguageCode(languageCode: String): String {
    // Keeps only the base language: " en-US " becomes "en", and "EN_gb" becomes "en".
    return languageCode.trim().substringBefore("-").substringBefore("_").lowercase()
}
