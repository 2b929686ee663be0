/*
 * Keeps the shared list HHConstants.connectedDevices matched to the devices the A2DP profile
 * reports as connected, and sends each change to registered callbacks on the main thread.
 * startReceiver checks the application, permissions and adapter state, runs a first query, then
 * registers a receiver for adapter on/off and A2DP connection-state broadcasts. Connection changes
 * and adapter-on events schedule one debounced query 500 ms later; the query opens an A2DP profile
 * proxy, converts its connected devices, and replaces the shared list only when it differs.
 * Adapter-off and most failure paths clear the list. Every read and write of the list locks on the
 * list object, and release cancels pending posts, unregisters the receiver and drops the list and
 * callbacks.
 */
package com.galvanor.btutil.bluetooth.scan.spp.foreverscan

import android.annotation.SuppressLint
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.galvanor.btutil.HhBluetoothUtils
import com.galvanor.btutil.bluetooth.scan.spp.foreverscan.bean.BluetoothDeviceInfo
import com.galvanor.btutil.constants.HHConstants
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.BluetoothUtil

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 音频通道实时监听器（单例）
 * 核心功能：
 * 1. 实时监听A2DP音频设备连接/断开状态；
 * 2. 维护HHConstants.connectedDevices，仅在列表变化时更新；
 * 3. 设备列表的读写在HHConstants.connectedDevices上同步。
 */

object ScanConnectedBtManager {
    private const val TAG = "Hh-音频通道实时监听"

    // 主线程Handler（用于切换到主线程回调UI）
    private val mainHandler = Handler(Looper.getMainLooper())

    // -------------------------- 广播注册相关 --------------------------
    @Volatile
    private var isReceiverRegistered = false

    // -------------------------- 回调接口 & 集合 --------------------------
    private val audioChannelCallbacks = CopyOnWriteArrayList<AudioChannelCallback>()

    // -------------------------- 辅助方法 --------------------------
    private fun clearDeviceList() {
        // This clears and notifies even when the list is already empty, so callbacks get an empty
        // list on every clear path, while updateDeviceList only notifies when the list differs.
        synchronized(HHConstants.connectedDevices) {
            HHConstants.connectedDevices.clear()
        }
        notifyDeviceListChanged()
    }

