package com.jieli.bluetooth.interfaces.rcsp.auracast.receiver;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.auracast.AuracastBroadcast;

import androidx.annotation.NonNull;

/**
 * Auracast 接收端回调接口
 */
public interface OnAuracastReceiverCallback extends OnAuracastRecordListener {

    /**
     * 音频广播状态回调
     *
     * @param device    蓝牙设备
     * @param broadcast 广播信息
     */
    void onBroadcastState(@NonNull BluetoothDevice device, @NonNull AuracastBroadcast broadcast);

    /**
     * 发现广播
     *
     * @param broadcast 广播信息
     */
    void onBroadcastFound(@NonNull AuracastBroadcast broadcast);

    /**
     * 扫描开始
     *
     * @param state 扫描状态
     */
    void onSearchStarted(int state);

    /**
     * 扫描停止
     *
     * @param state 扫描状态
     */
    void onSearchStopped(int state);

}
