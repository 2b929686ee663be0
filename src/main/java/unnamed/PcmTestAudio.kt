/*
 * Finds, names, lists and plays raw mono 16-bit PCM debug recordings kept under pcm_debug in app
 * storage. Recorders get paths from createRecordTestFile or createHomePcmFileName, whose name
 * fields are read back by parseSortTime and parseSampleRate. listPcmFiles turns a directory into
 * newest-first entries via buildFileInfo. playPcmFileBlocking streams one file into an AudioTrack
 * on the calling thread, then releases the track and abandons focus.
 */
package unnamed

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 文件职责：PCM 文件查询与播放工具（非 Compose 场景）。
 */
object PcmTestAudio {

    /**
     * Returns epoch millis from a 13-digit field between underscores, as in createHomePcmFileName
     * names; otherwise from a _yyyyMMdd_HHmmss_ pair, as in createRecordTestFile names, read in
     * the default time zone. Returns null if neither matches or parsing fails.
     */
    internal fun parseSortTime(name: String): Long? {
        val epochMillis = Regex("""_(\d{13})_""")
            .find(name)
            ?.groupValues
            ?.getOrNull(1)
            ?.toLongOrNull()
        if (epochMillis != null) return epochMillis

        val dateTime = Regex("""_(\d{8})_(\d{6})_""").find(name) ?: return null
        val raw = dateTime.groupValues[1] + "_" + dateTime.groupValues[2]
        return runCatching { SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).parse(raw)?.time }.getOrNull()
    }

    /**
     * Uses app-specific external storage, or internal filesDir when getExternalFilesDir returns
     * null.
     */
    fun websocketInputDir(context: Context): File {
        val base = context.getExternalFilesDir(null)
        return if (base != null) {
            File(base, "pcm_debug/websocket_input")
        } else {
            File(context.filesDir, "pcm_debug/websocket_input")
        }
    }

    fun recordTestDir(context: Context, source: RecordInputModeMapper): File {
        val base = context.getExternalFilesDir(null)
        return if (base != null) {
            File(base, "pcm_debug/record_test/${source.directoryName}")
        } else {
            File(context.filesDir, "pcm_debug/record_test/${source.directoryName}")
        }
    }

    /**
     * Creates the directory only, not the file. The timestamp has one-second resolution, so two
     * calls for the same source within one second return the same path.
     */
    fun createRecordTestFile(context: Context, source: RecordInputModeMapper): File {
        val dir = recordTestDir(context, source)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        return File(dir, "test_${source.fileToken}_${timestamp}_${source.defaultSampleRate}hz.pcm")
    }

    fun createHomePcmFileName(
        source: RecordInputModeMapper,
        startId: String,
        startedAtEpochMs: Long,
        sampleRate: Int,
    ): String {
        // The startedAtEpochMs field is what parseSortTime's 13-digit pattern picks up, and the
        // _<rate>hz suffix is what parseSampleRate reads back.
        return "home_${source.fileToken}_${startId}_${startedAtEpochMs}_${sampleRate}hz.pcm"
    }

    fun buildFileInfo(file: File): PcmTestFileInfo {
        val source = RecordInputModeMapper.fromFileName(file.name)
        val parsedSampleRate = parseSampleRate(file.name)
        // A rate in the name wins; otherwise the source's default is assumed for duration and
        // playback.
        val sampleRate = parsedSampleRate ?: source.defaultSampleRate
        val duration = estimateDurationMs(file.length(), sampleRate)
        val summary = buildString {
            append(source.displayName)
            append(" · ")
            append(sampleRate)
            append("Hz/mono/PCM16")
            append(" · ")
            append(formatDuration(duration))
            append(" · ")
            append(formatFileSize(file.length()))
            append(" · ")
            append(formatDateTime(file.lastModified()))
        }
        return PcmTestFileInfo(
            file = file,
            source = source,
            sampleRate = sampleRate,
            sizeText = formatFileSize(file.length()),
            durationText = formatDuration(duration),
            modifiedText = formatDateTime(file.lastModified()),
            detailText = summary
        )
    }

    fun listPcmFiles(dir: File): List<PcmTestFileInfo> {
        // Keeps non-empty regular files with a .pcm extension in any case. A null listing gives an
        // empty list.
        val files = dir.listFiles { file ->
            file.isFile && file.extension.equals("pcm", true) && file.length() > 0L
        }?.sortedWith(
            compareBy<File> {
                // Newest first, by the name-derived time or else lastModified, both in epoch
                // millis. Ties go to the newer lastModified, then to reverse name order.
                parseSortTime(it.name) ?: it.lastModified()
            }.reversed().thenByDescending { it.lastModified() }.thenByDescending { it.name }
        ).orEmpty()
        return files.map(::buildFileInfo)
    }

    fun playPcmFileBlocking(
        context: Context? = null,
        file: File,
        sampleRate: Int,
        shouldStop: () -> Boolean = { false },
    ) {
        val appAudioManager = context?.applicationContext?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        prepareMediaPlaybackRoute(appAudioManager)
        val minBufferSize = AudioTrack.getMinBufferSize(
            sampleRate,
            android.media.AudioFormat.CHANNEL_OUT_MONO,
            android.media.AudioFormat.ENCODING_PCM_16BIT
        )
        val bufferSize = maxOf(minBufferSize, BUFFER_SIZE)
        val audioTrack = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setSampleRate(sampleRate)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .build()
            )
            .setBufferSizeInBytes(bufferSize)
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build()

        // The finally block below does not cover this path yet, so the track is released and focus
        // abandoned here before throwing.
        if (audioTrack.state != AudioTrack.STATE_INITIALIZED) {
            audioTrack.release()
            runCatching { appAudioManager?.abandonAudioFocus(null) }
            throw IllegalStateException("AudioTrack 初始化失败：sampleRate=$sampleRate, bufferSize=$bufferSize")
        }

        try {
            FileInputStream(file).use { input ->
                val buffer = ByteArray(BUFFER_SIZE)
                audioTrack.play()
                // Stop conditions are checked per chunk and again inside writeFully, so a stop can
                // cut a chunk short. A read of -1 at end of file ends playback.
                while (Thread.currentThread().isInterrupted.not() && shouldStop().not()) {
                    val read = input.read(buffer)
                    if (read <= 0) break
                    writeFully(audioTrack, buffer, read, shouldStop)
                }
            }
        } finally {
            // Each cleanup step is wrapped, so a failing stop does not skip release or abandoning
            // focus.
            runCatching { audioTrack.stop() }
            runCatching { audioTrack.release() }
            runCatching { appAudioManager?.abandonAudioFocus(null) }
        }
    }

    private fun prepareMediaPlaybackRoute(audioManager: AudioManager?) {
        if (audioManager == null) return
        // Failures are ignored, so playback goes ahead even if the mode change or focus request
        // throws.
        runCatching { audioManager.mode = AudioManager.MODE_NORMAL }
        runCatching {
            audioManager.requestAudioFocus(
                null,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
            )
        }
    }

    private fun writeFully(
        audioTrack: AudioTrack,
        data: ByteArray,
        sizeInBytes: Int,
        shouldStop: () -> Boolean,
    ) {
        var offset = 0
        while (offset < sizeInBytes && Thread.currentThread().isInterrupted.not() && shouldStop().not()) {
            // In stream mode a write may take fewer bytes than offered. The loop advances offset
            // until the chunk is used up, sleeps 5 ms on a zero write and throws on a negative
            // code.
            val written = audioTrack.write(data, offset, sizeInBytes - offset)
            when {
                written < 0 -> error("AudioTrack 写入失败：code=$written")
                written == 0 -> Thread.sleep(5L)
                else -> offset += written
            }
        }
    }

    private fun estimateDurationMs(fileSizeBytes: Long, sampleRate: Int): Long {
        if (sampleRate <= 0) return 0L
        // Bytes per second is sampleRate × 2. For example, 32000 bytes at 16000 Hz gives 32000000
        // / 32000 = 1000 ms.
        val durationMs = fileSizeBytes * 1000L / (sampleRate * BYTES_PER_SAMPLE)
        return durationMs
    }

    private fun formatDuration(durationMs: Long): String {
        // Cuts off to whole seconds, and minutes are not capped: 3725000 ms shows as 62:05.
        val totalSeconds = durationMs / 1000L
        val minutes = totalSeconds / 60L
        val seconds = totalSeconds % 60L
        return String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }

    fun formatFileSize(bytes: Long): String {
        // Uses 1024-byte units: 1536 bytes gives 1.5KB and 1048576 gives 1.00MB.
        if (bytes < 1024L) return "${bytes}B"
        val kb = bytes / 1024f
        if (kb < 1024f) return String.format(Locale.US, "%.1fKB", kb)
        val mb = kb / 1024f
        return String.format(Locale.US, "%.2fMB", mb)
    }

    fun formatDateTime(timestamp: Long): String {
        return SimpleDateFormat("MM-dd HH:mm:ss", Locale.US).format(Date(timestamp))
    }

    private fun parseSampleRate(name: String): Int? {
        // Takes 4 to 6 digits after an underscore and before hz in any case, so _44100hz gives
        // 44100.
        return Regex("""_(\d{4,6})hz""", RegexOption.IGNORE_CASE)
            .find(name)
            ?.groupValues
            ?.getOrNull(1)
            ?.toIntOrNull()
    }

    const val BYTES_PER_SAMPLE = 2
    /**
     * The chunk size for each read and the smallest AudioTrack buffer allowed.
     */
    const val BUFFER_SIZE = 4096
}
