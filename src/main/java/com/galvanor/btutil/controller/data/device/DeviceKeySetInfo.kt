/*
 * Mutable key binding record; defaults are key 1, action 1, function 0.
 */
package com.galvanor.btutil.controller.data.device

data class DeviceKeySetInfo(
    var keyId: Int = 1,   //按键ID
    var actionId: Int = 1, //指令ID
    var funcId: Int = 0 //功能ID
)
