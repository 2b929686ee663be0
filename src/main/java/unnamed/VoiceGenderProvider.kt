package unnamed

import com.aldazo.contutor.R
import com.aldazo.contutor.base.BaseApplication
import com.aldazo.contutor.utils.SPUtils

/**
 * The TTS voice the user picked (VoiceSelectActivity): 0 female, 1 male, the row order of the voice list.
 * Kept in SPUtils; requests carry it as `voiceGender`, or null (the server's default voice) until one is picked.
 */
object VoiceGenderProvider {
    private const val KEY_VOICE_GENDER = "KEY_VOICE_GENDER"
    const val FEMALE = 0
    const val MALE = 1

    /** The saved choice, or null when none was saved. */
    @JvmStatic
    fun requestValue(): Int? = SPUtils.getInstance().getString(KEY_VOICE_GENDER).toIntOrNull()

    /** The choice to show as selected: the saved one, else FEMALE. */
    @JvmStatic
    fun currentValue(): Int = requestValue() ?: FEMALE

    @JvmStatic
    fun save(value: Int) {
        SPUtils.getInstance().putString(KEY_VOICE_GENDER, value.toString())
    }

    @JvmStatic
    fun currentDisplayName(): String = BaseApplication.getInstance().getString(
        if (currentValue() == MALE) R.string.voice_gender_male else R.string.voice_gender_female
    )
}
