/*
 * Handles the reply to a custom RCSP command. It reports success or failure through the connect
 * manager's notifications, and for command types 0 and 2 it sends the device's own response data
 * back as a reply.
 */
package com.galvanor.btutil.bluetooth.connect.jl

import android.bluetooth.BluetoothDevice
import com.galvanor.btutil.HhBluetoothUtils
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.TypeConversion
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.command.custom.CustomCmd
import com.jieli.bluetooth.bean.parameter.CustomParam
import com.jieli.bluetooth.bean.response.CustomResponse
import com.jieli.bluetooth.impl.JL_BluetoothManager
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback

/** 发送数据回调 */
class SendDataCallback(private val customCmd: CommandBase<*, *>) : RcspCommandCallback {
    override fun onCommandResponse(device: BluetoothDevice?, cmd: CommandBase<*, *>) {
        // A non-zero status is wrapped in a `BaseError` and routed through `onErrCode`, so bad
        // statuses share the failure notification path.
        if(cmd.status != 0) {
            val error = BaseError(12296, "Device reply an bad status: ${cmd.status}")
            onErrCode(device, error)
            return
        }
        val data = cmd.param.paramData
        HhLog.i("Hh-杰理分发", "发送指令成功 ${TypeConversion.bytes2HexString(data)}")

        // 发送成功回调
        val mac = JlBleConnectManager.currentDeviceAddress
        // Notification is skipped when no current device address is known.
        if (mac != null) JlBleConnectManager.notifyDataSent(mac, cmd.param.paramData)
        
        // type 为 0 或 2 时，将设备回复的数据作为参数回复给设备
        val customCmd = cmd as CustomCmd
        when(customCmd.type) {
            2,
            0 -> {
                // With no response attached, nothing is sent back.
                val customResponse = customCmd.response as CustomResponse? ?: return
                // The same command is reused with the device's response data as its parameter and
                // status 0, then sent back as the RCSP response.
                customCmd.param = CustomParam(customResponse.data)
                customCmd.status = 0
                val manager = JL_BluetoothManager.getInstance(HhBluetoothUtils.application)
                manager.sendRcspResponse(device, customCmd)
            }
            else -> { }
        }
    }

    override fun onErrCode(device: BluetoothDevice?, error: BaseError?) {
        HhLog.d("Hh-杰理分发", "发送自定义指令异常 $error")
        // Without a current device address, the failure is only logged. The payload reported is
        // the one from the command passed to the constructor.
        val mac = JlBleConnectManager.currentDeviceAddress ?: return
        val noticeMessage = error?.toString() ?: "Unknown error"
        JlBleConnectManager.notifyDataSendFailed(mac, customCmd.param.paramData, Exception(noticeMessage))
    }
}
