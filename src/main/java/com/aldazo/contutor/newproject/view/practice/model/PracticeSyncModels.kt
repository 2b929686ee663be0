/*
 * Defines the practice status codes and turns a synced LearningPracticeScenario into a
 * PracticeSceneEntity for local storage. The conversion cleans the word list and sentences, picks
 * a cover palette from the scenario id, adds the AI badge, and saves the scene as not started.
 */
package com.aldazo.contutor.newproject.view.practice.model

import android.content.Context
import com.aldazo.contutor.R
import com.aldazo.contutor.newproject.database.practice.PracticeSceneEntity
import com.aldazo.contutor.newproject.database.practice.PracticeSentence

const val PRACTICE_STATUS_NOT_STARTED = 10
const val PRACTICE_STATUS_GENERATING = 20
const val PRACTICE_STATUS_COMPLETED = 30
const val PRACTICE_STATUS_FAILED = 40

private val PRACTICE_AI_PALETTES = listOf(
    PracticePalette("✨", "#7C6CFF", "#5A7BFF"),
    PracticePalette("🧠", "#8B5CF6", "#6D4CF2"),
    PracticePalette("🚀", "#6D8DFF", "#4B7BFF")
)

fun LearningPracticeScenario.toPracticeSceneEntity(
    context: Context,
    sortOrder: Int
): PracticeSceneEntity {
    // Splits on both the ASCII and the full-width comma, then drops empty words and repeats, e.g.
    // "apple， pear.,apple" becomes "apple,pear".
    val normalizedWords = words
        .split(",", "，")
        .map { it.trim().trim('.') } // 去掉首尾的空白和句点
        .filter { it.isNotEmpty() }
        .distinct()

    // Keeps a sentence if either its original or its translation has text.
    val normalizedSentences = sentence
        .filter { it.original.isNotBlank() || it.translation.isNotBlank() }

    // The id picks the palette in turn, e.g. id 7 gives 7 % 3 = 1, the second entry.
    val palette = PRACTICE_AI_PALETTES[(id % PRACTICE_AI_PALETTES.size).toInt()]

    return PracticeSceneEntity(
        remoteId = id,
        sourceLanguage = language,
        targetLanguage = targetLanguage,
        title = title,
        words = normalizedWords.joinToString(","),
        difficulty = difficulty,
        durationMinutes = time.toIntOrNull() ?: 0,
        sentenceCount = if (sentenceNum > 0) sentenceNum else normalizedSentences.size,
        emoji = palette.emoji,
        badgeText = context.getString(R.string.practice_sync_badge_ai_custom),
        badgeType = "ai",
        coverStartColor = palette.startColor,
        coverEndColor = palette.endColor,
        status = PRACTICE_STATUS_NOT_STARTED,
        sortOrder = sortOrder,
        sentenceJson = PracticeSceneEntity.toSentenceJson(
            normalizedSentences.map {
                PracticeSentence(it.original.trim(), it.translation.trim(), it.tag.trim())
            }
        ),
        updatedAt = System.currentTimeMillis()
    )
}
