/*
 * Mutable upload header of command type, packet count, total size and check code, all starting at
 * -1.
 */
package com.galvanor.btutil.controller.data.device

data class DeviceWallPageUploadInfo(
    var cmdType: Int = -1,      // 指令类型
    var totalPacket: Int = -1,  // 数据总包数
    var totalSize: Int = -1,  // 数据总长度
    var checkCode: Int = -1
)
