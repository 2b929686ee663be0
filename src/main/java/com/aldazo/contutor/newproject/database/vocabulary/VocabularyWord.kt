/*
 * Room entity for one saved word with its translation, pronunciation, example sentences and review
 * progress. Rows are unique per normalized word, language and target language, and the two
 * timestamps default to the moment the object is built.
 */
package com.aldazo.contutor.newproject.database.vocabulary

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A second row with the same normalizedWord, language and targetLanguage violates this unique
 * index.
 */
@Entity(
    tableName = "vocabulary_words",
    indices = [
        Index(
            value = ["normalizedWord", "language", "targetLanguage"],
            unique = true
        )
    ]
)
data class VocabularyWord(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val word: String,
    val normalizedWord: String,
    val translation: String = "",
    val phoneticSymbols: String = "",
    val audioStream: String = "",
    val languageCode: String = "",
    val languageName: String = "",
    val language: String = "",
    val targetLanguage: String = "",
    val sourceSentence: String = "",
    val translatedSentence: String = "",
    val fromLanguageKey: String = "",
    val toLanguageKey: String = "",
    val reviewState: Int = REVIEW_STATE_PENDING,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
) {
    /**
     * reviewState holds one of these values, and new rows start as pending.
     */
    companion object {
        const val REVIEW_STATE_PENDING = 0
        const val REVIEW_STATE_MASTERED = 1
    }
}
