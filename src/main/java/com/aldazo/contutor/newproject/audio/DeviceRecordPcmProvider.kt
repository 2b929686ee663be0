/*
 * Adapts a DevicePcmRecorder, set to the given sample rate (16000 Hz by default) with noise
 * suppression and unity gain, to the PcmStreamProvider interface. start() hands the recorder a
 * callback that fires the listener's onStart once RECORDING is reported, forwards non-empty PCM
 * chunks and relays errors. stop() and release() clear the shared started flag from the caller's
 * side.
 */
package com.aldazo.contutor.newproject.audio

import android.content.Context
import android.util.Log
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.PcmStreamProvider

/**
 * 包装 DevicePcmRecorder，将其转换为 PcmStreamProvider 接口。
 *
 * 只负责将录到的 PCM 数据通过 listener 传出。
 */
class DeviceRecordPcmProvider(
    context: Context,
    private val sampleRate: Int = SAMPLE_RATE
) : PcmStreamProvider {

    companion object {
        const val TAG = "DeviceRecordPcmProvider"
        const val SAMPLE_RATE = 16000
        const val STOP_REASON_USER = 0
    }

    private val recorder = DevicePcmRecorder(
        context = context,
        options = DevicePcmRecorder.Options(
            sampleRateHz = sampleRate,
            enableNoiseSuppressor = true,
            emitFrameWithTimestamp = true,
            gain = 1.0f
        )
    )

    @Volatile
    private var listener: PcmStreamProvider.Listener? = null

    @Volatile
    private var started = false

    override fun setListener(listener: PcmStreamProvider.Listener?) {
        this.listener = listener
    }

    override fun start() {
        // Both checks are needed because started only turns true when the RECORDING state arrives,
        // so it alone would miss a recorder that is already running.
        if (started || recorder.isRecording) {
            Log.w(TAG, "start ignored: already recording")
            return
        }
        recorder.start(
            callback = object : DevicePcmRecorder.Callback {
                override fun onStateChanged(state: DevicePcmRecorder.State, message: String) {
                    Log.i(TAG, "state=$state, message=$message")
                    // The !started guard makes onStart fire at most once per start, even if
                    // RECORDING is reported again.
                    if (state == DevicePcmRecorder.State.RECORDING && !started) {
                        started = true
                        listener?.onStart()
                    }
                }

                override fun onInputDeviceSelected(device: DevicePcmRecorder.InputDevice?) {
                    Log.i(TAG, "inputDevice=${device?.label ?: "none"}")
                }

                override fun onPcmData(data: ByteArray, length: Int, presentationTimeUs: Long) {
                    if (length > 0) {
                        listener?.onPcmData(data)
                    }
                }

                override fun onError(message: String, throwable: Throwable?) {
                    Log.e(TAG, message, throwable)
                    // Clearing the flag lets a later start() go through once the recorder has
                    // stopped recording.
                    started = false
                    listener?.onError(message)
                }
            }
        )
    }

    override fun stop() {
        // Returns without notifying when neither flag shows activity, so a repeated stop() emits
        // no second onStop.
        if (!started && !recorder.isRecording) return
        recorder.stop()
        started = false
        listener?.onStop(STOP_REASON_USER)
    }

    override fun release() {
        recorder.release()
        started = false
        // The listener is dropped without receiving onStop.
        listener = null
    }
}
