/*
 * Immutable split binary transfer: the packet count, total length and check code, the packets, and
 * frames that each hold a list of packets.
 */
package com.galvanor.btutil.controller.data.device

data class DeviceWallPageBinInfo(
    val totalPacket: Int = 0,           // 数据总包数
    val totalSize: Int = 0,             // 数据总长度
    val checkCode: Int = 0,             // 校验码
    val packets: List<ByteArray> = emptyList(),      // 分包数据
    val bigPackets: List<List<ByteArray>> = emptyList() // 分帧数据
)
