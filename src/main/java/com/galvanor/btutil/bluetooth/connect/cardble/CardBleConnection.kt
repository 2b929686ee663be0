package com.galvanor.btutil.bluetooth.connect.cardble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothStatusCodes
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.galvanor.btutil.HhBluetoothUtils
import com.galvanor.btutil.constants.HHCardBleConstants
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.BleBluetoothUtil
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.withTimeoutOrNull

/**
 * BLE connection to a card device (singleton; holds only one GATT connection at a time)
 *
 * - [create] connects to the card over TRANSPORT_LE and completes service discovery (for the GATT callback see connectGatt in CardBleConnectGatt.kt)
 * - the services must include all of FFEA (data), 180A (device information) and 180F (battery), and the characteristics FFEB, FFEC, 2A25 and 2A19;
 *   otherwise the link is dropped silently ([isServiceMismatch] is true)
 * - after a successful connection, in order: enable data notification → battery notification → read battery level → read device information (MAC)
 *
 * UUIDs come from [HHCardBleConstants], switched per card type by
 * [HHCardBleConstants.switchCardUUID] before connecting.
 */
@SuppressLint("MissingPermission")
object CardBleConnection {

    private const val TAG = "Hh-CardBleConnection"

    /** Delay before the device-information read, so it follows the battery read. */
    private const val CONFIG_READ_DELAY_MS = 200L

    /** Attempts of the device-information read while the GATT is busy with another request. */
    private const val CONFIG_READ_MAX_ATTEMPTS = 5

    /**
     * Listener for card connection events
     */
    interface ConnectionListener {
        fun onConnectionStateChanged(address: String, connected: Boolean)
        fun onDataReceived(address: String, data: ByteArray)
        fun onDataSent(address: String, data: ByteArray)
        fun onServicesDiscovered(address: String) {}
        fun onDataSendFailed(address: String, data: ByteArray, error: Throwable)
        fun onMacAddressRead(address: String, macAddress: String, status: Int, addressType: Int)
        fun onDisconnected(address: String)
        fun onBatteryChanged(address: String, level: Int)
    }

    /** Address of the currently connected (or connecting) card */
    @Volatile
    private var address: String? = null

    internal val listeners = CopyOnWriteArrayList<ConnectionListener>()

    /**
     * Connected GATT; set by the connect callback once the link is up. Setting it to null (link
     * down, service mismatch, or [release]) disconnects and closes the GATT it held, so its client
     * slot is freed.
     */
    @Volatile
    internal var gatt: BluetoothGatt? = null
        set(value) {
            val previous = field
            field = value
            if (value == null && previous != null) {
                closeGatt(previous)
            }
        }

    /**
     * Link flag written by the connect callback. Read it through [isConnected] (the function);
     * the accessors are renamed on the JVM so they do not clash with it.
     */
    @Volatile
    @get:JvmName("isConnectedFlag")
    @set:JvmName("setConnectedFlag")
    internal var isConnected: Boolean = false

    /** Set when the card lacks a required service or characteristic; its link is then dropped silently. */
    @Volatile
    internal var serviceMismatch = false

    /** Discovered services by UUID. */
    internal val services: MutableMap<UUID, BluetoothGattService> = ConcurrentHashMap()

    /** FFEB: key data notification */
    @Volatile
    internal var notifyCharacteristic: BluetoothGattCharacteristic? = null

    /** FFEC: command write */
    @Volatile
    internal var writeCharacteristic: BluetoothGattCharacteristic? = null

    /** 2A25: device information (MAC) */
    @Volatile
    internal var macCharacteristic: BluetoothGattCharacteristic? = null

    /** 2A19: battery level */
    @Volatile
    internal var batteryCharacteristic: BluetoothGattCharacteristic? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Establishes the card connection
     *
     * Closes any previous link, connects and waits for service discovery, at most [timeoutMs] ms.
     * On success the data notification is switched on, which starts the chain battery notify →
     * battery read → device-information read.
     *
     * @return true when connected and all services and characteristics match; false on failure, timeout or service mismatch (see [isServiceMismatch])
     */
    suspend fun create(address: String, timeoutMs: Long, listeners: List<ConnectionListener>): Boolean {
        val context = HhBluetoothUtils.getApplication()
        val adapter = HhBluetoothUtils.getBluetoothAdapter()
        if (context == null || adapter == null) {
            HhLog.e(TAG, "Application或BluetoothAdapter未初始化，无法连接${CardBleConnectionKt.logMac(address)}")
            return false
        }
        release()
        serviceMismatch = false
        this.address = address
        listeners.forEach { this.listeners.addIfAbsent(it) }

        val device = try {
            adapter.getRemoteDevice(address)
        } catch (e: IllegalArgumentException) {
            HhLog.e(TAG, "卡片地址无效：${CardBleConnectionKt.logMac(address)}，${e.message}")
            return false
        }

        val success = withTimeoutOrNull(timeoutMs) {
            connectGatt(device, context, address)
        }
        if (success == null) {
            HhLog.e(TAG, "卡片设备${CardBleConnectionKt.logMac(address)}连接超时（${timeoutMs}ms）")
            // Clearing the address also silences late callbacks of the abandoned attempt.
            release()
            return false
        }
        if (success) {
            notifyCharacteristic?.let { setNotifyCharacteristic(it) }
        }
        return success
    }

