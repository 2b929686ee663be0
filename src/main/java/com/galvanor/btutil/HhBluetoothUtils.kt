/*
 * Holds an Application reference and an initialized flag that gate access to the system Bluetooth
 * adapter. init resets the scan and connect managers, stores the Application, sets the flag and
 * then configures HhLog. destroy releases the same managers, also drops the BLE connections, shuts
 * logging down and clears both fields. getApplication and getBluetoothAdapter return null before
 * init has run and again after destroy, and the two properties only delegate to them.
 */
package com.galvanor.btutil

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.util.Log
import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager
import com.galvanor.btutil.bluetooth.connect.ble.BleConnectManager
import com.galvanor.btutil.bluetooth.connect.jl.JlBleConnectManager
import com.galvanor.btutil.bluetooth.scan.BluetoothScanManager
import com.galvanor.btutil.bluetooth.scan.spp.foreverscan.ScanConnectedBtManager
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.log.HhLogConfig

/**
 * 全局入口类（框架初始化/生命周期管理）
 *
 * 核心职责：
 * 1. 框架初始化/销毁
 * 2. 获取全局Application
 * 3. 蓝牙适配器快捷获取
 *
 * 初始化示例：
 * ```kotlin
 * HhBluetoothUtils.init(application)
 * ```
 */
object HhBluetoothUtils {

    private const val TAG = "Hh-音频通道管理器"

    /** 全局Application引用 */
    private var applicationRef: Application? = null

    /** 框架初始化状态标记（线程安全） */
    @Volatile
    private var isInitialized = false

    /**
     * 框架初始化
     *
     * @param app 全局Application（必传）
     * @param consoleLogEnabled 是否启用控制台日志（默认false）
     * @param fileLogEnabled 是否启用文件日志（默认false）
     * @throws IllegalArgumentException 当application为null时抛出
     */
    @JvmOverloads
    @Synchronized
    fun init(
        app: Application?,
        consoleLogEnabled: Boolean = false,
        fileLogEnabled: Boolean = false
    ) {
        // A null app throws IllegalArgumentException before any state changes, and past this line
        // app is smart-cast to non-null.
        require(app != null) { "application 不能为 null" }

        // 清理所有单例管理器状态
        if (isInitialized) {
            HhLog.w(TAG, "检测到已初始化，先清理所有单例管理器状态")
        } else {
            HhLog.d(TAG, "首次初始化，先清理所有单例管理器状态")
        }
        // Managers are released on every call, first or repeated, so a second init starts from the
        // same reset state as the first one.
        BluetoothScanManager.release()
        ScanConnectedBtManager.release()
        BluetoothConnectManager.release()
        // 断开jlble主设备连接状态
        JlBleConnectManager.disconnectCurrent()
        HhLog.i(TAG, "已清理所有单例管理器状态")

        // applicationRef is written before the volatile flag is set, so a reader that sees
        // isInitialized as true also sees this Application.
        applicationRef = app
        // The log config below keeps log files for 7 days, each at most 10 * 1024 * 1024 =
        // 10,485,760 bytes; the L suffix makes the product a Long.
        isInitialized = true
        // 初始化日志系统
        HhLog.init(
            context = app,
            config = HhLogConfig(
                alsoLogcat = consoleLogEnabled,
                enabled = fileLogEnabled,
                minLevel = Log.DEBUG,
                retentionDays = 7,
                maxFileSizeBytes = 10 * 1024 * 1024L
            )
        )
        HhLog.i(TAG, "初始化成功")
    }

    /**
     * 框架销毁（释放资源）
     */
    fun destroy() {
        HhLog.d(TAG, "开始销毁")

        // 释放所有单例管理器资源
        BluetoothScanManager.release()
        ScanConnectedBtManager.release()
        BluetoothConnectManager.release()
        // Unlike init, destroy also disconnects the BleConnectManager connection.
        BleConnectManager.disconnectCurrent()
        // 断开jlble主设备连接状态
        JlBleConnectManager.disconnectCurrent()
        // 释放日志资源
        HhLog.shutdown()

        // Clearing both fields makes getApplication and getBluetoothAdapter return null until init
        // is called again.
        applicationRef = null
        isInitialized = false

        HhLog.d(TAG, "销毁完成")
    }

    /**
     * 获取全局Application
     *
     * @return Application实例，未初始化时返回null
     */
    fun getApplication(): Application? {
        // The flag decides the result, not applicationRef, so null comes back with a warning
        // whenever init has not completed.
        if (!isInitialized) {
            HhLog.w(TAG, "框架未初始化，请先调用init()")
            return null
        }
        return applicationRef
    }

    /**
     * Property form of [getApplication] for Kotlin callers (`HhBluetoothUtils.application`).
     */
    val application: Application?
        @JvmName("applicationProperty") get() = getApplication()

    /**
     * 获取系统蓝牙适配器（便捷方法）
     *
     * @return BluetoothAdapter实例，失败时返回null
     */
    @SuppressLint("MissingPermission")
    fun getBluetoothAdapter(): BluetoothAdapter? {
        val app = getApplication() ?: run {
            HhLog.e(TAG, "Application未初始化")
            return null
        }

        // as? yields null instead of throwing if the service is missing or not a BluetoothManager,
        // and the elvis branch then logs and returns null.
        val bluetoothManager = app.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager ?: run {
            HhLog.e(TAG, "BluetoothManager获取失败")
            return null
        }

        // The adapter can still be null on a device without Bluetooth support.
        return bluetoothManager.adapter
    }

    /**
     * Property form of [getBluetoothAdapter] for Kotlin callers (`HhBluetoothUtils.bluetoothAdapter`).
     */
    val bluetoothAdapter: BluetoothAdapter?
        @JvmName("bluetoothAdapterProperty") get() = getBluetoothAdapter()

    /**
     * 框架初始化状态校验
     *
     * @return true=已初始化，false=未初始化
     */
    fun isInitialized(): Boolean = isInitialized
}
