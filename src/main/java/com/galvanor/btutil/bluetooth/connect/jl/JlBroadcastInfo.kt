package com.galvanor.btutil.bluetooth.connect.jl

/**
 * 蓝牙设备的广播数据
 */
data class JlBroadcastInfo(
    val bleAddress: String,
    val edrAddress: String?,
    val connectWay: Int,
    val edrStatus: Int,
    val action: Int,
    val deviceType: Int,
    val pid: Int,
    val uid: Int,
    val vid: Int,
    val supportLeAudio: Boolean,
    val leAudioConnected: Boolean,
    val reuseLeAudioAddress: Boolean,
    val updateTimeMillis: Long,
)
