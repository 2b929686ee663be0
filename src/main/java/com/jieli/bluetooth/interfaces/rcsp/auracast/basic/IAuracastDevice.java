package com.jieli.bluetooth.interfaces.rcsp.auracast.basic;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.auracast.state.DeviceStateData;
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

import androidx.annotation.NonNull;

/**
 * Auracast 设备接口
 * <p>
 * 该接口定义了与 Auracast 设备的基本操作方法，包括状态读取、监听器管理等。
 */
public interface IAuracastDevice {

    /**
     * 是否支持 Auracast 功能
     *
     * @return true: 支持; false: 不支持
     */
    boolean isSupportAuracast();

    /**
     * 获取 RcspOpImpl 实例
     *
     * @return 返回 RcspOpImpl 实例
     */
    @NonNull
    RcspOpImpl getRcspOp();

    /**
     * 获取连接的蓝牙设备
     *
     * @return 返回 BluetoothDevice 实例
     */
    BluetoothDevice getDevice();

    /**
     * 读取设备状态
     *
     * @param stateKeys 状态键数组
     * @param callback  操作回调
     */
    void readDeviceStatus(int[] stateKeys, OnRcspActionCallback<DeviceStateData> callback);

    /**
     * 获取设备状态
     *
     * @return 设备状态
     */
    DeviceStateData getDeviceState();

    /**
     * 添加 Auracast 设备监听器
     *
     * @param listener Auracast 设备监听器
     */
    void addOnAuracastDeviceListener(OnAuracastDeviceListener listener);

    /**
     * 移除 Auracast 设备监听器
     *
     * @param listener Auracast 设备监听器
     */
    void removeOnAuracastDeviceListener(OnAuracastDeviceListener listener);

    /**
     * 释放资源
     */
    void destroy();
}
