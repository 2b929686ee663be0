/*
 * Builds the home timeline's display rows from translated messages plus an optional live footer,
 * using caller-supplied lookup tables for language labels, segmented words and word-collection
 * state. Each message becomes one MessageRow whose key is its id or, lacking one, its timestamp,
 * and that same key indexes the segment map and loading set. A LiveFooterTimelineItem is appended
 * last only when footer text is non-blank. Nothing is cached between calls.
 */
package unnamed

import com.aldazo.contutor.newproject.languagelearning.segment.LanguageLearningSegmentSupport
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object HomeTimelineMapper {
    fun map(
        messages: List<TimelineMessage>,
        liveFooterText: String?,
        liveFooterStatusText: String,
        fromLanguageLabel: String,
        toLanguageLabel: String,
        languageLabelByKeyName: Map<String, String>,
        languageLabelByCode: Map<String, String>,
        supportedSegmentIatLanguages: Set<String>,
        segmentWordsByMessageKey: Map<String, List<String>>,
        segmentLoadingKeys: Set<String>,
        collectedWordKeys: Set<String>,
        collectingWordKeys: Set<String>
    ): List<StableIdProvider> {
        val timelineItems = messages.map { msg ->
            val messageSegmentKey = msg.id?.let { "id_$it" } ?: "time_${msg.messageTime}"
            // The key-name map is tried first, and the code map only when that result is blank; a
            // missing entry in either map yields an empty string.
            val messageFromLanguageLabel = languageLabelByKeyName[msg.fromLanguageKeyName.orEmpty()]
                .orEmpty()
                .ifBlank { languageLabelByCode[msg.fromLanguageCode.orEmpty()].orEmpty() }
            val messageToLanguageLabel = languageLabelByKeyName[msg.toLanguageKeyName.orEmpty()]
                .orEmpty()
                .ifBlank { languageLabelByCode[msg.toLanguageCode.orEmpty()].orEmpty() }
            // The pair is shown only when both sides resolved, e.g. "English -> French"; otherwise
            // the text stays empty and showLanguagePair is false.
            val languageLabel = if (messageFromLanguageLabel.isBlank() || messageToLanguageLabel.isBlank()) {
                ""
            } else {
                "$messageFromLanguageLabel -> $messageToLanguageLabel"
            }
            val shouldShowWordSegment = LanguageLearningSegmentSupport.isLanguagePairSupported(
                fromLanguageCode = msg.fromLanguageCode,
                toLanguageCode = msg.toLanguageCode,
                supportedSegmentIatLanguages = supportedSegmentIatLanguages
            )
            // The segment action appears only for a supported pair whose words are neither loading
            // nor already present.
            val needSegmentByRemote = shouldShowWordSegment &&
                !segmentLoadingKeys.contains(messageSegmentKey) &&
                segmentWordsByMessageKey[messageSegmentKey].isNullOrEmpty()
            MessageRow(
                id = msg.id?.let { "id_$it" } ?: "time_${msg.messageTime}",
                languagePairText = languageLabel,
                showLanguagePair = languageLabel.isNotBlank(),
                timeText = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(msg.messageTime)),
                originalText = msg.originalText,
                translatedText = msg.translatedText,
                voicePath = msg.voicePath,
                showSegmentAction = needSegmentByRemote,
                showSegmentLoading = segmentLoadingKeys.contains(messageSegmentKey),
                segmentWords = segmentWordsByMessageKey[messageSegmentKey].orEmpty().map { word ->
                    val offlineCollectLanguageCode = if (msg.type == 1) {
                        msg.toLanguageCode.orEmpty().ifBlank { msg.isLangCode.orEmpty() }
                    } else {
                        msg.fromLanguageCode.orEmpty().ifBlank { msg.isLangCode.orEmpty() }
                    }
                    val onlineCollectLanguageCode = if (msg.type == 1) {
                        msg.fromLanguageCode.orEmpty()
                    } else {
                        msg.toLanguageCode.orEmpty()
                    }
                    // Region suffixes are dropped, so "en-US" and "zh_CN" become "en" and "zh".
                    val normalizedTrans = offlineCollectLanguageCode.trim().substringBefore("-").substringBefore("_").lowercase(Locale.ROOT)
                    val normalizedOnline = onlineCollectLanguageCode.trim().substringBefore("-").substringBefore("_").lowercase(Locale.ROOT)
                    // The word " Hello " with codes en and fr gives "hello|en|fr". The collecting
                    // key instead pairs the message key with the word, so in-flight state is
                    // tracked per message.
                    val collectionKey = "${word.trim().lowercase(Locale.ROOT)}|$normalizedTrans|$normalizedOnline"
                    SegmentWord(
                        word = word,
                        isCollected = collectedWordKeys.contains(collectionKey),
                        isCollecting = collectingWordKeys.contains("$messageSegmentKey#${word.trim().lowercase(Locale.ROOT)}")
                    )
                }
            )
        }.toMutableList<StableIdProvider>()
        // The footer uses the screen-level language labels, not any message's own labels.
        if (!liveFooterText.isNullOrBlank()) {
            val liveLanguageLabel = if (fromLanguageLabel.isBlank() || toLanguageLabel.isBlank()) {
                ""
            } else {
                "$fromLanguageLabel -> $toLanguageLabel"
            }
            timelineItems.add(
                LiveFooterTimelineItem(
                    languagePairText = liveLanguageLabel,
                    showLanguagePair = liveLanguageLabel.isNotBlank(),
                    statusText = liveFooterStatusText,
                    voiceText = liveFooterText
                )
            )
        }
        return timelineItems
    }
}
