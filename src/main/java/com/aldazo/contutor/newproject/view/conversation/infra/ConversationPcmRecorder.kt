/*
 * Captures mono 16-bit PCM from the microphone on a background thread and passes each chunk it
 * reads to a callback. It can also write the raw bytes to a file. start checks permission, sizes
 * the buffer and builds an AudioRecord before it launches the read loop. stop clears the shared
 * atomic flag and releases the recorder, which ends that loop. Failures reach onError as strings
 * rather than exceptions.
 */
package com.aldazo.contutor.newproject.view.conversation.infra

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import java.io.File
import kotlin.concurrent.thread
import java.util.concurrent.atomic.AtomicBoolean

class ConversationPcmRecorder(
    private val context: Context,
) {
    private val recording = AtomicBoolean(false)
    private var audioRecord: AudioRecord? = null
    private var recordThread: Thread? = null

    fun start(
        sampleRate: Int = SAMPLE_RATE,
        outputFile: File? = null,
        onAudio: (ByteArray) -> Unit,
        onError: (String) -> Unit,
    ) {
        // A second start while recording is ignored, so the first session's callbacks stay in use.
        if (recording.get()) {
            return
        }

        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            onError("RECORD_AUDIO permission denied")
            return
        }

        val minBufferSize = AudioRecord.getMinBufferSize(
            sampleRate,
            CHANNEL_CONFIG,
            AUDIO_FORMAT,
        )
        if (minBufferSize <= 0) {
            onError("AudioRecord buffer init failed")
            return
        }

        // The buffer holds at least 100 ms of audio: at 16000 Hz that is 16000 / 10 * 2 = 3200
        // bytes, used when the platform minimum is smaller.
        val bufferSize = minBufferSize.coerceAtLeast(sampleRate / 10 * BYTES_PER_SAMPLE)
        val recorder = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            sampleRate,
            CHANNEL_CONFIG,
            AUDIO_FORMAT,
            bufferSize,
        )
        if (recorder.state != AudioRecord.STATE_INITIALIZED) {
            recorder.release()
            onError("AudioRecord init failed")
            return
        }

        audioRecord = recorder
        // The flag is set before the thread starts, so the loop condition is true on its first
        // check.
        recording.set(true)
        recorder.startRecording()

        recordThread = thread(name = "conversation-pcm-recorder", start = true) {
            // If the file cannot be opened the stream is null, and capture continues with
            // callbacks only.
            val outputStream = outputFile?.let { file ->
                runCatching {
                    file.parentFile?.mkdirs()
                    file.outputStream()
                }.getOrNull()
            }
            val buffer = ByteArray(bufferSize)
            try {
                // The identity check ends this loop once stop nulls audioRecord or a later start
                // installs a different recorder.
                while (recording.get() && audioRecord === recorder) {
                    val bytesRead = recorder.read(buffer, 0, buffer.size)
                    if (bytesRead > 0) {
                        // Each chunk gets its own array because the buffer is reused by the next
                        // read.
                        val chunk = buffer.copyOf(bytesRead)
                        outputStream?.write(chunk)
                        onAudio(chunk)
                    }
                }
            } finally {
                runCatching { outputStream?.flush() }
                runCatching { outputStream?.close() }
            }
        }
    }

    fun stop() {
        if (!recording.getAndSet(false)) {
            return
        }
        // stop and release are wrapped separately, so a failure in one does not skip the other or
        // the field reset.
        runCatching { audioRecord?.stop() }
        runCatching { audioRecord?.release() }
        audioRecord = null
        // The thread is not joined, so it may still finish a final read after stop returns.
        recordThread = null
    }

    companion object {
        const val SAMPLE_RATE = 16_000
        private const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
        private const val BYTES_PER_SAMPLE = 2
    }
}
