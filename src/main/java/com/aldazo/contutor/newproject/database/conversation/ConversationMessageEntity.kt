/*
 * Defines a Room table row holding recognized and translated text, language codes, grammar status,
 * a tag key, a JSON string and optional audio file paths, plus a timestamp; every column name
 * matches its property name.
 */
package com.aldazo.contutor.newproject.database.conversation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room autoGenerate assign a fresh key on insert. createdAt takes epoch
 * milliseconds when the object is constructed, not when it is inserted. Only the three audio paths
 * may be null.
 */
@Entity(tableName = "conversationMessages")
data class ConversationMessageEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0,
    @ColumnInfo(name = "requestId")
    val requestId: String = "",
    @ColumnInfo(name = "recognizedText")
    val recognizedText: String = "",
    @ColumnInfo(name = "translatedText")
    val translatedText: String = "",
    @ColumnInfo(name = "language")
    val language: String = "",
    @ColumnInfo(name = "targetLanguage")
    val targetLanguage: String = "",
    @ColumnInfo(name = "grammarStatus")
    val grammarStatus: String = "",
    @ColumnInfo(name = "tagKey")
    val tagKey: String = "",
    @ColumnInfo(name = "languageTutorJson")
    val languageTutorJson: String = "",
    @ColumnInfo(name = "replyAudioPath")
    val replyAudioPath: String? = null,
    @ColumnInfo(name = "userAudioPath")
    val userAudioPath: String? = null,
    @ColumnInfo(name = "translatedAudioPath")
    val translatedAudioPath: String? = null,
    @ColumnInfo(name = "createdAt")
    val createdAt: Long = System.currentTimeMillis()
)