    /** Address of the currently connected card */
    fun getAddress(): String? = address

    /** Whether the last [create] ended because the card lacked a required service or characteristic. */
    fun isServiceMismatch(): Boolean = serviceMismatch

    /** Whether the GATT link is up. */
    fun isConnected(): Boolean = isConnected && gatt != null

    /** The currently connected card device */
    fun getDevice(): BluetoothDevice? = gatt?.device

    /**
     * Sends data: writes to FFEC
     *
     * @return true when the write request was accepted by the stack (the result is reported to the listeners through onCharacteristicWrite)
     */
    @Suppress("DEPRECATION")
    fun sendData(data: ByteArray): Boolean {
        val currentGatt = gatt
        val characteristic = writeCharacteristic
        if (!isConnected || currentGatt == null || characteristic == null) {
            HhLog.w(TAG, "卡片设备未连接或写特征未就绪，无法发送数据")
            return false
        }
        characteristic.writeType =
            if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE != 0) {
                BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            } else {
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            }
        // The value is set on the characteristic, where onCharacteristicWrite reads it back.
        characteristic.value = data
        return currentGatt.writeCharacteristic(characteristic)
    }

    fun unregisterListener(listener: ConnectionListener) {
        listeners.remove(listener)
    }

    /**
     * Disconnects and closes the GATT and clears the connection state (listeners are kept)
     *
     * The GATT is closed right after disconnect, so no callback follows and nothing is reported.
     */
    fun release() {
        mainHandler.removeCallbacksAndMessages(null)
        // Closes the connected GATT.
        gatt = null
        isConnected = false
        address = null
        services.clear()
        notifyCharacteristic = null
        writeCharacteristic = null
        macCharacteristic = null
        batteryCharacteristic = null
    }

    /**
     * Reads the battery level (2A19); the result is reported through onCharacteristicRead
     *
     * @return whether the read request was started
     */
    fun readBatteryLevel(): Boolean {
        val currentGatt = gatt ?: return false
        val characteristic = batteryCharacteristic ?: return false
        val started = currentGatt.readCharacteristic(characteristic)
        HhLog.d(TAG, "请求卡片电量，发起结果：$started")
        return started
    }

    /**
     * Reads the device information (2A25), started after a delay through the main-thread Handler
     *
     * The GATT runs one request at a time and this read usually follows a battery read, so it is
     * posted after [CONFIG_READ_DELAY_MS] and posted again while the stack refuses it, at most
     * [CONFIG_READ_MAX_ATTEMPTS] times. The result goes to [analysisDeviceConfiguration].
     */
    fun readDeviceConfigurationToHandler() {
        postDeviceConfigurationRead(1)
    }

    private fun postDeviceConfigurationRead(attempt: Int) {
        mainHandler.postDelayed({
            val currentGatt = gatt
            val characteristic = macCharacteristic
            if (currentGatt == null || characteristic == null) {
                HhLog.w(TAG, "卡片未连接，取消读取设备信息")
                return@postDelayed
            }
            val started = currentGatt.readCharacteristic(characteristic)
            HhLog.d(TAG, "读取卡片设备信息（第${attempt}次），发起结果：$started")
            if (!started && attempt < CONFIG_READ_MAX_ATTEMPTS) {
                postDeviceConfigurationRead(attempt + 1)
            }
        }, CONFIG_READ_DELAY_MS)
    }

    /**
     * Parses the device information (2A25) and reports the MAC address
     *
     * 2A25 is the Serial Number String characteristic, a UTF-8 string; the card reports its MAC
     * address in it. Only successful reads arrive here, so the status passed on is GATT_SUCCESS.
     * The characteristic carries no address type, so ADDRESS_TYPE_UNKNOWN is passed.
     */
    internal fun analysisDeviceConfiguration(value: ByteArray?) {
        val currentAddress = address ?: return
        if (value == null || value.isEmpty()) {
            HhLog.w(TAG, "卡片设备信息为空")
            return
        }
        val macAddress = String(value, Charsets.UTF_8).trim { it <= ' ' || it == '\u0000' }
        HhLog.d(TAG, "卡片设备信息：$macAddress")
        listeners.forEach { listener ->
            runCatching {
                listener.onMacAddressRead(
                    currentAddress,
                    macAddress,
                    BluetoothGatt.GATT_SUCCESS,
                    BluetoothDevice.ADDRESS_TYPE_UNKNOWN
                )
            }.onFailure {
                HhLog.w(TAG, "通知MAC读取失败：${it.message}")
            }
        }
    }

    /**
     * Matches the card characteristics: FFEB (notify), FFEC (write), 2A25 (device information), 2A19 (battery level)
     */
    internal fun matchCharacteristics() {
        val dataService = BleBluetoothUtil.findServiceByFragment(services.values, HHCardBleConstants.DATA_SERVICE_UUID)
        val configurationService = BleBluetoothUtil.findServiceByFragment(
            services.values,
            HHCardBleConstants.DEVICE_CONFIGURATION_SERVICE_UUID
        )
        val batteryService = BleBluetoothUtil.findServiceByFragment(services.values, HHCardBleConstants.BATTERY_SERVICE_UUID)
        notifyCharacteristic = dataService?.let {
            BleBluetoothUtil.findCharacteristicByFragment(it, HHCardBleConstants.DATA_CHARACTERISTIC_NOTIFY_UUID)
        }
        writeCharacteristic = dataService?.let {
            BleBluetoothUtil.findCharacteristicByFragment(it, HHCardBleConstants.DATA_CHARACTERISTIC_WRITE_UUID)
        }
        macCharacteristic = configurationService?.let {
            BleBluetoothUtil.findCharacteristicByFragment(it, HHCardBleConstants.DEVICE_CONFIGURATION_NOTIFY_UUID)
        }
        batteryCharacteristic = batteryService?.let {
            BleBluetoothUtil.findCharacteristicByFragment(it, HHCardBleConstants.BATTERY_CHARACTERISTIC_NOTIFY_UUID)
        }
    }

    /**
     * Enables the data notification (FFEB): enables it locally and writes the CCCD; the descriptor write result arrives in onDescriptorWrite
     *
     * When the descriptor write cannot be started (no CCCD, or the stack refuses it), the chain
     * goes on with the battery notification, as onDescriptorWrite would.
     *
     * @return whether the descriptor write request was started
     */
    fun setNotifyCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
        val started = enableNotification(characteristic)
        if (!started) {
            batteryCharacteristic?.let { setBatteryCharacteristic(it) }
        }
        return started
    }

    /**
     * Enables the battery notification (2A19): enables it locally and writes the CCCD; the descriptor write result arrives in onDescriptorWrite
     *
     * When the descriptor write cannot be started (battery notify is optional on 2A19), the
     * battery and device-information reads follow at once, as onDescriptorWrite would start them.
     *
     * @return whether the descriptor write request was started
     */
    fun setBatteryCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
        val started = enableNotification(characteristic)
        if (!started) {
            readBatteryLevel()
            readDeviceConfigurationToHandler()
        }
        return started
    }

    /** Calls [block] for each listener with the current address; a failing listener is logged and skipped. */
    private inline fun notifyListeners(what: String, block: (ConnectionListener, String) -> Unit) {
        val currentAddress = address ?: return
        listeners.forEach { listener ->
            runCatching { block(listener, currentAddress) }.onFailure {
                HhLog.w(TAG, "$what：${it.message}")
            }
        }
    }

    internal fun notifyConnectionStateChanged(connected: Boolean) {
        notifyListeners("通知连接状态变化失败") { listener, currentAddress -> listener.onConnectionStateChanged(currentAddress, connected) }
    }

    internal fun notifyServicesDiscovered() {
        notifyListeners("通知服务发现完成失败") { listener, currentAddress -> listener.onServicesDiscovered(currentAddress) }
    }

    internal fun notifyDisconnected() {
        notifyListeners("通知连接断开失败") { listener, currentAddress -> listener.onDisconnected(currentAddress) }
    }

    internal fun notifyBatteryChanged(level: Int) {
        notifyListeners("通知电量变化失败") { listener, currentAddress -> listener.onBatteryChanged(currentAddress, level) }
    }

    internal fun notifyDataReceived(data: ByteArray) {
        notifyListeners("通知数据接收失败") { listener, currentAddress -> listener.onDataReceived(currentAddress, data) }
    }

    internal fun notifyDataSent(data: ByteArray) {
        notifyListeners("通知数据发送成功失败") { listener, currentAddress -> listener.onDataSent(currentAddress, data) }
    }

    internal fun notifyDataSendFailed(data: ByteArray, error: Throwable) {
        notifyListeners("通知数据发送失败失败") { listener, currentAddress -> listener.onDataSendFailed(currentAddress, data, error) }
    }

    @Suppress("DEPRECATION")
    private fun enableNotification(characteristic: BluetoothGattCharacteristic): Boolean {
        val currentGatt = gatt ?: return false
        if (!currentGatt.setCharacteristicNotification(characteristic, true)) {
            HhLog.w(TAG, "本地通知使能失败：${characteristic.uuid}")
        }
        val descriptor = characteristic.getDescriptor(HHCardBleConstants.DESCRIPTOR_UUID)
        if (descriptor == null) {
            HhLog.w(TAG, "特征${characteristic.uuid}无CCCD描述符，无法开启通知")
            return false
        }
        val value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        val started = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            currentGatt.writeDescriptor(descriptor, value) == BluetoothStatusCodes.SUCCESS
        } else {
            descriptor.value = value
            currentGatt.writeDescriptor(descriptor)
        }
        HhLog.d(TAG, "开启通知：${characteristic.uuid}，发起结果：$started")
        return started
    }

    private fun closeGatt(gatt: BluetoothGatt?) {
        if (gatt == null) return
        runCatching {
            gatt.disconnect()
            gatt.close()
        }.onFailure {
            HhLog.w(TAG, "关闭GATT异常：${it.message}")
        }
    }
}
