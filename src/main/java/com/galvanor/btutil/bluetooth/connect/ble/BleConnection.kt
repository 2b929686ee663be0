package com.galvanor.btutil.bluetooth.connect.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothStatusCodes
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.galvanor.btutil.HhBluetoothUtils
import com.galvanor.btutil.log.HhLog
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.jvm.internal.Ref

/**
 * BLE GATT client (singleton; holds only one GATT connection at a time)
 *
 * - [create] connects to the device over TRANSPORT_LE (for the GATT callback see connectAndAwait in BleConnectionConnect.kt)
 * - once the connection is established, discovers services after a delay, matches the notify and write characteristics, and writes the CCCD descriptor to enable notifications
 * - once notifications are enabled, requests the MTU and notifies the listeners that the connection is ready ([ConnectionListener.onConnectionStateChanged] + onServicesDiscovered)
 * - [sendData] writes to the write characteristic; when sending with an interval, it waits for the onCharacteristicWrite result (awaitWriteResult)
 *
 * The box and LX links that use this class have no service UUID in the library, so the data
 * service is found by its characteristics: the first service that holds both a notify (or
 * indicate) characteristic and a writable one. Standard services such as GATT (1801), battery
 * (180F) or device information (180A) never hold both, so they are passed over.
 */
@SuppressLint("MissingPermission")
object BleConnection {

    private const val TAG = "Hh-BleConnection"

    /** ATT default MTU, used until the device accepts a larger one. */
    private const val DEFAULT_MTU = 23

    /** MTU asked for once the link is ready (the largest ATT MTU Android negotiates). */
    private const val REQUEST_MTU = 512

    /** Longest wait for a pending MTU or descriptor exchange before a write is attempted anyway. */
    private const val GATT_IDLE_WAIT_MS = 1000L

    /** Longest wait for onCharacteristicWrite when the write result is awaited. */
    private const val WRITE_RESULT_TIMEOUT_MS = 2000L

    /** Client Characteristic Configuration descriptor, written to switch notifications on. */
    private val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /**
     * Listener for BLE connection events
     */
    interface ConnectionListener {
        fun onConnectionStateChanged(address: String, isConnected: Boolean)
        fun onDisconnected(address: String)
        fun onDataSent(address: String, data: ByteArray)
        fun onDataReceived(address: String, data: ByteArray)
        fun onDataSendFailed(address: String, data: ByteArray, error: Throwable)
        fun onServicesDiscovered(address: String)
    }

    /** Address of the currently connected (or connecting) device; null when not connected */
    @Volatile
    var address: String? = null
        private set

    internal val listeners = CopyOnWriteArrayList<ConnectionListener>()

    /**
     * Connected GATT; set by the connect callback once the link is up. Setting it to null (link
     * down, or [release]) disconnects and closes the GATT it held, so its client slot is freed.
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
     * the getter is renamed on the JVM so the two do not clash.
     */
    @Volatile
    @get:JvmName("isConnectedFlag")
    @set:JvmName("setConnectedFlag")
    internal var isConnected: Boolean = false

    /** Holder of the GATT of the attempt in flight, so [release] and a timeout can close it. */
    @Volatile
    private var pendingGattRef: Ref.ObjectRef<BluetoothGatt?>? = null

    internal var emptyServicesRetryCount = 0

    /** When the last discoverServices call was issued, for the duration log. */
    @Volatile
    internal var serviceDiscoveryStartTimeMs = 0L

    /** Discovered services by UUID. */
    internal val services: MutableMap<UUID, BluetoothGattService> = ConcurrentHashMap()

    @Volatile
    internal var notifyCharacteristic: BluetoothGattCharacteristic? = null

    @Volatile
    internal var writeCharacteristic: BluetoothGattCharacteristic? = null

    /** True when [matchCharacteristics] started a CCCD write; readiness then follows onDescriptorWrite. */
    @Volatile
    internal var shouldWaitDescriptorWrite = false

    /** Bytes of the write in flight, reported by onCharacteristicWrite. */
    @Volatile
    internal var pendingWriteData: ByteArray? = null

    /** Completed by onCharacteristicWrite when [sendData] awaits the result. */
    @Volatile
    internal var pendingWriteDeferred: CompletableDeferred<Boolean>? = null

    @Volatile
    internal var isMtuRequestInProgress = false

    @Volatile
    internal var currentMtu = DEFAULT_MTU

    @Volatile
    internal var isDescriptorWriteInProgress = false

    private val mainHandler = Handler(Looper.getMainLooper())

    /** One write at a time: the GATT has a single pending-write slot. */
    private val writeMutex = Mutex()

