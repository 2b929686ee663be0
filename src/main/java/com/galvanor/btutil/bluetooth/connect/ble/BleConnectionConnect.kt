/*
 * Opens an LE GATT connection to one device and suspends until the first connection outcome is
 * known; the same callback then keeps serving the link. On success the callback stores the gatt
 * and connected flag on the BleConnection and schedules service discovery. Discovery caches
 * services, matches the notify and write characteristics, and reports readiness either at once or
 * after the descriptor write completes. Notifications, write results and MTU changes go to the
 * BleConnection notify methods or to a pending write deferred. A disconnect before any success
 * resolves the wait with false; a later one is reported as a drop.
 */
package com.galvanor.btutil.bluetooth.connect.ble

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Build
import androidx.annotation.RequiresApi
import com.galvanor.btutil.constants.HHConstants
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.TypeConversion
import kotlinx.coroutines.CompletableDeferred
import kotlin.jvm.internal.Ref

/**
 * The gatt is handed to the caller through pendingGatt before the wait, so the caller can reach it
 * while this suspends. The result is true only for a connected state with GATT_SUCCESS, and any
 * false result closes the gatt here. The wait has no timeout of its own.
 */
suspend fun BleConnection.connectAndAwait(
    currentDevice: BluetoothDevice,
    context: Application,
    pendingGatt: Ref.ObjectRef<BluetoothGatt?>,
    currentDeviceAddress: String,
): Boolean {
    val connectionDeferred = CompletableDeferred<Boolean>()
    // Set once on the first successful connect and never cleared here, so every later disconnect
    // on this callback counts as a drop rather than a failed attempt.
    val hasConnectedOnce = Ref.BooleanRef()

    val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            HhLog.d("Hh-BleConnection", "设备${BleConnectionKt.logMac(currentDeviceAddress)}连接状态：status=$status，newState=$newState")
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // 连接成功后延迟发现服务
                        this@connectAndAwait.gatt = gatt
                        isConnected = true
                        hasConnectedOnce.element = true
                        HhLog.d("Hh-BleConnection", "设备${BleConnectionKt.logMac(currentDeviceAddress)}GATT连接建立，250ms后开始发现服务")
                        // Gives each successful connection a fresh budget of two empty-list
                        // retries.
                        emptyServicesRetryCount = 0
                        scheduleDiscoverServices(gatt, delayMs = 250, reason = "连接建立")
                        // Resumes the caller while discovery is still pending, so true means the
                        // link is up, not that the services are ready.
                        connectionDeferred.complete(true)
                    } else if (!connectionDeferred.isCompleted) {
                        // 连接失败
                        connectionDeferred.complete(false)
                    }
                }

                BluetoothProfile.STATE_DISCONNECTED -> {
                    isConnected = false
                    HhLog.w("Hh-BleConnection", "收到断连通知：${gatt.services}")
                    this@connectAndAwait.gatt = null

                    // This is the only branch that reaches notifyDisconnected; the other branch
                    // calls the listeners directly.
                    if (hasConnectedOnce.element) {
                        HhLog.w("Hh-BleConnection", "已连接设备-通知断连")
                        // 通知上层：之前已经连上过，现在掉线
                        notifyDisconnected()
                    } else {
                        HhLog.w("Hh-BleConnection", "未连接设备-通知断连")
                        if (listeners.isEmpty()) {
                            HhLog.w("Hh-BleConnection", "未连接设备-通知断连--无回调监听注册")
                        }
                        // 首次连接连一次都没：同样结束 connectAndAwait，返回 false
                        if (!connectionDeferred.isCompleted) {
                            connectionDeferred.complete(false)
                        }
                        // One listener throwing is logged and does not stop the remaining
                        // listeners from being called.
                        listeners.forEach { listener ->
                            runCatching { listener.onDisconnected(currentDeviceAddress) }.onFailure {
                                HhLog.w("Hh-BleConnection", "通知连接断开失败：${it.message}")
                            }
                        }
                    }
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A duration of -1 in the logs means no positive discovery start time was
                // recorded.
                val durationMs = if (serviceDiscoveryStartTimeMs > 0) {
                    System.currentTimeMillis() - serviceDiscoveryStartTimeMs
                } else {
                    -1L
                }
                val discoveredServices = gatt.services
                if (discoveredServices.isEmpty()) {
                    // Example: the first empty result sets the count to 1 and retries after 400
                    // ms, the second sets it to 2 and retries, and the third gives up; it reports
                    // not connected and disconnects, which later arrives as STATE_DISCONNECTED.
                    if (emptyServicesRetryCount < 2) {
                        // 服务列表为空时延迟重试，最多 2 次
                        emptyServicesRetryCount++
                        HhLog.w(
                            "Hh-BleConnection",
                            "设备${BleConnectionKt.logMac(currentDeviceAddress)}服务发现返回空列表，耗时=${durationMs}ms，准备第${emptyServicesRetryCount}/2次重试"
                        )
                        scheduleDiscoverServices(
                            gatt,
                            delayMs = 400L,
                            reason = "服务列表为空重试"
                        )
                        return
                    }
                    HhLog.e("Hh-BleConnection", "设备${BleConnectionKt.logMac(currentDeviceAddress)}服务发现多次为空，耗时=${durationMs}ms，停止本次连接")
                    notifyConnectionStateChanged(isConnected = false)
                    gatt.disconnect()
                    return
                }

                // 缓存发现的服务
                services.clear()
                // The cache is rebuilt from scratch and keyed by UUID, so a repeated UUID keeps
                // the last service.
                discoveredServices.forEach { svc ->
                    services[svc.uuid] = svc
                }

                // 匹配特征（通知和写入）
                matchCharacteristics()

                HhLog.d(
                    "Hh-BleConnection",
                    "设备${BleConnectionKt.logMac(currentDeviceAddress)}服务发现完成，共${services.size}个服务，耗时=${durationMs}ms，空列表重试次数=$emptyServicesRetryCount"
                )

                // 检查是否已匹配必要特征
                if (notifyCharacteristic != null && writeCharacteristic != null) {
                    // With shouldWaitDescriptorWrite set, readiness is reported from
                    // onDescriptorWrite instead of here.
                    if (shouldWaitDescriptorWrite) {
                        HhLog.d("Hh-BleConnection", "设备${BleConnectionKt.logMac(currentDeviceAddress)}特征匹配完成，等待通知描述符写入完成")
                    } else {
                        notifyBleReady()
                    }
                } else {
                    // A missing characteristic only logs a warning; the link stays up and no ready
                    // signal is sent.
                    HhLog.w(
                        "Hh-BleConnection",
                        "设备${BleConnectionKt.logMac(currentDeviceAddress)}特征匹配失败，通知特征：${notifyCharacteristic != null}，写入特征：${writeCharacteristic != null}"
                    )
                }
            } else {
                // A failed discovery is only logged; it is neither retried nor disconnected here.
                HhLog.e("Hh-BleConnection", "设备${BleConnectionKt.logMac(currentDeviceAddress)}服务发现失败，状态码：$status")
            }
        }


        // The overload for older platforms reads the deprecated characteristic value and drops the
        // event when it is null. Both overloads forward the bytes unchanged to notifyDataReceived.
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // Android 13+ 会走 33+ 的重载；旧版本保留 value 读取
            @Suppress("DEPRECATION")
            val value = characteristic.value ?: return
            HhLog.d("Hh-BleConnection", "收到[${BleConnectionKt.logMac(currentDeviceAddress)}]数据：${TypeConversion.bytes2HexString(value)}")
            notifyDataReceived(value)
        }

        @RequiresApi(Build.VERSION_CODES.TIRAMISU)
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            HhLog.d("Hh-BleConnection", "收到[${BleConnectionKt.logMac(currentDeviceAddress)}]数据：${TypeConversion.bytes2HexString(value)}")
            notifyDataReceived(value)
        }

        // When a coroutine write is pending, its deferred gets the result and the data-sent
        // listeners are skipped. Otherwise the result goes to notifyDataSent or
        // notifyDataSendFailed, with an empty array if no data is known.
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            // 优先使用待写入数据，其次使用特征值
            @Suppress("DEPRECATION")
            val writtenData = pendingWriteData ?: characteristic.value ?: byteArrayOf()
            val deferred = pendingWriteDeferred
            if (status == BluetoothGatt.GATT_SUCCESS) {
                HhLog.d("Hh-BleConnection", "设备${BleConnectionKt.logMac(currentDeviceAddress)}写入成功，数据长度：${writtenData.size}")
                if (deferred != null) {
                    deferred.complete(true)
                } else {
                    notifyDataSent(writtenData)
                }
            } else {
                HhLog.e(
                    "Hh-BleConnection",
                    "设备${BleConnectionKt.logMac(currentDeviceAddress)}写入失败，状态码：$status (0=GATT_SUCCESS, 1=GATT_INVALID_HANDLE, 2=GATT_READ_NOT_PERMITTED, 3=GATT_WRITE_NOT_PERMITTED, 5=GATT_INVALID_PDU, 6=GATT_INSUFFICIENT_AUTHENTICATION, 7=GATT_REQUEST_NOT_SUPPORTED, 8=GATT_INVALID_OFFSET, 13=GATT_INSUFFICIENT_ENCRYPTION, 15=GATT_INVALID_ATTRIBUTE_LENGTH, 22=GATT_CONNECTION_TIMEOUT, 85=GATT_INTERNAL_ERROR, 101=GATT_ERROR, 133=GATT_WRITE_NOT_PERMITTED, 143=GATT_CCCD_CFG_ERROR, 257=GATT_CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_IMPROPERLY_CONFIGURED)"
                )
                if (deferred != null) {
                    deferred.complete(false)
                } else {
                    notifyDataSendFailed(writtenData, Exception("写入失败，状态码：$status"))
                }
            }
        }

        // The in-progress flag is cleared whatever the status, so a new request can follow a
        // failure. On failure currentMtu keeps its previous value. On success the new MTU is also
        // published through HHConstants.
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            isMtuRequestInProgress = false
            if (status == BluetoothGatt.GATT_SUCCESS) {
                currentMtu = mtu
                HHConstants.setConnectedBleDevicesMtu(currentMtu)
                HhLog.d("Hh-BleConnection", "设备${BleConnectionKt.logMac(currentDeviceAddress)} MTU协商成功，当前MTU：$mtu")
            } else {
                HhLog.e("Hh-BleConnection", "设备${BleConnectionKt.logMac(currentDeviceAddress)} MTU协商失败，状态码：$status")
            }
        }

        // The in-progress flag is cleared whatever the status. A failure reports not connected,
        // but the gatt itself is not disconnected on this path.
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            isDescriptorWriteInProgress = false
            if (status == BluetoothGatt.GATT_SUCCESS) {
                HhLog.d("Hh-BleConnection", "设备${BleConnectionKt.logMac(currentDeviceAddress)}通知描述符写入成功：${descriptor.uuid}")
                notifyBleReady()
            } else {
                HhLog.e("Hh-BleConnection", "设备${BleConnectionKt.logMac(currentDeviceAddress)}通知描述符写入失败：${descriptor.uuid}，状态码：$status")
                notifyConnectionStateChanged(isConnected = false)
            }
        }
    }

    // With autoConnect set to false this is a direct connect over the LE transport with the 1M
    // PHY; the returned gatt may be null, which is why the later close uses a safe call.
    val gattInstance: BluetoothGatt? = currentDevice.connectGatt(
        context,
        false,
        gattCallback,
        BluetoothDevice.TRANSPORT_LE,
        BluetoothDevice.PHY_LE_1M_MASK
    )
    pendingGatt.element = gattInstance
    val connected = connectionDeferred.await()
    if (!connected) {
        gattInstance?.close()
    }
    return connected
}
