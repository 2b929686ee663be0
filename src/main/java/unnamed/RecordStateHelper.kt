/*
 * Maps a JlRecordManager state and reason code to a fixed message. getStateText uses the reason
 * only for a stop or an error, and an error's text adds getFailReasonText's wording for that
 * reason.
 */
package unnamed

/**
 * Readable text for the JL earphone recording states and reasons that JlRecordManager reports.
 */
object RecordStateHelper {

    fun getStateText(state: Int, reason: Int): String = when (state) {
        JlRecordManager.STATE_STARTED -> "录音开始"
        // A stop names who ended it when the reason is the client or the device; any other reason
        // gives the plain stop text.
        JlRecordManager.STATE_STOPPED -> when (reason) {
            JlRecordManager.END_REASON_CLIENT -> "录音结束（App 停止）"
            JlRecordManager.END_REASON_DEVICE -> "录音结束（设备停止）"
            else -> "录音结束"
        }
        JlRecordManager.STATE_ERROR -> "录音失败：" + getFailReasonText(reason)
        else -> "未知状态($state)"
    }

    /**
     * An unknown code falls through to text that carries the number itself, as an unknown state
     * does in getStateText.
     */
    fun getFailReasonText(reason: Int): String = when (reason) {
        JlRecordManager.ERROR_NO_RECORD_OP -> "录音功能未初始化"
        JlRecordManager.ERROR_NO_DEVICE -> "未连接杰理设备"
        JlRecordManager.ERROR_ALREADY_RECORDING -> "设备正在录音"
        JlRecordManager.ERROR_NOT_RECORDING -> "设备未在录音"
        JlRecordManager.ERROR_START_COMMAND_FAILED -> "开始录音命令失败"
        JlRecordManager.ERROR_STOP_COMMAND_FAILED -> "停止录音命令失败"
        JlRecordManager.ERROR_DECODER_INIT_FAILED -> "Opus 解码器初始化失败"
        JlRecordManager.ERROR_DECODE_WRITE_FAILED -> "Opus 数据写入失败"
        JlRecordManager.ERROR_DECODER_RUNTIME -> "Opus 解码异常"
        JlRecordManager.ERROR_NULL_STATE -> "录音状态为空"
        else -> "错误码 $reason"
    }
}
