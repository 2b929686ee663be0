/*
 * Defines music control codes and logs a label for the code found in byte 0 of a received array.
 * The values 0x01 to 0x05 are the same TLV tags that LxTwsInstruct sends under command 0x21 for
 * volume, play, pause, previous and next.
 */
package com.galvanor.btutil.controller.data.mark

import com.galvanor.btutil.log.HhLog

class MusicMark {
    companion object {
        /**
         * 音量
         */
        const val TYPE_VOLUME: Byte = 0x01

        /**
         * 播放
         */
        const val TYPE_PLAY: Byte = 0x02

        /**
         * 暂停
         */
        const val TYPE_PAUSE: Byte = 0x03

        /**
         * 上一首
         */
        const val TYPE_PREV: Byte = 0x04

        /**
         * 下一首
         */
        const val TYPE_NEXT: Byte = 0x05

    }

    private val TAG = ""

    /**
     * Known codes give their decimal value plus "]", for example 0x03 gives "3]". Any other byte
     * gives an empty string.
     */
    private fun getMusicMarkType(type: Byte): String {
        return when (type) {
            TYPE_VOLUME -> {
                "${type}]"
            }
            TYPE_PLAY -> {
                "${type}]"
            }
            TYPE_PAUSE -> {
                "${type}]"
            }
            TYPE_PREV -> {
                "${type}]"
            }
            TYPE_NEXT -> {
                "${type}]"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * 音乐解析
     */
    fun musicAnalysis(batteryData: ByteArray){
        // Reading index 2 requires at least three bytes, even though only byte 0 is logged.
        val key = batteryData[2]
        HhLog.d(TAG, getMusicMarkType(batteryData[0]) + "")
    }
}
