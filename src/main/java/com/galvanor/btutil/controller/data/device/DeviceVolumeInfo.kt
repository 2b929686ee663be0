/*
 * Mutable volume level and maximum; volume sync defaults to supported.
 */
package com.galvanor.btutil.controller.data.device

data class DeviceVolumeInfo(
    var volume: Int = 0,
    var maxVol: Int = 0,
    var supportVolumeSync: Boolean = true
)
