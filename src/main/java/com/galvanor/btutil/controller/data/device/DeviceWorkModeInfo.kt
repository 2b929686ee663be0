package com.galvanor.btutil.controller.data.device

/**
 * 设备处于哪种模式
 * @param workModeStatus 当前模式状态
 * @param supportWorkMode 是否支持工作模式
 */
data class DeviceWorkModeInfo(var workModeStatus: Boolean = false, var supportWorkMode: Boolean = false)
