package com.galvanor.btutil.controller.data.device

/**
 * @constructor
 * @property supportAnc 是否支持ANC
 * @property ancMode anc模式
 */
data class DeviceAncModeInfo(
    var supportAnc: Boolean = false, var ancMode: Int = 0
)
