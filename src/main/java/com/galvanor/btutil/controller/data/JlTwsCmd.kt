/*
 * Turns one command byte into a readable Chinese label with the byte's hex form in brackets. The
 * audio group and the health group in the companion object share the values 7, 8 and 9, so
 * getDataType uses the setCmd flag to choose which group a byte is read against.
 */
package com.galvanor.btutil.controller.data

import com.galvanor.btutil.utils.TypeConversion

class JlTwsCmd {

    /**
     * setCmd defaults to true, so a call that omits it reads the byte as an audio command; the
     * health group is reached only with setCmd = false.
     */
    fun getDataType(type: Byte, setCmd: Boolean = true): String {
        val value = TypeConversion.bytes2HexString(byteArrayOf(type))
        // Example: byte 7 gives the spatial-audio set label in this branch, but the heart-rate
        // support query label in the else branch.
        if(setCmd) {
            when (type) {
                CMD_GET_SPATIAL_AUDIO -> {
                    return "获取空间音频[$value]"
                }
                CMD_SET_SPATIAL_AUDIO -> {
                    return "设置空间音频[$value]"
                }
                CMD_GET_BASS_BOOST -> {
                    return "获取重低音[$value]"
                }
                CMD_SET_BASS_BOOST -> {
                    return "设置重低音[$value]"
                }
                CMD_NOTICE_RECORDING_STATE -> {
                    return "设备通知App录音操作状态[$value]"
                }
            }
        } else {
            when (type) {
                CMD_SUPPORT_HEART_RATE -> {
                    return "查询是否支持心率检测[$value]"
                }
                CMD_HEART_RATE_OPERATION -> {
                    return "心率检测操作[$value]"
                }
                CMD_SUPPORT_BLOOD_OXYGEN -> {
                    return "查询是否支持血氧检测[$value]"
                }
                CMD_BLOOD_OXYGEN_OPERATION -> {
                    return "血氧检测操作[$value]"
                }
            }
        }
        // Reached when the byte is not in the chosen group, e.g. 10 with setCmd true or 12 with
        // setCmd false; this label carries no hex suffix.
        return "未知指令"
    }

    companion object {
        //jl公共指令
        /*获取空间音频*/
        const val CMD_GET_SPATIAL_AUDIO = 6.toByte()
        /*设置空间音频*/
        const val CMD_SET_SPATIAL_AUDIO = 7.toByte()
        /*获取重低音*/
        const val CMD_GET_BASS_BOOST = 8.toByte()
        /*设置重低音*/
        const val CMD_SET_BASS_BOOST = 9.toByte()
        /*设备通知App录音操作状态*/
        const val CMD_NOTICE_RECORDING_STATE = 12.toByte()


        //health cmd
        /* 设备是否支持心率检测 */
        const val CMD_SUPPORT_HEART_RATE = 7.toByte()
        /* 心率检测操作 */
        const val CMD_HEART_RATE_OPERATION = 8.toByte()
        /* 设备是否支持血氧检测 */
        const val CMD_SUPPORT_BLOOD_OXYGEN = 9.toByte()
        /* 血氧检测操作 */
        const val CMD_BLOOD_OXYGEN_OPERATION = 10.toByte()

    }
}
