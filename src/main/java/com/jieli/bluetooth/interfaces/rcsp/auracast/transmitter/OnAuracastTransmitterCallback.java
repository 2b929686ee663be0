package com.jieli.bluetooth.interfaces.rcsp.auracast.transmitter;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.auracast.transmitter.TransmitterSettings;

import androidx.annotation.NonNull;

/**
 * Auracast 发射器回调接口
 * <p>
 * 提供 Auracast 发射器相关事件的回调，包括配置变化、登录状态变化等。
 */
public interface OnAuracastTransmitterCallback {

    /**
     * 发射器配置变化回调
     *
     * @param device 蓝牙设备对象
     * @param keys   发生变化的配置项 key 数组
     * @param configs 发射器配置对象
     */
    void onTransmitterSettings(BluetoothDevice device, int[] keys,  @NonNull TransmitterSettings configs);

    /**
     * 登录状态变化回调
     *
     * @param device 蓝牙设备对象
     * @param isLogin 登录状态，true 表示已登录，false 表示未登录
     */
    void onLoginChange(BluetoothDevice device, boolean isLogin);
}
