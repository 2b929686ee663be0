/*
 * Adapts the JlRecordManager callbacks to the PcmStreamProvider interface: start() marks a request
 * and lazily builds the manager before asking it to record, and the manager's state callbacks then
 * set isRecording and report onStart, onStop or onError to the listener. PCM blocks reach the
 * listener only while a start is requested. Each PCM block is scanned for silence and level, but
 * only for logging. Encoded blocks are just counted and logged. release() clears all state and
 * drops the manager, so the next start() builds a new one.
 */
package unnamed

import android.util.Log
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.PcmStreamProvider
import kotlin.math.abs
import kotlin.math.max

/**
 * 杰理录音 SDK 到 PcmStreamProvider 的适配器。
 *
 * 该类只负责把杰理回调整理成现有接口，不额外重采样、不缓存 PCM。
 */
class JlRecordPcmStreamProvider : PcmStreamProvider {
    companion object {
        /**
         * PCM blocks are logged at every 40th index, and encoded blocks at every 120th (40 × 3).
         */
        private const val PCM_LOG_INTERVAL = 40
        private const val LOG_TAG = "LL_FLOW"
    }

    /**
     * Built on first start() by ensureRecordManager and set back to null by release().
     */
    private var recordManager: JlRecordManager? = null

    @Volatile
    private var listener: PcmStreamProvider.Listener? = null

    /**
     * Set by start(). Cleared by stop() before recording begins, by the end and failure states,
     * and by release(). It gates PCM forwarding and decides whether a started recording is kept.
     */
    @Volatile
    private var startRequested = false

    @Volatile
    private var isRecording = false

    /**
     * Only these counters feed the log lines. They are reset at each start state and at release().
     */
    private var totalPcmBlocks = 0L
    private var totalPcmBytes = 0L
    /**
     * Counts blocks in a row whose samples are all zero. Any block with a nonzero sample resets it
     * to 0.
     */
    private var consecutiveSilentBlocks = 0
    private var totalRecordBlocks = 0L
    private var totalRecordBytes = 0L

    override fun setListener(listener: PcmStreamProvider.Listener?) {
        Log.i(LOG_TAG, "[JL_PCM] 设置 Listener。isNull=${listener == null}")
        this.listener = listener
    }

    override fun start() {
        Log.i(
            LOG_TAG,
            "[JL_PCM] 请求开始录音。startRequested=$startRequested, isRecording=$isRecording, hasManager=${recordManager != null}"
        )
        // Set before startRecord() so that the state-1 callback sees the request and keeps the
        // recording.
        startRequested = true
        ensureRecordManager().startRecord()
    }

    override fun stop() {
        // Before the start state arrives, stop only cancels the pending request. The state-1
        // handler then sees startRequested false and stops the recorder itself.
        if (!isRecording) {
            val hadPendingStart = startRequested
            startRequested = false
            Log.w(
                LOG_TAG,
                "[JL_PCM] 忽略停止：当前未在录音。hadPendingStart=$hadPendingStart, " +
                    "totalPcmBlocks=$totalPcmBlocks, totalPcmBytes=$totalPcmBytes"
            )
            return
        }

        if (!startRequested && !isRecording) {
            Log.w(LOG_TAG, "[JL_PCM] 忽略停止：当前未请求且未在录音。")
            return
        }
        Log.i(
            LOG_TAG,
            "[JL_PCM] 请求停止录音。startRequested=$startRequested, isRecording=$isRecording, " +
                "totalPcmBlocks=$totalPcmBlocks, totalPcmBytes=$totalPcmBytes"
        )
        // isRecording stays true here. It is cleared only when the state-2 or state-3 callback
        // arrives.
        recordManager?.stopRecord()
    }

    override fun release() {
        Log.i(LOG_TAG, "[JL_PCM] 释放 PCM Provider。")
        startRequested = false
        isRecording = false
        totalPcmBlocks = 0L
        totalPcmBytes = 0L
        consecutiveSilentBlocks = 0
        totalRecordBlocks = 0L
        totalRecordBytes = 0L
        listener = null
        // Releasing and nulling the manager means the next start() creates a new JlRecordManager
        // with a fresh callback object.
        recordManager?.release()
        recordManager = null
    }

