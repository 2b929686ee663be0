/*
 * Defines the Room row for the languageLearning table: one message's text, translation, voice
 * recording details, language codes and a word segmentation kept as a JSON string. Words are
 * converted to and from that string through getSegmentWords and setSegmentWords, which trim, drop
 * blanks and remove duplicates in both directions and share one Gson instance from the companion
 * object.
 */
package com.aldazo.contutor.newproject.database.languageLearning

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

@Entity(tableName = "languageLearning")
data class LanguageLearningMessage(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int? = null,

    @ColumnInfo(name = "result")
    var result: String? = null,

    // 翻译结果
    @ColumnInfo(name = "transResult")
    var transResult: String? = null,


    @ColumnInfo(name = "type")
    var type: Int = 0,

    // 多选题-选中的选项
    @ColumnInfo(name = "multipleOptions")
    var multipleOptions: Int = 0,

    @ColumnInfo(name = "voicePath")
    var voicePath: String? = null,

    @ColumnInfo(name = "voiceTime")
    var voiceTime: Long = 0L,

    @ColumnInfo(name = "messageTime")
    var messageTime: Long = 0L,


    // 是否是暂停中
    @ColumnInfo(name = "isPause")
    var isPause: Boolean = false,


    @ColumnInfo(name = "voiceName")
    var voiceName: String? = null,


    /**
     * [isGptOrXF] 是否是使用gpt或者讯飞
     */
    @ColumnInfo(name = "isGptOrXF")
    var isGptOrXF: Int = 0,

    /**
     * [isLangCode] 语言编码
     */
    @ColumnInfo(name = "isLangCode")
    var isLangCode: String? = null,

    // 来源语言
    @ColumnInfo(name = "fromLanguageName")
    var fromLanguageKey: String? = null,

    // 目标语言
    @ColumnInfo(name = "toLanguageName")
    var toLanguageKey: String? = null,

    // 来源语言
    @ColumnInfo(name = "fromLanguageKeyName")
    var fromLanguageKeyName: String? = null,

    // 目标语言
    @ColumnInfo(name = "toLanguageKeyName")
    var toLanguageKeyName: String? = null,

    /**
     * 分词结果，以 JSON 字符串列表保存。
     */
    @ColumnInfo(name = "segmentWordsJson")
    var segmentWordsJson: String? = null,
) {
    fun getSegmentWords(): List<String> {
        // A null or whitespace-only column yields an empty list without calling Gson.
        val raw = segmentWordsJson?.trim().orEmpty()
        if (raw.isEmpty()) return emptyList()
        return try {
            // The anonymous TypeToken subclass keeps the List<String> element type available to
            // Gson at runtime.
            val type = object : TypeToken<List<String>>() {}.type
            val list: List<String>? = gson.fromJson(raw, type)
            // Gson returns null for the JSON text null, and orEmpty turns that into an empty list;
            // for example, [" a ","","a","b"] reads as [a, b].
            list.orEmpty()
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .distinct()
        } catch (e: Exception) {
            // Malformed JSON is swallowed and reads as no words.
            emptyList()
        }
    }

    fun setSegmentWords(words: List<String>) {
        val cleaned = words
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
        // An empty cleaned list stores null rather than [], so the getter returns early on the
        // next read.
        segmentWordsJson = if (cleaned.isEmpty()) null else gson.toJson(cleaned)
    }

    companion object {
        private val gson = Gson()
    }
}