    @SuppressLint("MissingPermission")
    private fun getConnectedA2dpDevices() {
        val bluetoothAdapter = HhBluetoothUtils.bluetoothAdapter

        val application = HhBluetoothUtils.application

        // When the adapter or application is missing, the list is cleared and no proxy is
        // requested.
        if (bluetoothAdapter == null || application == null) {
            HhLog.w(TAG, "BluetoothAdapter或Application为空，无法查询")
            clearDeviceList()
            return
        }

        try {
            // A null bonded set counts as empty; the bonded set only gates the query, and the
            // devices themselves come from the proxy.
            val boundDevices = bluetoothAdapter.bondedDevices ?: emptySet()
            HhLog.d(TAG, "已配对设备数量：${boundDevices.size}")

            if (boundDevices.isEmpty()) {
                HhLog.d(TAG, "无已配对设备")
                clearDeviceList()
                return
            }

            // 获取A2DP设备
            bluetoothAdapter.getProfileProxy(application, object : BluetoothProfile.ServiceListener {
                // getProfileProxy answers asynchronously, so getConnectedA2dpDevices returns
                // before this runs and the list changes only here.
                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
                    try {
                        if (profile == BluetoothProfile.A2DP && proxy != null) {
                            HhLog.i(TAG, "A2DP服务已连接，开始获取设备")
                            handleA2dpServiceConnected(proxy)
                        } else {
                            HhLog.w(TAG, "A2DP服务连接失败或proxy为空")
                            clearDeviceList()
                        }
                    } catch (e: Exception) {
                        HhLog.e(TAG, "获取设备列表异常：${e.message}", e)
                        clearDeviceList()
                    } finally {
                        // 释放代理
                        try {
                            // The finally block closes the proxy after a single read, so each
                            // query opens a new proxy and never keeps one.
                            val bluetoothAdapter = HhBluetoothUtils.bluetoothAdapter
                            if (proxy != null && bluetoothAdapter != null) {
                                bluetoothAdapter.closeProfileProxy(profile, proxy)
                            }
                        } catch (e: Exception) {
                            HhLog.e(TAG, "关闭Profile代理异常：${e.message}")
                        }
                    }
                }

                // A service disconnect is only logged; the list keeps its last contents.
                override fun onServiceDisconnected(profile: Int) {
                    HhLog.w(TAG, "A2DP服务已断开（profile=$profile）")
                }
            }, BluetoothProfile.A2DP)

        } catch (e: Exception) {
            // An exception thrown before the proxy request is only logged, and the list is left
            // unchanged.
            HhLog.e(TAG, "查询设备异常：${e.message}", e)
        }
    }

    /**
     * 蓝牙连接状态/断开状态广播
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Broadcasts with no intent or no action are ignored.
            intent ?: return
            val action = intent.action ?: return
            try {
                when (action) {
                    BluetoothAdapter.ACTION_STATE_CHANGED -> handleBluetoothStateChanged(intent)

                    BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> {
                        // API 33 added the typed getParcelableExtra; older releases use the
                        // deprecated untyped form.
                        val device = if (Build.VERSION.SDK_INT >= 33) {
                            intent.getParcelableExtra(
                                BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java
                            )
                        } else {
                            @Suppress("DEPRECATION") intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        }
                        handleA2dpConnectionChanged(intent, device)
                    }

                }
            } catch (e: Exception) {
                HhLog.e(TAG, "处理广播异常：${e.message}", e)
            }
        }
    }

    /**
     * 处理A2DP连接/断开状态变化
     */
    private fun handleA2dpConnectionChanged(intent: Intent, device: BluetoothDevice?) {

        // The default 0 equals BluetoothProfile.STATE_DISCONNECTED, so an intent without the state
        // extra is handled as a disconnect and still schedules a query.
        val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0)

        if (device == null) {
            HhLog.w(TAG, "设备信息为空，状态：$state")
            return
        }

        // Connect and disconnect both schedule a full re-query instead of editing the list. For
        // example, two devices connecting 200 ms apart cancel the first query, and one query runs
        // 500 ms after the second event. Intermediate states are ignored.
        when (state) {
            BluetoothProfile.STATE_CONNECTED -> {
                HhLog.d(TAG, "设备已连接：${BluetoothUtil.printDeviceInfo(device)}")
                scheduleDeviceQuery(500) // 连接后延迟查询
            }

            BluetoothProfile.STATE_DISCONNECTED -> {
                HhLog.d(TAG, "设备已断开：${BluetoothUtil.printDeviceInfo(device)}")
                scheduleDeviceQuery(500) // 断开后延迟查询
            }

            else -> return
        }
    }

    /**
     * Marked internal, so it can also be called with a proxy from other code in the module; a null
     * proxy clears the list.
     */
    internal fun handleA2dpServiceConnected(proxy: BluetoothProfile?) {
        if (proxy == null) {
            clearDeviceList()
            HhLog.w(TAG, "A2DP服务连接代理为空")
            return
        }

        val connectedDevices = proxy.connectedDevices

        if (connectedDevices.isNullOrEmpty()) {
            clearDeviceList()
            HhLog.d(TAG, "A2DP服务无已连接设备")
            return
        }

        // 转换设备列表
        val validDevices = BluetoothDeviceInfo.fromBluetoothDevices(connectedDevices)
            .filter { !it?.address.isNullOrEmpty() } // 过滤无效MAC地址
            .mapNotNull { it }

        // Entries from fromBluetoothDevices may be null; null entries and entries with a null or
        // empty address are dropped, and if none remain the list is cleared.
        if (validDevices.isEmpty()) {
            clearDeviceList()
            HhLog.d(TAG, "转换后的设备列表为空")
            return
        }
        HhLog.d(TAG,"handleA2dpServiceConnected:是否更新列表 validDevices${validDevices.size}" +
                "HHConstants.connectedDevices${HHConstants.connectedDevices.size}")
        // Replacement and notification happen only when the converted list differs by
        // areDeviceListsEqual, so repeated queries with the same devices stay silent.
        if (!BluetoothDeviceInfo.areDeviceListsEqual(validDevices, HHConstants.connectedDevices)) {
            updateDeviceList(validDevices)
        }else{
            HhLog.d(TAG, "设备列表未更新")
        }
    }

    /**
     * 处理蓝牙总开关变化
     */
    private fun handleBluetoothStateChanged(intent: Intent) {
        // Int.MIN_VALUE matches neither branch, so a missing extra and the turning-on/turning-off
        // states do nothing.
        when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Int.MIN_VALUE)) {
            BluetoothAdapter.STATE_ON -> {
                HhLog.d(TAG, "蓝牙已开启，延迟500ms后查询设备")
                scheduleDeviceQuery(500)
            }

            BluetoothAdapter.STATE_OFF -> {
                HhLog.d(TAG, "蓝牙已关闭")
                clearDeviceList()
            }
        }
    }

    /**
     * 通知回调（切换到主线程，优化错误处理）
     */
    private fun notifyDeviceListChanged() {
        printDevices()
        // 快速失败：无回调时不执行后续逻辑
        if (audioChannelCallbacks.isEmpty()) return

        // The copy is taken under the list lock, so callbacks get a list that later updates cannot
        // change.
        val deviceInfos: List<BluetoothDeviceInfo>
        synchronized(HHConstants.connectedDevices) {
            HhLog.d(TAG, "notifyDeviceListChanged:  HHConstants.connectedDevices数量为${HHConstants.connectedDevices.size}")
            deviceInfos = HHConstants.connectedDevices.toList()
        }
        HhLog.d(TAG, "notifyDeviceListChanged:  deviceInfos数量为${deviceInfos.size}")

        // 切换到主线程执行回调
        val callbacks = audioChannelCallbacks.toList()
        // The callback snapshot is taken before posting, so a callback registered after this point
        // misses this delivery; an exception from one callback is logged and the rest still run.
        mainHandler.post {
            callbacks.forEach { callback ->
                try {
                    callback.onConnectedDevicesChanged(deviceInfos)
                } catch (e: Exception) {
                    HhLog.e(TAG, "通知回调异常：${e.message}", e)
                }
            }
        }
    }

    private fun printDevices() {
    }

    /**
     * 延迟查询设备（取消旧任务，避免重复执行）
     */
    private val delayedQueryRunnable = Runnable {
        // A single Runnable instance lets removeCallbacks in scheduleDeviceQuery find and cancel
        // the pending query.
        getConnectedA2dpDevices()
    }

    private fun scheduleDeviceQuery(delayMs: Long) {
        // Removing the old post first debounces bursts, so only the last request within the delay
        // runs.
        mainHandler.removeCallbacks(delayedQueryRunnable) // 取消未执行的旧任务
        mainHandler.postDelayed(delayedQueryRunnable, delayMs)
    }

    /**
     * 更新设备列表（线程安全）
     */
    private fun updateDeviceList(newDevices: List<BluetoothDeviceInfo>) {
        // Clear and addAll run under one lock, so readers that lock on the list never see it empty
        // partway through. The nested lock in notifyDeviceListChanged works because Kotlin
        // synchronized is reentrant.
        synchronized(HHConstants.connectedDevices) {
            HhLog.d(TAG, "updateDeviceList: 先清除列表")
            HHConstants.connectedDevices.clear()
            HhLog.d(TAG, "updateDeviceList: 再添加列表，数量为${newDevices.size}")
            HHConstants.connectedDevices.addAll(newDevices)
            HhLog.i(TAG, "设备列表已更新，当前设备数量：${HHConstants.connectedDevices.size}")
            notifyDeviceListChanged()
        }
    }


    // -------------------------- 状态查询 & 资源管理 --------------------------
    fun isReceiverRegistered(): Boolean = isReceiverRegistered

    /**
     * 注册音频通道回调
     */
    fun registerAudioChannelCallback(callback: AudioChannelCallback?) {
        if (callback == null) return
        // Null and duplicate registrations are ignored, so each callback is called at most once
        // per change.
        if (!audioChannelCallbacks.contains(callback)) audioChannelCallbacks.add(callback)
    }

    /**
     * 释放所有资源
     */
    fun release() {
        // removeCallbacksAndMessages(null) drops the pending query and any callback deliveries not
        // yet run. The list is cleared without notifying, so callbacks are not told it emptied.
        HhLog.d(TAG, "开始释放资源")
        // 1. 移除所有定时任务/消息
        mainHandler.removeCallbacksAndMessages(null)

        // 2. 取消注册广播
        stopReceiver()

        // 3. 清空设备列表
        synchronized(HHConstants.connectedDevices) {
            HhLog.d(TAG, "执行HHConstants.connectedDevices.clear()")
            HHConstants.connectedDevices.clear()
        }

        // 4. 清空回调
        audioChannelCallbacks.clear()

        HhLog.d(TAG, "资源释放完成")
    }

    /**
     * 手动设置广播注册状态
     */
    fun setReceiverRegistered(registered: Boolean) {
        // This only sets the flag; it does not register or unregister anything.
        isReceiverRegistered = registered
    }

    /**
     * 启动监听
     */
    fun startReceiver() {
        // Missing application or permissions return before registration; a disabled adapter still
        // registers, so a later STATE_ON broadcast can start the query.
        val context =  HhBluetoothUtils.application
        if (context == null) {
            HhLog.e(TAG, "Application未初始化，无法启动接收器")
            return
        }

        // 前置校验：权限+蓝牙状态
        if (!BluetoothUtil.hasAllBluetoothPermissions()) {
            HhLog.e(TAG, "权限未授予，无法扫描")
            return
        }

        // This query or clear runs on every call, even when the receiver is already registered, so
        // calling again forces a refresh.
        if (!BluetoothUtil.isBluetoothNormal()) {
            HhLog.w(TAG, "蓝牙未开启或异常，等待蓝牙开启")
            clearDeviceList()
        } else {
            // 初始化查询设备
            getConnectedA2dpDevices()
        }

        // 已注册则无需重复注册
        if (isReceiverRegistered) {
            HhLog.d(TAG, "广播已注册，无需重复注册")
            return
        }

        try {
            // 注册广播
            val intentFilter = IntentFilter().apply {
                addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                priority = 1000
            }
            context.registerReceiver(receiver, intentFilter)
            isReceiverRegistered = true
            HhLog.d(TAG, "广播接收器注册成功")
        } catch (e: IllegalArgumentException) {
            HhLog.e(TAG, "广播注册失败：接收器已注册或filter无效", e)
            // Any registration failure leaves the flag false, so a later startReceiver tries
            // again.
            isReceiverRegistered = false
        } catch (e: Exception) {
            HhLog.e(TAG, "广播注册失败：${e.message}", e)
            isReceiverRegistered = false
        }
    }

    // -------------------------- 广播注册/注销 --------------------------
    /**
     * 停止监听（暂停广播）
     */
    fun stopReceiver() {
        // The flag decides alone whether to unregister; a false flag means no unregister attempt.
        if (!isReceiverRegistered) {
            HhLog.d(TAG, "广播未注册，无需注销")
            return
        }

        val context = HhBluetoothUtils.application
        if (context == null) {
            HhLog.w(TAG, "Application为空，无法注销接收器")
            // With no application the flag is reset without unregistering.
            isReceiverRegistered = false
            return
        }

        try {
            // Every outcome below leaves the flag false, including when unregisterReceiver rejects
            // an unknown receiver.
            context.unregisterReceiver(receiver)
            isReceiverRegistered = false
            HhLog.d(TAG, "广播接收器注销成功")
        } catch (e: IllegalArgumentException) {
            HhLog.w(TAG, "广播注销失败：接收器未注册", e)
            isReceiverRegistered = false
        } catch (e: Exception) {
            HhLog.e(TAG, "广播注销失败：${e.message}", e)
            isReceiverRegistered = false
        }
    }

    /**
     * 注销音频通道回调
     * @param callback 待注销的回调（null则忽略）
     */
    fun unregisterAudioChannelCallback(callback: AudioChannelCallback?) {
        if (callback == null) return
        // Removing a callback that was never registered does nothing.
        audioChannelCallbacks.remove(callback)
    }

    /**
     * 音频通道变化回调
     */
    fun interface AudioChannelCallback {
        /**
         * Called on the main thread with a copy of the list, and with an empty list whenever the
         * list is cleared and notified.
         */
        fun onConnectedDevicesChanged(connectedDevices: List<BluetoothDeviceInfo>)
    }
}