    private fun ensureRecordManager(): JlRecordManager {
        val existingManager = recordManager
        if (existingManager != null) {
            return existingManager
        }

        val newManager = JlRecordManager(object : JlRecordManager.RecordListener {
            override fun onPcmDataBlock(pcmData: ByteArray, index: Int, timestamp: Long) {
                // Blocks arriving with no start request, or empty blocks, are dropped. A warning
                // is logged only for non-empty blocks with index up to 3, which keeps the log
                // short.
                if (!startRequested || pcmData.isEmpty()) {
                    val isEmpty = pcmData.isEmpty()
                    if (!isEmpty && index <= 3) {
                        Log.w(
                            LOG_TAG,
                            "[JL_PCM] 丢弃 PCM 分片：" +
                                "startRequested=$startRequested, isRecording=$isRecording, " +
                                "index=$index, size=${pcmData.size}"
                        )
                    }
                    return
                }

                totalPcmBlocks++
                totalPcmBytes += pcmData.size.toLong()
                val sampleStats = analyzePcm(pcmData)
                // A ratio of 0 means every sample is zero. This includes blocks shorter than 2
                // bytes, which analyzePcm reports as 0.
                if (sampleStats.nonZeroRatio <= 0.0f) {
                    consecutiveSilentBlocks++
                } else {
                    consecutiveSilentBlocks = 0
                }

                // Logs indices up to 3, each 40th index, the first silent block, and each 25th
                // block of a silent run. For example, run lengths 1, 25 and 50 are logged, while 2
                // and 24 are not.
                val shouldLogPcm = index <= 3 ||
                    index % PCM_LOG_INTERVAL == 0 ||
                    consecutiveSilentBlocks == 1 ||
                    (consecutiveSilentBlocks > 0 && consecutiveSilentBlocks % 25 == 0)
                if (shouldLogPcm) {
                    Log.d(
                        LOG_TAG,
                        "[JL_PCM] 收到 PCM 分片：index=$index, size=${pcmData.size}, " +
                            "nonZeroRatio=${String.format("%.2f", sampleStats.nonZeroRatio)}, " +
                            "peakAbs=${sampleStats.peakAbs}, consecutiveSilent=$consecutiveSilentBlocks, " +
                            "totalBlocks=$totalPcmBlocks, totalBytes=$totalPcmBytes"
                    )
                }
                // The original array goes to the listener unchanged; the stats above never alter
                // it.
                listener?.onPcmData(pcmData)
            }

            // Encoded blocks go only to the counters and the log; the listener never receives
            // them.
            override fun onRecordDataBlock(opusData: ByteArray, index: Int, timestamp: Long) {
                if (opusData.isEmpty()) {
                    return
                }
                totalRecordBlocks++
                totalRecordBytes += opusData.size.toLong()
                if (index <= 3 || index % (PCM_LOG_INTERVAL * 3) == 0) {
                    Log.d(
                        LOG_TAG,
                        "[JL_PCM] 收到编码录音数据：index=$index, size=${opusData.size}, " +
                            "totalRecordBlocks=$totalRecordBlocks, totalRecordBytes=$totalRecordBytes"
                    )
                }
            }

            override fun onRecordStateChanged(state: Int, reason: Int) {
                when (state) {
                    1 -> {
                        // Reset at each start, so the totals in the end and failure logs cover
                        // only one recording.
                        resetStreamCounters()
                        Log.i(
                            LOG_TAG,
                            "[JL_PCM] 录音状态：开始。reason=$reason, " +
                                "text=${RecordStateHelper.getStateText(state, reason)}"
                        )
                        // A stop() that came before recording began ends up here. The recorder is
                        // stopped, and onStart is never sent.
                        if (!startRequested) {
                            recordManager?.stopRecord()
                            return
                        }
                        isRecording = true
                        listener?.onStart()
                    }

                    2 -> {
                        Log.i(
                            LOG_TAG,
                            "[JL_PCM] 录音状态：结束，reason=$reason, text=${RecordStateHelper.getStateText(state, reason)}, " +
                                "totalPcmBlocks=$totalPcmBlocks, totalPcmBytes=$totalPcmBytes, " +
                                "consecutiveSilentBlocks=$consecutiveSilentBlocks"
                        )
                        startRequested = false
                        isRecording = false
                        listener?.onStop(reason)
                    }

                    3 -> {
                        Log.e(
                            LOG_TAG,
                            "[JL_PCM] 录音状态：失败，reason=$reason, text=${RecordStateHelper.getStateText(state, reason)}, " +
                                "totalPcmBlocks=$totalPcmBlocks, totalPcmBytes=$totalPcmBytes"
                        )
                        // 未在录音时的 1004 失败不上报
                        val shouldSuppressRepeatedStartFail = reason == 1004 &&
                            !isRecording
                        // The suppression flag above is worked out first because it depends on
                        // isRecording before it is cleared.
                        startRequested = false
                        isRecording = false
                        if (!shouldSuppressRepeatedStartFail) {
                            listener?.onError(RecordStateHelper.getFailReasonText(reason))
                        }
                    }
                }
            }
        })
        recordManager = newManager
        return newManager
    }

    /**
     * Reads the bytes as signed 16-bit little-endian samples and returns the share of nonzero
     * samples and the largest absolute value.
     */
    private fun analyzePcm(pcmData: ByteArray): PcmStats {
        if (pcmData.size < 2) {
            return PcmStats(nonZeroRatio = 0.0f, peakAbs = 0)
        }

        var nonZeroCount = 0
        var peakAbs = 0
        // Integer division, so a trailing odd byte is skipped both here and by the loop condition.
        val sampleCount = pcmData.size / 2
        var index = 0
        while (index + 1 < pcmData.size) {
            // The low byte is masked to 0..255, and the high byte keeps its sign through toInt().
            // For example, 0x34,0x12 gives 4660, and 0x00,0xFF gives -256, whose absolute value is
            // 256.
            val sample = (pcmData[index].toInt() and 0xFF) or (pcmData[index + 1].toInt() shl 8)
            val absoluteValue = abs(sample)
            if (absoluteValue > 0) {
                nonZeroCount++
            }
            peakAbs = max(peakAbs, absoluteValue)
            index += 2
        }

        val nonZeroRatio = if (sampleCount > 0) {
            nonZeroCount.toFloat() / sampleCount.toFloat()
        } else {
            0.0f
        }
        return PcmStats(nonZeroRatio = nonZeroRatio, peakAbs = peakAbs)
    }

    private fun resetStreamCounters() {
        totalPcmBlocks = 0L
        totalPcmBytes = 0L
        consecutiveSilentBlocks = 0
        totalRecordBlocks = 0L
        totalRecordBytes = 0L
    }

    /**
     * Used only to build the debug log line in onPcmDataBlock.
     */
    private data class PcmStats(
        val nonZeroRatio: Float,
        val peakAbs: Int
    )
}
