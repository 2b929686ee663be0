/*
 * Room entity storing one practice scene per row of practice_scenes, with its sentences packed
 * into the single sentenceJson text column. Writers should fill that column with toSentenceJson so
 * the sentences getter, which parses it again on every access, can read it back; text that fails
 * to parse yields an empty list instead of throwing.
 */
package com.aldazo.contutor.newproject.database.practice

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A second row with an already stored title violates this unique index.
 */
@Entity(
    tableName = "practice_scenes",
    indices = [Index(value = ["title"], unique = true)]
)
data class PracticeSceneEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val remoteId: Long = 0,
    val sourceLanguage: String = "",
    val targetLanguage: String = "",
    val title: String,
    val subtitle: String = "",
    val words: String = "",
    val difficulty: String = "",
    val durationMinutes: Int = 0,
    val sentenceCount: Int = 0,
    val emoji: String = "",
    val badgeText: String = "",
    val badgeType: String = BADGE_TYPE_PRESET,
    val coverStartColor: String = "#8B5CF6",
    val coverEndColor: String = "#6D4CF2",
    val status: Int = 0,
    val sortOrder: Int = 0,
    val sentenceJson: String = "[]",
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
) {
    // Falls back to an empty list when the JSON is null or cannot be parsed
    val sentences: List<PracticeSentence>
        get() = try {
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // drop, so Gson builds PracticeSentence objects rather than maps.
            val type = object : TypeToken<List<PracticeSentence>>() {}.type
            gson.fromJson(sentenceJson, type) ?: emptyList()
        } catch (_: Exception) {
            emptyList()
        }

    companion object {
        const val BADGE_TYPE_PRESET = "preset"
        const val BADGE_TYPE_AI = "ai"
        /**
         * One Gson instance is shared by every entity's getter and by toSentenceJson.
         */
        private val gson = Gson()

        fun toSentenceJson(sentences: List<PracticeSentence>): String = gson.toJson(sentences)
    }
}
