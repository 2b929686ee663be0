/*
 * Decides whether a language-learning message can be segmented: its language keys map to
 * recognition codes, and both resulting codes must appear in a set of segment-capable codes.
 * Callers build the map and the set from AiLangUtil data using a Context, then pass them into the
 * checks.
 */
package com.aldazo.contutor.newproject.languagelearning.segment

import android.content.Context
import com.aldazo.contutor.bean.ai.TransLanguageData
import com.aldazo.contutor.newproject.database.languageLearning.LanguageLearningMessage
import com.aldazo.contutor.utils.AiLangUtil
import java.util.Locale

object LanguageLearningSegmentSupport {

    fun buildLanguageCodeMap(context: Context): Map<String, String> {
        // If two entries share a keyName, the later one wins, and a missing code becomes an empty
        // string.
        return AiLangUtil.parseLanguageData(context).associate { item ->
            item.keyName to item.iatLanguage.orEmpty().trim()
        }
    }

    fun buildSupportedSegmentIatLanguageSet(context: Context): Set<String> {
        // Blank codes are dropped, so an empty code can never count as supported.
        return AiLangUtil.parseSegmentLanguageData(context).map { item ->
            item.iatLanguage.orEmpty().trim()
        }.filter { it.isNotBlank() }.toSet()
    }

    fun normalizeLanguageCode(code: String?): String {
        // Keeps only the base part, lower-cased: "zh-CN" gives "zh", and " en_US " gives "en".
        return code.orEmpty().trim().substringBefore("-").substringBefore("_").lowercase(Locale.ROOT)
    }

    fun resolveLanguageCode(languageCodeMap: Map<String, String>, key: String?): String {
        // A null or unknown key yields an empty string, which the support checks reject.
        return languageCodeMap[key.orEmpty()].orEmpty()
    }

    private fun isSupportedSegmentLanguage(
        code: String?,
        supportedSegmentIatLanguages: Set<String>,
    ): Boolean {
        return code.orEmpty().trim() in supportedSegmentIatLanguages
    }

    fun isLanguagePairSupported(
        fromLanguageCode: String?,
        toLanguageCode: String?,
        supportedSegmentIatLanguages: Set<String>,
    ): Boolean {
        return isSupportedSegmentLanguage(
            fromLanguageCode,
            supportedSegmentIatLanguages,
        ) && isSupportedSegmentLanguage(
            toLanguageCode,
            supportedSegmentIatLanguages,
        )
    }

    fun isSegmentSupported(
        message: LanguageLearningMessage,
        languageCodeMap: Map<String, String>,
        supportedSegmentIatLanguages: Set<String>,
    ): Boolean {
        return isLanguagePairSupported(
            fromLanguageCode = resolveLanguageCode(languageCodeMap, message.fromLanguageKey),
            toLanguageCode = resolveLanguageCode(languageCodeMap, message.toLanguageKey),
            supportedSegmentIatLanguages = supportedSegmentIatLanguages,
        )
    }
}
