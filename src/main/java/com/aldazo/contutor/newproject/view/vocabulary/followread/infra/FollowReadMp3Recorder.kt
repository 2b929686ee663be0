/*
 * Records microphone audio to an MP3 file. start checks the permission, sizes the PCM buffer,
 * builds an AudioRecord and launches a worker thread that reads PCM, encodes it with Mp3Encoder
 * and writes the frames to the file. The recording flag is shared between the caller and the
 * worker: start ignores calls while it is set, and stop clears it so the loop ends. The worker
 * releases the record, closes the encoder and reports failures through onError.
 */
package com.aldazo.contutor.newproject.view.vocabulary.followread.infra

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import com.zlw.main.recorderlib.recorder.mp3.Mp3Encoder
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean

/**
 * `AudioRecord` 直接采集 PCM + `Mp3Encoder` 在独立线程内直接写 MP3 文件。
 *
 * 采集与编码置于后台线程，调用线程不做 `read/encode/write`。
 */
class FollowReadMp3Recorder(
    private val context: Context
) {
    /**
     * Set by start just before the worker launches. Cleared by stop, by an encoder open failure or
     * by an exception in the loop, and clearing it ends the read loop.
     */
    private val recording = AtomicBoolean(false)
    private var audioRecord: AudioRecord? = null
    private var recordThread: Thread? = null

    /**
     * @param outputFile MP3 输出路径；父目录由本函数负责创建。
     * @param onError 启动或录制错误回调；成功时保持静默。
     */
    fun start(
        outputFile: File,
        sampleRate: Int = SAMPLE_RATE,
        bitRate: Int = BIT_RATE,
        onError: (String) -> Unit
    ) {
        if (recording.get()) {
            return
        }

        val hasPermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
        if (!hasPermission) {
            onError("RECORD_AUDIO permission denied")
            return
        }

        val channelConfig = CHANNEL_CONFIG
        val audioFormat = AUDIO_FORMAT
        val minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        // getMinBufferSize returns a negative error code for unsupported parameters, so zero or
        // less aborts.
        if (minBufferSize <= 0) {
            onError("AudioRecord buffer init failed")
            return
        }
        // PCM 读取缓冲至少容纳约 100ms 数据。
        val pcmReadSize = (minBufferSize / BYTES_PER_SAMPLE).coerceAtLeast(sampleRate / 10)

        val record = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            sampleRate,
            channelConfig,
            audioFormat,
            pcmReadSize * BYTES_PER_SAMPLE
        )

        // No worker will own a record that failed to initialize, so it must be released here.
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            onError("AudioRecord init failed")
            return
        }

        outputFile.parentFile?.mkdirs()
        audioRecord = record
        recording.set(true)

        // 用独立 Thread 承载 PCM 读取与 MP3 编码。
        recordThread = Thread(
            { encodeMp3(record, outputFile, sampleRate, bitRate, pcmReadSize, onError) },
            "follow-read-mp3-recorder"
        ).also { it.start() }
    }

    fun stop() {
        // getAndSet lets only the first stop after a start proceed; repeated calls return at once.
        if (!recording.getAndSet(false)) {
            return
        }
        // Failures are swallowed because the worker also stops and releases this same record in
        // its finally block.
        runCatching { audioRecord?.stop() }
        // The wait is bounded, so if the worker is still running the references are cleared anyway
        // and the worker finishes its cleanup alone.
        runCatching { recordThread?.join(STOP_JOIN_TIMEOUT_MS) }
        audioRecord = null
        recordThread = null
    }

    private fun encodeMp3(
        record: AudioRecord,
        file: File,
        sampleRate: Int,
        bitRate: Int,
        pcmReadSize: Int,
        onError: (String) -> Unit
    ) {
        val encoder = Mp3Encoder.openEncoder(
            sampleRate,
            CHANNEL_COUNT,
            sampleRate,
            bitRate,
            LAME_QUALITY
        )
        // A zero handle means the encoder did not open, so the flag is reset and the record
        // released before reporting the error.
        if (encoder == 0L) {
            recording.set(false)
            runCatching { record.release() }
            onError("Mp3Encoder open failed")
            return
        }

        val pcm = ShortArray(pcmReadSize)
        // MP3 输出缓冲按 `1.25 * bufferBytes + 7200` 分配。
        val pcmByteSize = pcmReadSize * BYTES_PER_SAMPLE
        // For example, 1600 samples give 3200 bytes, and 1.25 * 3200 + 7200 = 11200 bytes.
        val mp3Buffer = ByteArray((1.25 * pcmByteSize + 7200.0).toInt())

        try {
            FileOutputStream(file, false).use { fos ->
                record.startRecording()
                while (recording.get()) {
                    val read = record.read(pcm, 0, pcmReadSize)
                    // Reads of zero or fewer samples are skipped, and the loop retries until the
                    // flag clears.
                    if (read <= 0) {
                        continue
                    }
                    // read 为读取到的 sample 个数，而非字节数。
                    // 单声道下左右声道都传入同一 pcm。
                    val encoded = Mp3Encoder.encodeEncoder(encoder, pcm, pcm, read, mp3Buffer)
                    if (encoded > 0) {
                        fos.write(mp3Buffer, 0, encoded)
                    }
                }
                // Once the loop ends, the data still buffered in the encoder is written out before
                // the stream closes.
                val flushed = Mp3Encoder.flushEncoder(encoder, mp3Buffer)
                if (flushed > 0) {
                    fos.write(mp3Buffer, 0, flushed)
                }
                fos.flush()
            }
        } catch (throwable: Exception) {
            recording.set(false)
            onError(throwable.message.orEmpty().ifBlank { "MP3 recording failed" })
        } finally {
            runCatching { record.stop() }
            runCatching { record.release() }
            Mp3Encoder.closeEncoder(encoder)
        }
    }

    companion object {
        // 默认 16000Hz 单声道 16-bit。
        const val SAMPLE_RATE: Int = 16000
        private const val CHANNEL_COUNT: Int = 1
        private const val BIT_RATE: Int = 64
        private const val LAME_QUALITY: Int = 7
        private const val CHANNEL_CONFIG: Int = AudioFormat.CHANNEL_IN_MONO
        private const val AUDIO_FORMAT: Int = AudioFormat.ENCODING_PCM_16BIT
        private const val BYTES_PER_SAMPLE: Int = 2
        private const val STOP_JOIN_TIMEOUT_MS: Long = 2000L
    }
}
