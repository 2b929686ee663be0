/*
 * Defines the byte codes for earbud key settings: action codes that name a side and a gesture, and
 * function codes for what that gesture does. These are the two bytes a key setting pairs, as
 * LxTwsInstruct.setKeyFunc shows by sending the action as a TLV tag and the function as its value.
 * keySettingsAnalysis takes a received byte array, turns byte 0 into a label through
 * getKeySettingsMarkType and writes it to HhLog. Nothing is stored, so each call only logs.
 */
package com.galvanor.btutil.controller.data.mark

import com.galvanor.btutil.log.HhLog

/**
 * 按键功能设置
 */
class KeySettingsMark {
    /**
     * Action codes 0x01 to 0x0A alternate by side, odd for left and even for right, for single,
     * double, triple, long and quadruple presses. Function codes reuse the same byte values, so
     * 0x01 means a left single click as an action but answer or hang up as a function, and only
     * the byte's position tells them apart.
     */
    companion object {
        /**
         * 左耳机单击
         */
        const val TYPE_LEFT_ONE_CLICK: Byte = 0x01

        /**
         * 右耳机单击
         */
        const val TYPE_RIGHT_ONE_CLICK: Byte = 0x02

        /**
         * 左耳机双击
         */
        const val TYPE_LEFT_DOUBLE_CLICK: Byte = 0x03

        /**
         * 右耳机双击
         */
        const val TYPE_RIGHT_DOUBLE_CLICK: Byte = 0x04

        /**
         * 左耳机三击
         */
        const val TYPE_LEFT_THREE_CLICK: Byte = 0x05

        /**
         * 右耳机三击
         */
        const val TYPE_RIGHT_THREE_CLICK: Byte = 0x06

        /**
         * 左耳机长按
         */
        const val TYPE_LEFT_LONG_CLICK: Byte = 0x07

        /**
         * 右耳机长按
         */
        const val TYPE_RIGHT_LONG_CLICK: Byte = 0x08

        /**
         * 左耳机四击
         */
        const val TYPE_LEFT_FOUR_CLICK: Byte = 0x09

        /**
         * 右耳机四击
         */
        const val TYPE_RIGHT_FOUR_CLICK: Byte = 0x0A

        /**
         * 恢复为默认
         */
        const val FUNCTION_NONE: Byte = 0x00

        /**
         * 接听/挂断
         */
        const val FUNCTION_CALL_BACK: Byte = 0x01

        /**
         * 调用语音助手（siri，xiao ai, intent）
         */
        const val FUNCTION_VOICE_ASSISTANT: Byte = 0x02

        /**
         * 上一首
         */
        const val FUNCTION_PREVIOUS_SONG: Byte = 0x03

        /**
         * 下一首
         */
        const val FUNCTION_NEXT_SONG: Byte = 0x04

        /**
         * 音量加
         */
        const val FUNCTION_VOLUME_UP: Byte = 0x05

        /**
         * 音量减
         */
        const val FUNCTION_VOLUME_DOWN: Byte = 0x06

        /**
         * 播放/暂停
         */
        const val FUNCTION_PLAY_PAUSE: Byte = 0x07

        /**
         * 游戏模式
         */
        const val FUNCTION_GAME_MODE: Byte = 0x08

        /**
         * 降噪模式
         */
        const val FUNCTION_NOISE_REDUCTION: Byte = 0x09

        /**
         * EQ功能切换
         */
        const val FUNCTION_EQ_SWITCH: Byte = 0x10

    }

    private val TAG = ""

    /**
     * Every branch, the else case included, builds the same text: the byte in signed decimal
     * followed by "]". For example, 0x0A gives "10]" and 0xFF gives "-1]".
     */
    private fun getKeySettingsMarkType(type: Byte): String {
        return when (type) {
            TYPE_LEFT_ONE_CLICK -> {
                "${type}]"
            }
            TYPE_RIGHT_ONE_CLICK -> {
                "${type}]"
            }
            TYPE_LEFT_DOUBLE_CLICK -> {
                "${type}]"
            }
            TYPE_RIGHT_DOUBLE_CLICK -> {
                "${type}]"
            }
            TYPE_LEFT_THREE_CLICK -> {
                "${type}]"
            }
            TYPE_RIGHT_THREE_CLICK -> {
                "${type}]"
            }
            TYPE_LEFT_LONG_CLICK -> {
                "${type}]"
            }
            TYPE_RIGHT_LONG_CLICK -> {
                "${type}]"
            }
            TYPE_LEFT_FOUR_CLICK -> {
                "${type}]"
            }
            TYPE_RIGHT_FOUR_CLICK -> {
                "${type}]"
            }
            else -> "${type}]"
        }
    }

    /**
     * 按键设置的解析
     */
    fun keySettingsAnalysis(batteryData: ByteArray) {
        // The array needs at least three bytes because index 2 is read, otherwise indexing throws.
        // Only byte 0 reaches the log line.
        val key = batteryData[2]
        HhLog.d(TAG, getKeySettingsMarkType(batteryData[0]) + "")
    }
}
