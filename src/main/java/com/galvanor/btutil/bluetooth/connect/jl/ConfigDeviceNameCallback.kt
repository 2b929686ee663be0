/*
 * Once the device name has been configured successfully, refreshes the advertising info and
 * reboots the device if the constructor asked for it. Errors are ignored.
 */
package com.galvanor.btutil.bluetooth.connect.jl

import android.bluetooth.BluetoothDevice
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback

/** 配置设备名称回调 */
class ConfigDeviceNameCallback(private val isRebootDevice: Boolean) :
    OnRcspActionCallback<Int> {
    override fun onSuccess(device: BluetoothDevice?, result: Int?) {
        JlBleConnectManager.updateAdvInfo()
        if (isRebootDevice) {
            JlBleConnectManager.rebootDevice()
        }
    }

    override fun onError(device: BluetoothDevice?, error: BaseError?) {}
}