    /**
     * Establishes a GATT connection
     *
     * Closes any previous link, then connects and suspends until the link is up or fails, at most
     * [timeout] ms. True means the link is up; readiness (services, notify, MTU) is reported later
     * through the listeners.
     *
     * @param address device MAC address (upper case)
     * @param timeout connection timeout (milliseconds)
     * @param listeners connection event listeners
     */
    suspend fun create(address: String, timeout: Long, listeners: List<ConnectionListener>): Boolean {
        val context = HhBluetoothUtils.getApplication()
        val adapter = HhBluetoothUtils.getBluetoothAdapter()
        if (context == null || adapter == null) {
            HhLog.e(TAG, "Application或BluetoothAdapter未初始化，无法连接${BleConnectionKt.logMac(address)}")
            return false
        }
        release()
        this.address = address
        listeners.forEach { this.listeners.addIfAbsent(it) }

        val device = try {
            adapter.getRemoteDevice(address)
        } catch (e: IllegalArgumentException) {
            HhLog.e(TAG, "设备地址无效：${BleConnectionKt.logMac(address)}，${e.message}")
            return false
        }

        val pendingGatt = Ref.ObjectRef<BluetoothGatt?>()
        pendingGattRef = pendingGatt
        HhLog.d(TAG, "开始连接设备${BleConnectionKt.logMac(address)}，超时${timeout}ms")
        val connected = withTimeoutOrNull(timeout) {
            connectAndAwait(device, context, pendingGatt, address)
        }
        // A newer create or a release has taken over; this attempt's outcome no longer matters.
        if (pendingGattRef !== pendingGatt) {
            if (connected == null) {
                closeGatt(pendingGatt.element)
            }
            return false
        }
        if (connected == null) {
            HhLog.e(TAG, "设备${BleConnectionKt.logMac(address)}连接超时（${timeout}ms）")
            // Closes the attempt's GATT (still held by pendingGattRef) and clears the state.
            release()
            return false
        }
        pendingGattRef = null
        return connected
    }

    /**
     * Whether the GATT link is up.
     */
    fun isConnected(): Boolean = isConnected && gatt != null

    /**
     * Sends data
     *
     * Writes [data] to the write characteristic. With [enableSendInterval] the call waits for
     * onCharacteristicWrite and returns its result, so writes are paced by the device; without it
     * the call returns as soon as the stack accepts the write and the result reaches the
     * listeners.
     */
    suspend fun sendData(data: ByteArray, enableSendInterval: Boolean): Boolean {
        val currentGatt = gatt
        val characteristic = writeCharacteristic
        if (!isConnected || currentGatt == null || characteristic == null) {
            HhLog.w(TAG, "设备未连接或写特征未就绪，无法发送数据")
            return false
        }
        awaitGattIdle()
        return writeMutex.withLock {
            val writeDeferred = Ref.ObjectRef<CompletableDeferred<Boolean>?>()
            if (enableSendInterval) {
                writeDeferred.element = CompletableDeferred()
            }
            pendingWriteData = data
            pendingWriteDeferred = writeDeferred.element
            try {
                if (!writeCharacteristicCompat(currentGatt, characteristic, data)) {
                    HhLog.w(TAG, "设备${BleConnectionKt.logMac(address)}写入请求未被接受")
                    return@withLock false
                }
                withTimeoutOrNull(WRITE_RESULT_TIMEOUT_MS) {
                    awaitWriteResult(writeDeferred) ?: true
                } ?: false
            } finally {
                pendingWriteDeferred = null
            }
        }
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
        val connectedGatt = gatt
        val attemptGatt = pendingGattRef?.element
        pendingGattRef = null
        // Closes the connected GATT.
        gatt = null
        isConnected = false
        address = null
        pendingWriteDeferred?.complete(false)
        pendingWriteDeferred = null
        pendingWriteData = null
        services.clear()
        notifyCharacteristic = null
        writeCharacteristic = null
        shouldWaitDescriptorWrite = false
        isDescriptorWriteInProgress = false
        isMtuRequestInProgress = false
        currentMtu = DEFAULT_MTU
        emptyServicesRetryCount = 0
        serviceDiscoveryStartTimeMs = 0L
        if (attemptGatt !== connectedGatt) {
            closeGatt(attemptGatt)
        }
    }

    /**
     * Starts service discovery on [gatt] after [delayMs], unless that GATT is no longer the
     * connected one by then.
     */
    internal fun scheduleDiscoverServices(gatt: BluetoothGatt, delayMs: Long, reason: String) {
        mainHandler.postDelayed({
            if (this.gatt !== gatt || !isConnected) {
                HhLog.d(TAG, "连接已变化，跳过服务发现（$reason）")
                return@postDelayed
            }
            serviceDiscoveryStartTimeMs = System.currentTimeMillis()
            val started = gatt.discoverServices()
            HhLog.d(TAG, "设备${BleConnectionKt.logMac(address)}开始发现服务（$reason），发起结果：$started")
        }, delayMs)
    }

