/*
 * Opens an LE GATT link to a card device and suspends until the link and service discovery either
 * succeed or fail, returning true or false. The anonymous callback and the polling loops share
 * three mutable holders: the callback sets the connected, error and discovered flags, and the
 * loops check them every 100 ms. Discovery succeeds only when the data, device configuration and
 * battery services are present and the four characteristic fields are non-null after
 * matchCharacteristics; otherwise serviceMismatch is set and the link is dropped without listener
 * callbacks. After that, the same callback routes notifications, reads, write results and a
 * descriptor-write chain that enables data and then battery notifications.
 */
package com.galvanor.btutil.bluetooth.connect.cardble

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import com.galvanor.btutil.constants.HHCardBleConstants
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.BleBluetoothUtil
import com.galvanor.btutil.utils.TypeConversion
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/**
 * Tag shared by every HhLog call in this file.
 */
private const val TAG = "Hh-CardBleConnection"

/**
 * 连接 GATT 并完成服务发现，成功返回 true，失败返回 false。
 */
internal suspend fun CardBleConnection.connectGatt(
    device: BluetoothDevice,
    context: Application,
    deviceAddress: String
): Boolean {
    // These holders let the callback object pass results to the suspending loops below: connected
    // turns true only on a successful STATE_CONNECTED, and error holds a failure from connecting,
    // discovery or an early disconnect.
    val connected = Ref.BooleanRef()
    val error = Ref.ObjectRef<Throwable>()
    // Set to true on every discovery outcome (success, failure or mismatch) so the second wait
    // loop ends; error and serviceMismatch tell success apart.
    val serviceDiscovered = Ref.BooleanRef()
    val gatt: BluetoothGatt?

    gatt = device.connectGatt(
        context,
        false,
        object : BluetoothGattCallback() {
            // STATE_CONNECTED with a non-success status counts as a failed attempt; any
            // STATE_DISCONNECTED clears the connection state and closes the handle.
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
                HhLog.d(
                    TAG,
                    "卡片设备${CardBleConnectionKt.logMac(deviceAddress)}连接状态：status=$status，newState=$newState"
                )
                when (newState) {
                    BluetoothProfile.STATE_CONNECTED -> {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            // The label selects the CardBleConnection property, not the local gatt
                            // val that this connectGatt call is still assigning.
                            this@connectGatt.gatt = g
                            isConnected = true
                            connected.element = true
                            HhLog.d(
                                TAG,
                                "卡片设备${CardBleConnectionKt.logMac(deviceAddress)}GATT 连接建立，开始发现服务"
                            )
                            // The result arrives in onServicesDiscovered; the caller stays in the
                            // second wait loop until then.
                            g.discoverServices()
                        } else {
                            error.element =
                                Exception("连接失败，状态码：$status")
                            connected.element = false
                        }
                    }
                    BluetoothProfile.STATE_DISCONNECTED -> {
                        isConnected = false
                        this@connectGatt.gatt = null
                        // Keeps an error already recorded, such as a failed connect status;
                        // otherwise a disconnect before success ends the first wait loop with this
                        // error.
                        if (error.element == null) {
                            error.element = Exception("连接已断开，状态码：$status")
                        }
                        g.close()
                        if (serviceMismatch) {
                            // 服务或特征不匹配时断连且不走回调
                        } else if (connected.element) {
                            // A link that had reached STATE_CONNECTED reports through
                            // notifyDisconnected; one that never connected calls each listener
                            // directly, each call wrapped in runCatching so one throwing listener
                            // does not stop the rest.
                            notifyDisconnected()
                        } else {
                            listeners.forEach { listener ->
                                runCatching { listener.onDisconnected(deviceAddress) }
                            }
                        }
                    }
                }
            }

            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
                // A failed discovery sets both error and the discovered flag, so the wait ends and
                // connectGatt returns false.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    HhLog.e(
                        TAG,
                        "卡片设备${CardBleConnectionKt.logMac(deviceAddress)}服务发现失败，状态码：$status"
                    )
                    error.element = Exception("服务发现失败，状态码：$status")
                    serviceDiscovered.element = true
                    return
                }
                // The map is rebuilt on each discovery so services from an earlier link do not
                // linger; keys are service UUIDs.
                this@connectGatt.services.clear()
                g.services.forEach { service ->
                    this@connectGatt.services[service.uuid] = service
                }
                HhLog.d(
                    TAG,
                    "卡片设备${CardBleConnectionKt.logMac(deviceAddress)}服务发现完成，共${services.size}个服务"
                )
                val hasFFEA = BleBluetoothUtil.hasServiceByFragment(
                    services.values,
                    HHCardBleConstants.DATA_SERVICE_UUID
                )
                val has180A = BleBluetoothUtil.hasServiceByFragment(
                    services.values,
                    HHCardBleConstants.DEVICE_CONFIGURATION_SERVICE_UUID
                )
                val has180F = BleBluetoothUtil.hasServiceByFragment(
                    services.values,
                    HHCardBleConstants.BATTERY_SERVICE_UUID
                )
                // All three services must be present before characteristics are looked up; missing
                // any one takes the mismatch branch, which disconnects, closes and clears state
                // without calling listeners.
                if (hasFFEA && has180A && has180F) {
                    matchCharacteristics()
                    // Checked right after matchCharacteristics; a null in any of the four fields
                    // is treated as a mismatch even though all three services were found.
                    if (notifyCharacteristic != null && writeCharacteristic != null && macCharacteristic != null && batteryCharacteristic != null) {
                        HhLog.i(
                            TAG,
                            "卡片设备${CardBleConnectionKt.logMac(deviceAddress)}特征匹配完成，连接成功"
                        )
                        // Setting the flag with no error and no mismatch is what lets connectGatt
                        // return true.
                        serviceDiscovered.element = true
                        notifyConnectionStateChanged(true)
                        notifyServicesDiscovered()
                    } else {
                        HhLog.w(
                            TAG,
                            "卡片特征不匹配（需 FFEB、FFEC、2A25、2A19），断连且不走回调"
                        )
                        // serviceMismatch is set before disconnect, so a later STATE_DISCONNECTED,
                        // if delivered, skips the listener callbacks.
                        serviceMismatch = true
                        serviceDiscovered.element = true
                        g.disconnect()
                        g.close()
                        this@connectGatt.gatt = null
                        isConnected = false
                    }
                } else {
                    HhLog.w(
                        TAG,
                        "卡片服务不匹配：FFEA=$hasFFEA, 180A=$has180A, 180F=$has180F，断连且不走回调"
                    )
                    serviceMismatch = true
                    serviceDiscovered.element = true
                    g.disconnect()
                    g.close()
                    this@connectGatt.gatt = null
                    isConnected = false
                }
            }

            override fun onCharacteristicChanged(
                g: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic
            ) {
                // Notifications with no value are ignored.
                val value = characteristic.value ?: return
                when {
                    BleBluetoothUtil.uuidContains(
                        characteristic.uuid,
                        HHCardBleConstants.BATTERY_CHARACTERISTIC_NOTIFY_UUID
                    ) -> {
                        // The first byte is read as unsigned, so 0x64 gives 100 and 0xFF gives 255
                        // rather than -1; an empty payload produces no battery notification.
                        val batteryLevel = value.getOrNull(0)?.toUByte()?.toInt() ?: return
                        HhLog.d(TAG, "卡片设备电量变化：$batteryLevel%")
                        notifyBatteryChanged(batteryLevel)
                    }
                    BleBluetoothUtil.uuidContains(
                        characteristic.uuid,
                        HHCardBleConstants.DATA_CHARACTERISTIC_NOTIFY_UUID
                    ) -> {
                        HhLog.d(TAG, "卡片设备按键数据：${TypeConversion.bytes2HexString(value)}")
                        // Data-channel and unmatched notifications both go to notifyDataReceived;
                        // the two branches differ only in the log text.
                        notifyDataReceived(value)
                    }
                    else -> {
                        HhLog.d(TAG, "卡片设备收到数据：${TypeConversion.bytes2HexString(value)}")
                        notifyDataReceived(value)
                    }
                }
            }

            override fun onCharacteristicRead(
                g: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic,
                status: Int
            ) {
                val value = characteristic.value
                // Reads of any other characteristic, and failed reads, are dropped without
                // notifying anyone.
                when {
                    BleBluetoothUtil.uuidContains(
                        characteristic.uuid,
                        HHCardBleConstants.DEVICE_CONFIGURATION_NOTIFY_UUID
                    ) -> {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            analysisDeviceConfiguration(value)
                        }
                    }
                    BleBluetoothUtil.uuidContains(
                        characteristic.uuid,
                        HHCardBleConstants.BATTERY_CHARACTERISTIC_NOTIFY_UUID
                    ) -> {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            val batteryLevel = value?.getOrNull(0)?.toUByte()?.toInt()
                            if (batteryLevel != null) {
                                HhLog.d(TAG, "卡片设备电量：$batteryLevel%")
                                notifyBatteryChanged(batteryLevel)
                            }
                        }
                    }
                }
            }

            override fun onCharacteristicWrite(
                g: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic,
                status: Int
            ) {
                // A null value ends the callback before either success or failure is reported.
                val value = characteristic.value ?: return
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    HhLog.d(TAG, "卡片设备写入成功，数据长度：${value.size}")
                    notifyDataSent(value)
                } else {
                    HhLog.e(TAG, "卡片设备写入失败，状态码：$status")
                    notifyDataSendFailed(
                        value,
                        Exception("写入失败，状态码：$status")
                    )
                }
            }

            override fun onDescriptorWrite(
                g: BluetoothGatt,
                descriptor: BluetoothGattDescriptor,
                status: Int
            ) {
                // Maps matching UUIDs onto the constants themselves so the string comparisons in
                // the when blocks below can match; any other characteristic falls back to its UUID
                // string and triggers nothing.
                val characteristicName = when {
                    BleBluetoothUtil.uuidContains(
                        descriptor.characteristic.uuid,
                        HHCardBleConstants.DATA_CHARACTERISTIC_NOTIFY_UUID
                    ) -> HHCardBleConstants.DATA_CHARACTERISTIC_NOTIFY_UUID
                    BleBluetoothUtil.uuidContains(
                        descriptor.characteristic.uuid,
                        HHCardBleConstants.BATTERY_CHARACTERISTIC_NOTIFY_UUID
                    ) -> HHCardBleConstants.BATTERY_CHARACTERISTIC_NOTIFY_UUID
                    else -> descriptor.characteristic.uuid.toString()
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    HhLog.d(TAG, "通知使能成功：$characteristicName")
                    // Success chains the setup: data notifications, then battery notifications,
                    // then a battery read and a configuration read, so each step starts only after
                    // the previous descriptor write is confirmed.
                    when (characteristicName) {
                        HHCardBleConstants.DATA_CHARACTERISTIC_NOTIFY_UUID -> {
                            HhLog.i(TAG, "数据收发通知使能完成，执行电量通知使能")
                            val battery = batteryCharacteristic
                            if (battery != null) {
                                setBatteryCharacteristic(battery)
                            }
                        }
                        HHCardBleConstants.BATTERY_CHARACTERISTIC_NOTIFY_UUID -> {
                            HhLog.i(TAG, "电量使能成功，请求电量")
                            readBatteryLevel()
                            HhLog.i(TAG, "电量使能成功，开始获取配置信息")
                            readDeviceConfigurationToHandler()
                        }
                    }
                } else {
                    HhLog.e(
                        TAG,
                        "通知使能失败：$characteristicName，status=$status  -重新发起使能"
                    )
                    // On failure the enable call for the same characteristic is issued again,
                    // which leads back into this callback with a new status.
                    when (characteristicName) {
                        HHCardBleConstants.DATA_CHARACTERISTIC_NOTIFY_UUID -> {
                            val notify = notifyCharacteristic
                            if (notify != null) {
                                setNotifyCharacteristic(notify)
                            }
                        }
                        HHCardBleConstants.BATTERY_CHARACTERISTIC_NOTIFY_UUID -> {
                            val battery = batteryCharacteristic
                            if (battery != null) {
                                setBatteryCharacteristic(battery)
                            }
                        }
                    }
                }
            }
        },
        BluetoothDevice.TRANSPORT_LE,
        BluetoothDevice.PHY_LE_1M_MASK
    )

    // 等待连接与服务发现完成；出错或服务、特征不匹配时关闭 GATT 并返回 false
    while (!connected.element && error.element == null) {
        // Polls every 100 ms; delay suspends rather than blocks the calling thread. The loop ends
        // on a successful STATE_CONNECTED or on any recorded error.
        delay(100)
    }
    // The second wait covers service discovery; serviceMismatch is checked too, since the mismatch
    // paths set no error.
    while (!serviceDiscovered.element && error.element == null && !serviceMismatch) {
        delay(100)
    }
    // Error or mismatch closes the handle returned by connectGatt, which may be null, and clears
    // the connection fields; otherwise true is returned with the link left open.
    if (error.element != null || serviceMismatch) {
        gatt?.close()
        this.gatt = null
        isConnected = false
        return false
    }
    return true
}
