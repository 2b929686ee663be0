/*
 * Turns a DefaultPracticeScene into a PracticeSceneEntity row: words are split, cleaned and
 * rejoined with commas, blank sentence pairs are dropped and the rest trimmed into JSON, and the
 * list position sets both id and sort order.
 */
@file:JvmName("DefaultPracticeSceneKt")

package com.aldazo.contutor.newproject.view.practice.model

import com.aldazo.contutor.newproject.database.practice.PracticeSceneEntity
import com.aldazo.contutor.newproject.database.practice.PracticeSentence

fun DefaultPracticeScene.toPracticeSceneEntity(index: Int): PracticeSceneEntity {
    // 预置场景的 words 是一个逗号分隔的字符串，这里把它拆分成列表，并处理一下空格和标点，最后去重。
    val cleanedWords = words
        .split(",", "，")
        .map { it.trim().trim('.') }
        .filter { it.isNotEmpty() }
        .distinct()

    // 过滤掉“原文”和“译文”都为空白的句子。
    val cleanedSentences = sentence.filter { it.original.isNotBlank() || it.translation.isNotBlank() }
    // Index 0 gives id -1 and index 2 gives -3, so the id is never zero.
    val rowId = -(index.toLong() + 1L)  // 预置场景使用负值 id
    // Non-numeric time gives 0 minutes, and a sentenceNum of 0 falls back to the count of kept
    // sentences.
    return PracticeSceneEntity(
        id = rowId,
        sourceLanguage = language,
        targetLanguage = targetLanguage,
        title = title,
        words = cleanedWords.joinToString(","),
        difficulty = difficulty,
        durationMinutes = time.toIntOrNull() ?: 0,
        sentenceCount = if (sentenceNum > 0) sentenceNum else cleanedSentences.size,
        badgeType = "preset",
        status = status,
        sortOrder = index,
        sentenceJson = PracticeSceneEntity.toSentenceJson(
            cleanedSentences.map { PracticeSentence(it.original.trim(), it.translation.trim(), tag = it.tag.trim()) }
        )
    )
}
