/*
 * Holds one test PCM file together with its source, sample rate and preformatted display texts.
 */
package unnamed

import java.io.File

data class PcmTestFileInfo(
    val file: File,
    val source: RecordInputModeMapper,
    val sampleRate: Int,
    val sizeText: String,
    val durationText: String,
    val modifiedText: String,
    val detailText: String
)
