/*
 * Delivers device state events to every registered listener on the main thread, each tagged with
 * the device type that BluetoothConnectManager reports when delivery happens. Each public method
 * wraps one listener callback in a lambda and passes it to dispatch along with a label used only
 * in failure logs. dispatch runs the lambda for each listener in turn, either at once or through a
 * Handler on the main looper. The listener list is supplied by the caller and shared with it, so
 * registration and removal happen elsewhere and are seen by later deliveries. The two support-flag
 * methods also store their flags in HHDeviceConfigurationConstants before delivering.
 */
package com.galvanor.btutil.bluetooth.connect

import android.os.Handler
import android.os.Looper

import com.galvanor.btutil.bluetooth.connect.interfaces.DeviceInfoListener
import com.galvanor.btutil.constants.HHDeviceConfigurationConstants
import com.galvanor.btutil.controller.data.device.DeviceAncModeInfo
import com.galvanor.btutil.controller.data.device.DeviceBatteryInfo
import com.galvanor.btutil.controller.data.device.DeviceCurrentEqInfo
import com.galvanor.btutil.controller.data.device.DeviceFindPhone
import com.galvanor.btutil.controller.data.device.DeviceKeySetInfo
import com.galvanor.btutil.controller.data.device.DeviceSppStateInfo
import com.galvanor.btutil.controller.data.device.DeviceVolumeInfo
import com.galvanor.btutil.controller.data.device.DeviceWallPageBinReply
import com.galvanor.btutil.controller.data.device.DeviceWallPageInfo
import com.galvanor.btutil.controller.data.device.DeviceWallPageUploadInfo
import com.galvanor.btutil.controller.data.device.DeviceWorkModeInfo
import com.galvanor.btutil.log.HhLog

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 设备信息分发器，负责将设备信息统一抛给所有 [DeviceInfoListener]，
 * 并在主线程中执行；单个监听器抛出的异常只记录日志，不影响其他监听器。
 */
