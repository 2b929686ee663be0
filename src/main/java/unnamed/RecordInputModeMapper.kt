package unnamed

import com.aldazo.contutor.newproject.webscoket.translatewebsocket.RecordInputMode

/**
 * The PCM sources as the debug screens and dump files name them: a label, the folder and file-name token of their
 * files, and the sample rate their providers record at (PcmStreamProviderFactory.sampleRateFor: 16000 for each).
 */
enum class RecordInputModeMapper(
    val displayName: String,
    val directoryName: String,
    val fileToken: String,
    val defaultSampleRate: Int,
) {
    JIELI("杰理", "jieli", "jieli", 16000),
    DEVICE_AUDIO("设备", "device_audio", "device", 16000),
    PHONE("手机", "phone", "phone", 16000);

    companion object {
        @JvmStatic
        fun fromRecordInputMode(mode: RecordInputMode?): RecordInputModeMapper = when (mode) {
            RecordInputMode.PHONE -> PHONE
            RecordInputMode.DEVICE_AUDIO -> DEVICE_AUDIO
            else -> JIELI
        }

        /** The source whose token stands in the file name ("home_<token>_…", "test_<token>_…"); JIELI when none does. */
        @JvmStatic
        fun fromFileName(name: String): RecordInputModeMapper =
            entries.firstOrNull { name.contains("_${it.fileToken}_") } ?: JIELI
    }
}
