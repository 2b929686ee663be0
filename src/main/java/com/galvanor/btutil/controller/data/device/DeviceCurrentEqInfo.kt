package com.galvanor.btutil.controller.data.device

/**
 * @constructor
 * @property equilibriumMode 当前使用的均衡器滤波模式
 * @property equilibriumInfo 用于存放设备端当前使用的均衡器信息数组
 * @property freqs 频段
 */
data class DeviceCurrentEqInfo(
    var equilibriumMode: Int = 0,
    var equilibriumInfo: ByteArray = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    var freqs: IntArray = intArrayOf(31, 63, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)
)
