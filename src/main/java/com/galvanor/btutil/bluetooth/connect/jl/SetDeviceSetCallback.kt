/*
 * Refreshes the advertising info after a device setting call, whether it succeeded or failed.
 */
package com.galvanor.btutil.bluetooth.connect.jl

import android.bluetooth.BluetoothDevice
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback

/** 设备设置回调 */
class SetDeviceSetCallback : OnRcspActionCallback<Int> {
    override fun onSuccess(device: BluetoothDevice?, result: Int?) {
        JlBleConnectManager.updateAdvInfo()
    }

    override fun onError(device: BluetoothDevice?, error: BaseError?) {
        JlBleConnectManager.updateAdvInfo()
    }
}
