package com.jieli.bluetooth.interfaces.rcsp.translation;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.translation.AudioData;
import com.jieli.bluetooth.bean.translation.TranslationMode;

import unnamed.NotNullAnnotation;

/**
 * 翻译回调
 */
public interface TranslationCallback {
    /**
     * 翻译模式改变
     *
     * @param device 设备
     * @param mode   当前模式 {@link TranslationMode}
     */
    void onModeChange(@NotNullAnnotation BluetoothDevice device, @NotNullAnnotation TranslationMode mode);

    /**
     * 接收音频数据
     *
     * @param device 输出设备
     * @param data   音频数据 {@link AudioData}
     */
    void onReceiveAudioData(@NotNullAnnotation BluetoothDevice device, @NotNullAnnotation AudioData data);

    /**
     * 错误反馈
     * @param device  输出设备
     * @param code    错误码
     * @param message 错误信息
     */
    void onError(BluetoothDevice device, int code, String message);
}
