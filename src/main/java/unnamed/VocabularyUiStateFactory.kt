/*
 * Builds the vocabulary screen state from the current words, language filters, search keyword and
 * selection, taking every display string from Android resources. `create` is the entry point: it
 * prepends an ALL language option, drops stale selections, derives counts and flags, and passes
 * word rendering to `VocabularyItemMapper` with `formatTime` as the timestamp formatter. Each
 * language option gets a short upper-case code and a label that falls back from the localized name
 * to the filter's own label and then to the raw code.
 */
package unnamed

import android.content.Context
import com.aldazo.contutor.R
import com.aldazo.contutor.bean.Language
import com.aldazo.contutor.newproject.database.vocabulary.VocabularyLanguageFilter
import com.aldazo.contutor.newproject.database.vocabulary.VocabularyWord
import com.aldazo.contutor.utils.SPUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object VocabularyUiStateFactory {
    fun create(
        context: Context,
        words: List<VocabularyWord>,
        languages: List<VocabularyLanguageFilter>,
        currentLanguageCode: String,
        keyword: String,
        isSelectMode: Boolean,
        selectedIds: Set<Long>
    ): VocabularyUiState {
        val languageOptions = buildLanguageOptions(context, languages)
        val existingIds = words.mapTo(mutableSetOf()) { it.id }
        // Drop selections that no longer refer to a word in the current list
        val normalizedSelectedIds = selectedIds.filterTo(mutableSetOf()) { it in existingIds }
        val selectedCount = normalizedSelectedIds.size
        val totalCount = words.size
        // Requires at least one word, so an empty list with nothing selected gives false and the
        // button shows the select-all text.
        val allSelected = totalCount > 0 && selectedCount == totalCount
        val isQueryEmpty = keyword.isBlank()

        return VocabularyUiState(
            items = VocabularyItemMapper.mapItems(
                words = words,
                isSelectMode = isSelectMode,
                selectedIds = normalizedSelectedIds,
                phoneticEnabled = SPUtils.getInstance().getBoolean("sp_key_show_phonetic", true),
                emptyTranslationText = context.getString(R.string.vocabulary_translation_empty),
                formatTime = ::formatTime
            ),
            languageOptions = languageOptions,
            currentLanguageCode = currentLanguageCode,
            currentLanguageLabel = languageOptions.firstOrNull {
                // If no option matches, the first option is used, which is always the ALL entry
                // because `buildLanguageOptions` adds it first.
                it.code == currentLanguageCode
            }?.displayCode ?: languageOptions.firstOrNull()?.displayCode.orEmpty(),
            keyword = keyword,
            isSelectMode = isSelectMode,
            selectedCount = selectedCount,
            totalCount = totalCount,
            allSelected = allSelected,
            countText = if (isQueryEmpty) {
                // Both branches show `totalCount`; only the wording changes. A whitespace-only
                // keyword counts as no query, because `isBlank` is used.
                context.getString(R.string.vocabulary_count_hint, totalCount)
            } else {
                context.getString(R.string.vocabulary_search_count_hint, totalCount)
            },
            selectAllText = if (allSelected) {
                context.getString(R.string.vocabulary_unselect_all)
            } else {
                context.getString(R.string.vocabulary_select_all)
            },
            showBottomActionBar = isSelectMode,
            showGenerateScene = isSelectMode,
            enableGenerateScene = selectedCount > 0,
            showEmpty = words.isEmpty(),
            emptyTitleText = context.getString(R.string.vocabulary_empty_title),
            emptyDescText = if (isQueryEmpty) {
                context.getString(R.string.vocabulary_empty_desc)
            } else {
                context.getString(R.string.vocabulary_search_empty_desc)
            }
        )
    }

    private fun buildLanguageOptions(
        context: Context,
        languages: List<VocabularyLanguageFilter>
    ): List<CodeLanguageOption> {
        return buildList {
            // The ALL option uses an empty code, which `create` can match when
            // `currentLanguageCode` is empty.
            add(
                CodeLanguageOption(
                    code = "",
                    displayCode = "ALL",
                    displayLabel = context.getString(R.string.vocabulary_language_all)
                )
            )
            languages.forEach { option ->
                add(
                    CodeLanguageOption(
                        code = option.code,
                        displayCode = resolveLanguageDisplayCode(option.code),
                        displayLabel = resolveLanguageLabel(context, option)
                    )
                )
            }
        }
    }

    private fun resolveLanguageDisplayCode(code: String): String {
        // Trace: "en_us" becomes "en-us", splits into ["en", "us"] and returns "US". "fr" returns
        // "FR". "zh-Hant-TW" returns "HANT", since the second part is taken whatever it holds.
        val normalized = code.trim().replace('_', '-')
        if (normalized.isBlank()) {
            return "ALL"
        }
        val parts = normalized.split('-')
            .filter { it.isNotBlank() }
        // Prefer the region part (e.g. "US" in "en-US"), else the language part
        return parts.getOrNull(1)?.uppercase()
            ?: parts.firstOrNull().orEmpty().uppercase()
    }

    private fun resolveLanguageLabel(
        context: Context,
        option: VocabularyLanguageFilter
    ): String {
        val normalizedCode = option.code.trim()
        val intlLabel = Language.getLanguageString(
            normalizeLanguageCodeForDisplay(normalizedCode),
            context
        )
        // The localized name wins; a blank result falls back to the filter's label, then to the
        // trimmed code.
        return intlLabel.ifBlank { option.label.ifBlank { normalizedCode } }
    }

    private fun normalizeLanguageCodeForDisplay(code: String): String {
        val normalized = code.trim().replace('-', '_')
        // The order matters: the Traditional Chinese prefixes must be checked before the bare "zh"
        // branch, or they would fall into it. Traces: "zh-HK" gives "zh_TW", "zh-Hans-CN" gives
        // "zh", and "pt-BR" gives "pt".
        return when {
            normalized.lowercase().startsWith("zh_tw") ||
                normalized.lowercase().startsWith("zh_hk") -> "zh_TW"

            normalized.lowercase().startsWith("zh_hant") -> "zh_TW"
            normalized.lowercase().startsWith("zh") -> "zh"
            normalized.contains("_") -> normalized.substringBefore("_").lowercase()
            else -> normalized.lowercase()
        }
    }

    internal fun formatTime(timestamp: Long): String {
        // The timestamp is read as milliseconds since the epoch and is formatted in the device's
        // default locale and time zone. A new formatter is built on each call.
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(timestamp))
    }
}
