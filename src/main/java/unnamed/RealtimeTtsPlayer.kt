/*
 * Plays 16 kHz mono 16-bit PCM chunks through an AudioTrack fed by a background worker thread.
 * playPcm starts the worker and track on first use and queues copies of the chunks. finishStream
 * queues an end marker, and the worker calls onStreamDrained once that marker is reached, the
 * queue stays empty for a short wait, and the player is still running. stop clears the queue, ends
 * the worker and releases the track. MP3 chunks are only logged.
 */
package unnamed

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.util.Log
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 独立实时语音播放器，只播放 PCM 分片。
 */
class RealtimeTtsPlayer(
    private val context: Context,
    private val onStreamDrained: () -> Unit = {},
    private val useVoiceCommunicationRoute: () -> Boolean = { false }
) {

    private val running = AtomicBoolean(false)
    private val queue = LinkedBlockingQueue<PlayItem>()
    private var workerThread: Thread? = null
    private var audioTrack: AudioTrack? = null
    private var writtenCount: Int = 0
    // Set by the worker when it reaches the end marker; cleared by stop and by the drain check.
    @Volatile private var streamEnded: Boolean = false

    companion object {
        const val LOG_TAG = "LL_TTS_CHAIN"
        const val SAMPLE_RATE = 16000
        const val POLL_TIMEOUT_MS = 200L
        const val DRAIN_DELAY_MS = 500L
    }

    private sealed interface PlayItem {
        data class Audio(val bytes: ByteArray) : PlayItem
        data object EndMarker : PlayItem
    }

    fun playMp3(bytes: ByteArray) {
        if (bytes.isEmpty()) return
        Log.i(LOG_TAG, "[RT] 收到 MP3 分片，当前独立实时播放器仅处理 PCM。size=${bytes.size}")
    }

    fun playPcm(bytes: ByteArray) {
        if (bytes.isEmpty()) return
        ensureWorker()
        // The copy keeps queued audio unchanged if the caller reuses its buffer.
        queue.offer(PlayItem.Audio(bytes.copyOf()))
    }

    fun finishStream() {
        // With no live worker there is nothing to drain, so the callback fires at once instead of
        // never.
        if (!running.get() || workerThread == null || !workerThread!!.isAlive) {
            onStreamDrained()
            return
        }
        queue.offer(PlayItem.EndMarker)
    }

    fun stop() {
        // Clearing running first lets the worker loop exit, and the interrupt wakes it from poll
        // or the drain sleep.
        running.set(false)
        streamEnded = false
        queue.clear()
        workerThread?.interrupt()
        workerThread = null
        releaseTrack()
    }

    @Synchronized
    private fun ensureWorker() {
        // The audio route is read only when a new track is built, so a route change takes effect
        // only after stop and the next playPcm.
        if (running.get() && workerThread?.isAlive == true) return
        val targetUsage = if (useVoiceCommunicationRoute()) AudioAttributes.USAGE_VOICE_COMMUNICATION else AudioAttributes.USAGE_MEDIA

        // AudioTrack.getMinBufferSize returns a negative error code on failure, and maxOf then
        // falls back to 4096 bytes.
        val minBufferSize = maxOf(
            AudioTrack.getMinBufferSize(
                SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT
            ),
            4096
        )
        Log.i(LOG_TAG, "[RT] 创建 AudioTrack。usage=$targetUsage, sampleRate=$SAMPLE_RATE")
        audioTrack = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(targetUsage)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setSampleRate(SAMPLE_RATE)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .build()
            )
            .setBufferSizeInBytes(minBufferSize)
            .build()
        audioTrack?.play()
        writtenCount = 0
        running.set(true)

        workerThread = Thread({
            while (running.get()) {
                try {
                    // The timed poll makes the loop recheck running at least every 200 ms when the
                    // queue is idle.
                    when (val item = queue.poll(POLL_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                        null -> continue
                        is PlayItem.Audio -> {
                            val bytes = item.bytes
                            // If the track has been released, the chunk is dropped.
                            val written = audioTrack?.write(bytes, 0, bytes.size) ?: continue
                            writtenCount += 1
                            // Logs writes 1, 2 and 3, then every 25th write (25, 50, ...).
                            if (writtenCount <= 3 || writtenCount % 25 == 0) {
                                Log.i(LOG_TAG, "[RT] AudioTrack 写入。index=$writtenCount, written=$written, size=${bytes.size}, remain=${queue.size}")
                            }
                            notifyDrainIfReady()
                        }
                        PlayItem.EndMarker -> {
                            streamEnded = true
                            notifyDrainIfReady()
                        }
                    }
                } catch (e: InterruptedException) {
                    break
                } catch (e: Exception) {
                    Log.e(LOG_TAG, "[RT] 写入异常: ${e.message}")
                }
            }
        }, "RealtimeTtsPlayer-Worker").apply {
            start()
        }
    }

    // Runs on the worker thread, so the 500 ms sleep stalls playback. If audio is queued during
    // the wait, the end mark is cleared and this marker never fires the callback.
    private fun notifyDrainIfReady() {
        if (!streamEnded) return
        if (!queue.isEmpty()) return
        Thread.sleep(DRAIN_DELAY_MS)
        if (!queue.isEmpty()) {
            streamEnded = false
            return
        }
        if (running.get() && streamEnded) {
            streamEnded = false
            Log.i(LOG_TAG, "[RT] stream drained")
            onStreamDrained()
        }
    }

    @Synchronized
    private fun releaseTrack() {
        try {
            audioTrack?.stop()
        } catch (e: Exception) {
        }
        try {
            audioTrack?.release()
        } catch (e: Exception) {
        }
        audioTrack = null
    }
}