class DeviceInfoDispatcher(
    private val listeners: CopyOnWriteArrayList<DeviceInfoListener>,
    private val tag: String = "Hh-设备信息分发"
) {

    /**
     * Bound to the main looper at construction, so posted blocks always run on the main thread
     * whichever thread built the dispatcher.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // ==================== 辅助 ====================

    private fun dispatch(funcName: String, pn: (DeviceInfoListener) -> Unit) {
        // The emptiness check happens on the calling thread. A listener registered after this
        // check misses the event. A listener registered after a block is posted, but before it
        // runs, still receives it.
        if (listeners.isEmpty()) return
        // forEach iterates the CopyOnWriteArrayList as it stands when the block starts. Listeners
        // added or removed by a callback during delivery do not change the current pass. Only the
        // exception message is logged, so a null message appears as "null".
        val block = Runnable {
            listeners.forEach { listener ->
                runCatching { pn.invoke(listener) }.exceptionOrNull()?.let { e ->
                    HhLog.w(tag, "分发$funcName 失败：${e.message}")
                }
            }
        }
        // On the main thread, every callback finishes before the dispatch method returns. From any
        // other thread the call returns at once. Posted blocks run in post order, but a later call
        // made directly on the main thread can run before blocks still queued. For example, an
        // event posted from a worker and then one dispatched from the main thread can reach
        // listeners in reverse order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block.run()
        } else {
            mainHandler.post(block)
        }
    }

    // ==================== 业务分发接口 ====================

    fun dispatchAncModeChanged(ancModeInfo: DeviceAncModeInfo) {
        dispatch("设备ANC模式变化") {
            // currentDeviceType is read inside the block, so for a posted delivery it is the value
            // when the block runs. If the device type changes between the call and the run, the
            // event carries the new type.
            it.onAncModeChanged(BluetoothConnectManager.currentDeviceType, ancModeInfo)
        }
    }

    /**
     * Same pattern as the others: only the boolean is passed, with no earlier value, so repeated
     * identical calls each notify listeners.
     */
    fun dispatchBassBoostChanged(enabled: Boolean) {
        dispatch("设备重低音变化") {
            it.onBassBoostChanged(BluetoothConnectManager.currentDeviceType, enabled)
        }
    }

    fun dispatchBatteryChanged(batteryInfo: DeviceBatteryInfo) {
        dispatch("设备电量变化") {
            it.onBatteryChanged(BluetoothConnectManager.currentDeviceType, batteryInfo)

        }
    }

    /**
     * The value comes before the flag here, while the heart-rate methods put staticFlag first.
     * Callers must keep each method's own order.
     */
    fun dispatchBloodOxygenDataChanged(value: Int, staticFlag: Boolean) {
        dispatch("血氧检测参数") {
            it.onBloodOxygenDataChanged(BluetoothConnectManager.currentDeviceType, value, staticFlag)
        }
    }

    /**
     * Same as the method above, plus the timestamp, which is passed through unchanged as the last
     * argument.
     */
    fun dispatchBloodOxygenDataToBoxChanged(value: Int, staticFlag: Boolean, timestamp: Long) {
        dispatch("血氧检测参数-Box") {
            it.onBloodOxygenDataToBoxChanged(BluetoothConnectManager.currentDeviceType, value, staticFlag,timestamp)
        }
    }

    fun dispatchBloodOxygenHistoryDataToBoxChanged(value: Int, timestamp: Long) {
        dispatch("血氧历史数据-Box") {
            it.onBloodOxygenHistoryDataToBoxChanged(BluetoothConnectManager.currentDeviceType, value,timestamp)
        }
    }

    /**
     * Has no payload, so listeners receive only the device type.
     */
    fun dispatchBoxSwitchSdChanged() {
        dispatch("仓切换SD卡模式") {
            it.onBoxSwitchSdChanged(BluetoothConnectManager.currentDeviceType)
        }
    }

    fun dispatchCurrentEqChanged(currentEqInfo: DeviceCurrentEqInfo) {
        dispatch("设备当前EQ变化") {
            it.onCurrentEqChanged(BluetoothConnectManager.currentDeviceType, currentEqInfo)
        }
    }

    fun dispatchDeviceNameChanged(name: String) {
        dispatch("设备名称变化") {
            it.onDeviceNameChanged(BluetoothConnectManager.currentDeviceType, name)
        }
    }

    fun dispatchDeviceProjectChanged(pid: Int, vid: Int) {
        dispatch("分发pid，vid") {
            it.onDeviceProjectChanged(BluetoothConnectManager.currentDeviceType, pid, vid)
        }
    }

    /**
     * The reply object is captured by reference, so every listener receives the same instance.
     */
    fun dispatchDeviceWallPageBinChanged(deviceWallPageBinReply: DeviceWallPageBinReply) {
        dispatch("仓的壁纸bin文件回复") {
            it.onBoxWallPageBinInfoChanged(BluetoothConnectManager.currentDeviceType, deviceWallPageBinReply)
        }
    }

    fun dispatchDeviceWallPageUploadChanged(deviceWallPageUploadInfo: DeviceWallPageUploadInfo) {
        dispatch("仓的壁纸参数回复") {
            it.onBoxWallPageUploadInfoChanged(BluetoothConnectManager.currentDeviceType,deviceWallPageUploadInfo)
        }
    }

    /**
     * Like the other events, this one is dropped if no listener is registered at call time.
     */
    fun dispatchDeviceWallPageUploadTimeout() {
        dispatch("仓的壁纸参数回复超时") {
            it.onBoxWallPageUploadOutTime(BluetoothConnectManager.currentDeviceType)
        }
    }

    fun dispatchDouyinModeStateChanged(enabled: Boolean) {
        dispatch("抖音模式状态-Box") {
            it.onDouyinModeStateChanged(BluetoothConnectManager.currentDeviceType, enabled)
        }
    }

    /**
     * The same list instance goes to every listener, and its contents are those present when the
     * block runs.
     */
    fun dispatchEqListChanged(eqInfoList: List<DeviceCurrentEqInfo>) {
        dispatch("设备全部EQ变化") {
            it.onEqListChanged(BluetoothConnectManager.currentDeviceType, eqInfoList)
        }
    }

    fun dispatchFindEarChanged(deviceFindPhone: DeviceFindPhone) {
        dispatch("查找耳机状态变化") {
            it.onFindEarChanged(BluetoothConnectManager.currentDeviceType, deviceFindPhone)
        }
    }

    /**
     * Two booleans lead the arguments, and the Int value is last. This order differs from
     * dispatchBloodOxygenDataChanged.
     */
    fun dispatchHeartRateDataChanged(staticFlag: Boolean, heartRate: Boolean, heartRateValue: Int) {
        dispatch("心率检测参数") {
            it.onHeartRateDataChanged(BluetoothConnectManager.currentDeviceType, staticFlag, heartRate, heartRateValue)
        }
    }

    /**
     * The argument order matches dispatchHeartRateDataChanged, with the timestamp appended last.
     */
    fun dispatchHeartRateDataToBoxChanged(staticFlag: Boolean, heartRate: Boolean, heartRateValue: Int,timestamp: Long) {
        dispatch("心率检测参数-Box") {
            it.onHeartRateDataToBoxChanged(BluetoothConnectManager.currentDeviceType, staticFlag, heartRate, heartRateValue,timestamp)
        }
    }

    fun dispatchHeartRateHistoryDataToBoxChanged(heartRateValue: Int,timestamp: Long) {
        dispatch("心率历史数据-Box") {
            it.onHeartRateHistoryDataToBoxChanged(BluetoothConnectManager.currentDeviceType, heartRateValue,timestamp)
        }
    }

    /**
     * Both flags travel together, so listeners get the support and connection state in a single
     * callback.
     */
    fun dispatchIsSupportDoubleConnectChanged(support: Boolean, connect: Boolean) {
        dispatch("是否支持一拖二变化") {
            it.onIsSupportDoubleConnectChanged(BluetoothConnectManager.currentDeviceType, support, connect)
        }
    }

    /**
     * The key settings list is shared across all listeners in the same way as the EQ list.
     */
    fun dispatchKeySetChanged(deviceKeySetInfo: List<DeviceKeySetInfo>) {
        dispatch("设备按键变化") {
            it.onKeySetChanged(BluetoothConnectManager.currentDeviceType, deviceKeySetInfo)
        }
    }

    fun dispatchMtuChanged(mtu: Int) {
        dispatch("设备MTU变化") {
            it.onMtuChanged(BluetoothConnectManager.currentDeviceType, mtu)
        }
    }

    fun dispatchRecordingStateChanged(isRecording: Boolean) {
        dispatch("设备通知App录音操作状态异常") {
            it.onRecordingStateChanged(BluetoothConnectManager.currentDeviceType, isRecording)
        }
    }

    fun dispatchSleepModeChanged(isSleepMode: Boolean) {
        dispatch("设备睡眠模式变化") {
            it.onDeviceSleepModeChanged(BluetoothConnectManager.currentDeviceType, isSleepMode)
        }
    }

    fun dispatchSpatialAudioChanged(enabled: Boolean) {
        dispatch("设备空间音频变化") {
            it.onSpatialAudioChanged(BluetoothConnectManager.currentDeviceType, enabled)
        }
    }

    /**
     * The state object is handed over as received, with no checks or filtering applied here.
     */
    fun dispatchSppStateChanged(state: DeviceSppStateInfo) {
        dispatch("屏幕与耳机的连接状态变化") {
            it.onSppStateChanged(BluetoothConnectManager.currentDeviceType, state)
        }
    }

    /**
     * Because the flag is stored before dispatch, it is kept even when dispatch returns early for
     * an empty listener list.
     */
    fun dispatchSupportBloodOxygenChanged(support: Boolean) {
        // The flag is stored once, on the calling thread, whether or not a listener is registered.
        HHDeviceConfigurationConstants.setSupportOxygen(support)
        dispatch("是否支持血氧检测") {
            it.onSupportBloodOxygenChanged(BluetoothConnectManager.currentDeviceType, support)
        }
    }

    fun dispatchSupportHeartRateChanged(support: Boolean, static: Boolean) {
        // Like the oxygen flag, both fields are stored before any listener runs, so each listener
        // reads the new values from HHDeviceConfigurationConstants.
        HHDeviceConfigurationConstants.setSupportHeartRate(support)
        HHDeviceConfigurationConstants.setStaticHeartRate(static)
        dispatch("是否支持心率检测") {
            it.onSupportHeartRateChanged(BluetoothConnectManager.currentDeviceType, support, static)
        }
    }

    fun dispatchVolumeChanged(volume: DeviceVolumeInfo) {
        dispatch("设备音量变化") {
            it.onVolumeChanged(BluetoothConnectManager.currentDeviceType, volume)
        }
    }

    /**
     * Wallpaper info, the bin reply and the upload reply travel through three separate methods and
     * three separate listener callbacks.
     */
    fun dispatchWallPageChanged(deviceWallPageInfo: DeviceWallPageInfo) {
        dispatch("仓的壁纸信息变化") {
            it.onBoxWallPageInfoChanged(BluetoothConnectManager.currentDeviceType, deviceWallPageInfo)
        }
    }

    /**
     * Same path as every other event: the device type is read when the block runs, and failures
     * are logged per listener.
     */
    fun dispatchWorkModeChanged(workModeInfo: DeviceWorkModeInfo) {
        dispatch("设备工作模式变化") {
            it.onDeviceWorkModeChanged(BluetoothConnectManager.currentDeviceType, workModeInfo)
        }
    }
}
