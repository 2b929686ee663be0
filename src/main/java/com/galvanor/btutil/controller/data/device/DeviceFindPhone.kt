/*
 * Holds a find-earbuds status byte and maps a status code to a Chinese label saying which side's
 * search started or stopped.
 */
package com.galvanor.btutil.controller.data.device

/**
 * @constructor
 * @property TYPE_ALL_STOP 全部停止
 * @property TYPE_ALL_START 全部开始
 * @property TYPE_LEFT_START 左耳开始
 * @property TYPE_LEFT_STOP 左耳结束
 * @property TYPE_RIGHT_START 右耳开始
 * @property TYPE_RIGHT_STOP 右耳结束
 * @property findPhoneStatus 查找状态
 */
data class DeviceFindPhone(
    var findPhoneStatus: Byte = 0x00
){
    /**
     * Reads only its parameter, not the findPhoneStatus property, so the caller passes the byte to
     * describe; any code outside 0x00 to 0x05 maps to the unknown label.
     */
    fun findAnalysis(findPhoneStatus: Byte): String {
        return when (findPhoneStatus) {
            TYPE_ALL_STOP -> {
                "耳机查找停止"
            }
            TYPE_ALL_START -> {
                "耳机查找开始"
            }
            TYPE_LEFT_START -> {
                "查找左耳开始"
            }
            TYPE_LEFT_STOP -> {
                "查找左耳停止"
            }
            TYPE_RIGHT_START -> {
                "查找右耳开始"
            }
            TYPE_RIGHT_STOP -> {
                "查找右耳停止"
            }
            else -> {
                "未知类型"
            }
        }
    }

    /**
     * The default property value 0x00 equals TYPE_ALL_STOP, so a new instance reads as stopped.
     */
    companion object {
        const val TYPE_ALL_STOP = 0x00.toByte()
        const val TYPE_ALL_START = 0x01.toByte()

        const val TYPE_LEFT_START = 0x02.toByte()
        const val TYPE_LEFT_STOP = 0x03.toByte()

        const val TYPE_RIGHT_START = 0x04.toByte()
        const val TYPE_RIGHT_STOP = 0x05.toByte()
    }
}
