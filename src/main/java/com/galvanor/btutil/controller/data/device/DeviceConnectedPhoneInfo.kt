package com.galvanor.btutil.controller.data.device

/**
 * @constructor
 * @property phoneMacByte 当前连接设备信息
 * @property phoneMac 当前连接设备的MAC
 * @property phoneName 当前连接设备的名称
 * @property phoneConnectState 当前是否有连接设备
 */
data class DeviceConnectedPhoneInfo(
    var phoneMacByte: ByteArray = byteArrayOf(),
    var phoneMac: String = "",
    var phoneName: String = "",
    var phoneConnectState: Boolean = false
)