    /**
     * Matches the notify and write characteristics and enables notifications
     *
     * Picks the first discovered service that holds both a notify/indicate characteristic and a
     * writable one, then writes the CCCD of the notify characteristic. When that write starts,
     * [shouldWaitDescriptorWrite] is set and readiness follows onDescriptorWrite.
     */
    internal fun matchCharacteristics() {
        notifyCharacteristic = null
        writeCharacteristic = null
        shouldWaitDescriptorWrite = false
        for (service in services.values) {
            val notify = service.characteristics.firstOrNull { it.canNotify() }
            val write = service.characteristics.firstOrNull { it.canWrite() }
            if (notify != null && write != null) {
                notifyCharacteristic = notify
                writeCharacteristic = write
                HhLog.d(TAG, "匹配数据服务：${service.uuid}，通知特征：${notify.uuid}，写入特征：${write.uuid}")
                break
            }
        }
        val currentGatt = gatt
        val notify = notifyCharacteristic
        if (currentGatt == null || notify == null || writeCharacteristic == null) {
            return
        }
        if (!currentGatt.setCharacteristicNotification(notify, true)) {
            HhLog.w(TAG, "设备${BleConnectionKt.logMac(address)}开启本地通知失败：${notify.uuid}")
        }
        val descriptor = notify.getDescriptor(CCCD_UUID)
        if (descriptor == null) {
            HhLog.w(TAG, "通知特征${notify.uuid}无CCCD描述符，直接就绪")
            return
        }
        val value = if (notify.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
            BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        } else {
            BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
        }
        isDescriptorWriteInProgress = true
        val started = writeDescriptorCompat(currentGatt, descriptor, value)
        if (started) {
            shouldWaitDescriptorWrite = true
        } else {
            isDescriptorWriteInProgress = false
            HhLog.w(TAG, "设备${BleConnectionKt.logMac(address)}通知描述符写入请求失败，直接就绪")
        }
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

    /**
     * Link ready: requests the MTU and notifies the listeners that the device is connected and service discovery is complete
     */
    internal fun notifyBleReady() {
        val currentGatt = gatt ?: return
        if (!isMtuRequestInProgress) {
            isMtuRequestInProgress = currentGatt.requestMtu(REQUEST_MTU)
            HhLog.d(TAG, "设备${BleConnectionKt.logMac(address)}请求MTU=$REQUEST_MTU，发起结果：$isMtuRequestInProgress")
        }
        notifyConnectionStateChanged(isConnected = true)
        val currentAddress = address ?: return
        listeners.forEach { listener ->
            runCatching { listener.onServicesDiscovered(currentAddress) }.onFailure {
                HhLog.w(TAG, "通知服务发现完成失败：${it.message}")
            }
        }
    }

    internal fun notifyConnectionStateChanged(isConnected: Boolean) {
        notifyListeners("通知连接状态变化失败") { listener, currentAddress -> listener.onConnectionStateChanged(currentAddress, isConnected) }
    }

    internal fun notifyDisconnected() {
        notifyListeners("通知连接断开失败") { listener, currentAddress -> listener.onDisconnected(currentAddress) }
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

    /**
     * Waits while an MTU or descriptor exchange is pending (the GATT runs one request at a time),
     * at most [GATT_IDLE_WAIT_MS].
     */
    private suspend fun awaitGattIdle() {
        val start = System.currentTimeMillis()
        while ((isMtuRequestInProgress || isDescriptorWriteInProgress) &&
            System.currentTimeMillis() - start < GATT_IDLE_WAIT_MS
        ) {
            delay(20)
        }
    }

    private fun BluetoothGattCharacteristic.canNotify(): Boolean =
        properties and (BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0

    private fun BluetoothGattCharacteristic.canWrite(): Boolean =
        properties and (BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0

    @Suppress("DEPRECATION")
    private fun writeCharacteristicCompat(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        data: ByteArray
    ): Boolean {
        val writeType = if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE != 0) {
            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        } else {
            BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            gatt.writeCharacteristic(characteristic, data, writeType) == BluetoothStatusCodes.SUCCESS
        } else {
            characteristic.writeType = writeType
            characteristic.value = data
            gatt.writeCharacteristic(characteristic)
        }
    }

    @Suppress("DEPRECATION")
    private fun writeDescriptorCompat(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        value: ByteArray
    ): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            gatt.writeDescriptor(descriptor, value) == BluetoothStatusCodes.SUCCESS
        } else {
            descriptor.value = value
            gatt.writeDescriptor(descriptor)
        }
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
