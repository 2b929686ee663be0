/*
 * Mutable SPP connection state and Bluetooth MAC; the link starts disconnected.
 */
package com.galvanor.btutil.controller.data.device

data class DeviceSppStateInfo(
    var isSppConnected: Boolean = false,   //SPP状态连接
    var sppMac: String = "" //蓝牙MAC
)
