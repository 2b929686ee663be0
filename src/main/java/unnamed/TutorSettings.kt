package unnamed

import com.aldazo.contutor.utils.SPUtils

/**
 * The AI tutor's switches, kept in the app's settings file. ConversationSettingsActivity writes
 * them; ConversationViewModel reads them for every request and every render of the chat.
 */
object TutorSettings {
    private const val KEY_AUTO_ASSIST = "tutor_auto_assist"
    private const val KEY_AUTO_CORRECT_POLISH = "tutor_auto_correct_polish"
    private const val KEY_TRANSLATION = "tutor_show_translation"
    private const val KEY_BILINGUAL_REPLY = "tutor_bilingual_reply"

    var isAutoAssistEnabled: Boolean
        get() = SPUtils.getInstance().getBoolean(KEY_AUTO_ASSIST, true)
        set(value) = SPUtils.getInstance().putBoolean(KEY_AUTO_ASSIST, value)

    var isAutoCorrectPolishEnabled: Boolean
        get() = SPUtils.getInstance().getBoolean(KEY_AUTO_CORRECT_POLISH, true)
        set(value) = SPUtils.getInstance().putBoolean(KEY_AUTO_CORRECT_POLISH, value)

    var isTranslationEnabled: Boolean
        get() = SPUtils.getInstance().getBoolean(KEY_TRANSLATION, true)
        set(value) = SPUtils.getInstance().putBoolean(KEY_TRANSLATION, value)

    var isBilingualReplyEnabled: Boolean
        get() = SPUtils.getInstance().getBoolean(KEY_BILINGUAL_REPLY, true)
        set(value) = SPUtils.getInstance().putBoolean(KEY_BILINGUAL_REPLY, value)
}
