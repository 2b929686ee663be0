/*
 * Captures microphone audio as 16-bit mono PCM and hands it to a Callback frame by frame. start
 * builds and starts an AudioRecord on the caller's thread, reports the chosen input and then runs
 * readLoop on its own thread. stop clears the shared recording flag, waits briefly for that thread
 * and releases the recorder and the noise suppressor. start and stop are synchronized on the
 * instance; the reader thread only reads the recorder and options, and it clears the flag itself
 * on a read error.
 */
package com.aldazo.contutor.newproject.audio

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.NoiseSuppressor

/**
 * Records 16-bit mono PCM from an external input (Bluetooth headset, USB or wired headset microphone, in that
 * order of preference; the built-in microphone when none is there) on a reader thread, with an optional noise
 * suppressor and a gain on the samples.
 */
class DevicePcmRecorder(
    context: Context,
    private val options: Options
) {

    data class Options(
        val sampleRateHz: Int,
        val enableNoiseSuppressor: Boolean,
        /** When set, each frame carries its position in the recording (µs); else 0. */
        val emitFrameWithTimestamp: Boolean,
        val gain: Float
    )

    enum class State { IDLE, RECORDING, STOPPED, ERROR }

    class InputDevice(val label: String, val type: Int)

    /**
     * onPcmData and the read-error callbacks run on the reader thread; the rest run on the thread
     * that called start.
     */
    interface Callback {
        fun onStateChanged(state: State, message: String)
        fun onInputDeviceSelected(device: InputDevice?)
        fun onPcmData(data: ByteArray, length: Int, presentationTimeUs: Long)
        fun onError(message: String, throwable: Throwable?)
    }

    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Volatile because start and stop write it on one thread while the reader thread polls it on
     * every loop.
     */
    @Volatile
    private var recording = false
    private var audioRecord: AudioRecord? = null
    private var noiseSuppressor: NoiseSuppressor? = null
    private var reader: Thread? = null

    val isRecording: Boolean
        get() = recording

    @SuppressLint("MissingPermission")
    @Synchronized
    fun start(callback: Callback) {
        if (recording) return
        // Releases anything left from an earlier run, such as a recorder whose reader stopped
        // itself after a read error.
        stop()
        val rate = options.sampleRateHz
        // At least 20 ms of audio: at 16000 Hz, 16000 / 50 = 320 samples of 2 bytes, so 640 bytes,
        // unless the platform minimum is larger.
        val bufferSize = maxOf(
            AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
            rate / 50 * 2
        )
        val record = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        } catch (e: Exception) {
            fail(callback, "AudioRecord could not be created", e)
            return
        }
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            fail(callback, "AudioRecord could not be initialised", null)
            return
        }
        val device = preferredInput()
        if (device != null) record.setPreferredDevice(device)
        // Null means no external input was found and the default microphone is used; a device
        // without a product name is labelled by its type number.
        callback.onInputDeviceSelected(device?.let { InputDevice(it.productName?.toString() ?: "type ${it.type}", it.type) })
        if (options.enableNoiseSuppressor && NoiseSuppressor.isAvailable()) {
            noiseSuppressor = NoiseSuppressor.create(record.audioSessionId)?.apply { enabled = true }
        }
        audioRecord = record
        // Set before the thread starts, so its loop condition holds on the first check.
        recording = true
        record.startRecording()
        callback.onStateChanged(State.RECORDING, "recording at $rate Hz")
        reader = Thread({ readLoop(record, bufferSize, callback) }, "device-pcm-recorder").apply { start() }
    }

    private fun readLoop(record: AudioRecord, bufferSize: Int, callback: Callback) {
        val buffer = ByteArray(bufferSize)
        var framesRead = 0L
        while (recording) {
            val read = record.read(buffer, 0, buffer.size)
            if (read < 0) {
                recording = false
                callback.onError("AudioRecord read failed: $read", null)
                callback.onStateChanged(State.ERROR, "read failed: $read")
                return
            }
            if (read == 0) continue
            val frame = buffer.copyOf(read)
            if (options.gain != 1.0f) applyGain(frame)
            // The timestamp counts samples delivered before this frame: the first frame is 0, and
            // after 640 bytes at 16000 Hz (320 samples) the next is 20000 µs.
            val timeUs = if (options.emitFrameWithTimestamp) framesRead * 1_000_000L / options.sampleRateHz else 0L
            framesRead += read / 2
            callback.onPcmData(frame, read, timeUs)
        }
    }

    private fun applyGain(frame: ByteArray) {
        for (i in 0 until frame.size - 1 step 2) {
            // Little-endian: the low byte is masked and the high byte keeps its sign. Bytes 0x00,
            // 0x40 give 16384; with gain 2.5 that is 40960, clamped to 32767.
            val sample = (frame[i].toInt() and 0xff) or (frame[i + 1].toInt() shl 8)
            val scaled = (sample.toShort() * options.gain).toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt())
            frame[i] = scaled.toByte()
            frame[i + 1] = (scaled shr 8).toByte()
        }
    }

    private fun preferredInput(): AudioDeviceInfo? {
        val inputs = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)
        val order = intArrayOf(
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
            AudioDeviceInfo.TYPE_USB_HEADSET,
            AudioDeviceInfo.TYPE_USB_DEVICE,
            AudioDeviceInfo.TYPE_WIRED_HEADSET
        )
        for (type in order) {
            inputs.firstOrNull { it.type == type }?.let { return it }
        }
        return null
    }

    private fun fail(callback: Callback, message: String, throwable: Throwable?) {
        callback.onError(message, throwable)
        callback.onStateChanged(State.ERROR, message)
    }

    @Synchronized
    fun stop() {
        recording = false
        // Waits at most 500 ms for the reader to see the cleared flag.
        reader?.join(500)
        reader = null
        noiseSuppressor?.release()
        noiseSuppressor = null
        audioRecord?.let {
            // An exception from stop is swallowed so that release still runs.
            runCatching { it.stop() }
            it.release()
        }
        audioRecord = null
    }

    fun release() {
        stop()
    }
}
