package com.galvanor.btutil.controller.data.device

// 设备回复体
data class DeviceWallPageBinReply(
    val packets: Int = 0,           // 包数
    val control: Int = 0,             // 命令
    val checkCode: Int = 0,             // 校验码
    val respond: Int = 0           // 回复状态
)
