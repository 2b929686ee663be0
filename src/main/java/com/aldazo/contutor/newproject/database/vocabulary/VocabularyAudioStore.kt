package com.aldazo.contutor.newproject.database.vocabulary

import android.content.Context
import android.util.Base64
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.security.MessageDigest
import java.util.Locale

/**
 * Stores vocabulary pronunciation/audio into local storage and
 * returns the local absolute path, or an empty string on failure.
 *
 * Supports:
 * - an existing local file path -> returned as is
 * - http/https URL  -> downloaded to local file
 * - data:...,<payload> -> payload decoded as base64
 * - pure base64 string
 */
object VocabularyAudioStore {

    private const val TAG = "VocabularyAudioStore"

    private fun buildStableSuffix(normalizedWord: String, languageCode: String): String {
        val raw = "${normalizedWord.trim().lowercase(Locale.ROOT)}|${languageCode.trim().lowercase(Locale.ROOT)}"
        val digest = MessageDigest.getInstance("SHA-256").digest(raw.toByteArray(Charsets.UTF_8))
        return digest
            .take(8)
            .joinToString(separator = "") { byte -> "".format(byte) }
    }

    fun saveAudioStreamToLocal(
        context: Context,
        audioStream: String,
        normalizedWord: String,
        languageCode: String
    ): String {
        if (audioStream.isBlank()) return ""

        val input = audioStream.trim()

        // If we already have a local path file that exists, return it directly.
        val maybeFile = File(input)
        if (maybeFile.exists() && maybeFile.isFile) {
            return maybeFile.absolutePath
        }

        val baseDir = File(context.filesDir, "vocabulary_audio")
        if (!baseDir.exists()) {
            baseDir.mkdirs()
        }

        val safeWord = normalizedWord
            .lowercase(Locale.ROOT)
            .replace(Regex(""), "_")
            .trim(*charArrayOf())
            .ifBlank { "word" }

        val safeLang = languageCode
            .ifBlank { "unknown" }
            .replace(Regex(""), "_")
            .trim(*charArrayOf())
            .ifBlank { "unknown" }

        // Suffix derived from word and language keeps the file name stable.
        val stableSuffix = buildStableSuffix(normalizedWord, languageCode)
        val targetFile = File(baseDir, "${safeWord}_${safeLang}_${stableSuffix}")

        return try {
            if (input.startsWith("http://") || input.startsWith("https://")) {
                URL(input).openStream().use { inputStream ->
                    FileOutputStream(targetFile, false).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
                return targetFile.absolutePath
            }

            val base64Payload = when {
                input.startsWith("data:") -> input.substringAfter(",", "")
                else -> input
            }

            val bytes = Base64.decode(base64Payload.replace(Regex(""), ""), Base64.DEFAULT)
            FileOutputStream(targetFile, false).use { outputStream ->
                outputStream.write(bytes)
            }
            targetFile.absolutePath
        } catch (e: Exception) {
            Log.e(TAG, "saveAudioStreamToLocal failed", e)
            ""
        }
    }
}
