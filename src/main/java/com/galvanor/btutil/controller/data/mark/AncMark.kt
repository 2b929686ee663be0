/*
 * Holds the byte codes for ANC off, on and transparent mode, and reads the mode byte from the
 * first element of a received array before logging through HhLog.
 */
package com.galvanor.btutil.controller.data.mark

import com.galvanor.btutil.log.HhLog

/**
 * ANC/Transparent模式
 */
class AncMark {
    private val TAG = ""

    companion object {
        /**
         * ANC关闭
         */
        const val ANC_OFF: Byte = 0x00

        /**
         * ANC打开
         */
        const val ANC_ON: Byte = 0x01

        /**
         * 通透模式
         */
        const val ANC_TRANSPARENT: Byte = 0x02
    }

    /**
     * ANC状态解析
     */
    fun ancAnalysis(batteryData: ByteArray) {
        // Needs at least one byte, or indexing throws ArrayIndexOutOfBoundsException.
        val ancState = batteryData[0]
        HhLog.d(TAG, "")
    }
}
