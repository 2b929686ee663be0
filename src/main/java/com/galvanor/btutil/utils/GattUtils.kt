/*
 * Decides from a device's advertised service UUIDs whether the custom GATT UUID set applies, and
 * configures the RCSP controller held by JlBleConnectManager with either that set or the library's
 * default BLE UUIDs. switchBluetoothOption chooses between the two sets by its boolean flag, and
 * isJlGatt computes a flag of that kind from a BluetoothDevice. Because configure is applied to
 * the shared controller, the chosen UUIDs are whatever that controller uses afterwards.
 */
package com.galvanor.btutil.utils

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.galvanor.btutil.bluetooth.connect.jl.JlBleConnectManager
import com.galvanor.btutil.log.HhLog
import com.jieli.bluetooth.bean.BluetoothOption
import com.jieli.bluetooth.constant.BluetoothConstant
import java.util.UUID

object GattUtils {
    private val TAG = "Hh-GattUtils"

    /**
     * Service, write and notification UUIDs, passed together to setBleUUID when the flag is true.
     */
    val UUID_SERVICE_GATT: UUID = UUID.fromString("0000ae97-0000-1000-8000-00805f9b34fb")
    val UUID_WRITE_GATT: UUID = UUID.fromString("0000ae98-0000-1000-8000-00805f9b34fb")
    val UUID_NOTIFICATION_GATT: UUID = UUID.fromString("0000ae99-0000-1000-8000-00805f9b34fb")


    fun isJlGatt(device: BluetoothDevice): Boolean {
        // device.uuids can be null or empty, and in that case the result is false.
        val uuids = device.uuids
        val name = device.name

        if (uuids != null && uuids.isNotEmpty()) {
            for (uuid in uuids) {
                val uuid1 = uuid.uuid
                // A case-insensitive substring match on either fragment in any one UUID is enough
                // to return true.
                if (uuid1.toString().contains("ae97", ignoreCase = true)) {
                    return true
                }
                if (uuid1.toString().contains("ae00", ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }


    fun switchBluetoothOption(isJlDevice: Boolean, context: Context) {
        // Any failure is logged and then rethrown wrapped in a RuntimeException, so callers
        // receive configuration errors as unchecked exceptions.
        try {
            val option = BluetoothOption.createDefaultOption()
            if (isJlDevice) {
                HhLog.d(TAG, "切换成gatt配置")
                option.setBleUUID(
                    UUID_SERVICE_GATT, UUID_WRITE_GATT, UUID_NOTIFICATION_GATT
                )
            } else {
                HhLog.d(TAG, "切换成Ble配置")
                option.setBleUUID(
                    BluetoothConstant.UUID_SERVICE,
                    BluetoothConstant.UUID_WRITE,
                    BluetoothConstant.UUID_NOTIFICATION
                )
            }
            JlBleConnectManager.mRCSPController.configure(option)
        } catch (e: Exception) {
            HhLog.d(TAG, "" + e.message)
            throw RuntimeException(e)
        }
    }


}
