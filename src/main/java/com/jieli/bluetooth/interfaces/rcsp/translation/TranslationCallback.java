package com.jieli.bluetooth.interfaces.rcsp.translation;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.translation.AudioData;
import com.jieli.bluetooth.bean.translation.TranslationMode;

import androidx.annotation.NonNull;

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
    void onModeChange(@NonNull BluetoothDevice device, @NonNull TranslationMode mode);

    /**
     * 接收音频数据
     *
     * @param device 输出设备
     * @param data   音频数据 {@link AudioData}
     */
    void onReceiveAudioData(@NonNull BluetoothDevice device, @NonNull AudioData data);

    /**
     * 错误反馈
     * @param device  输出设备
     * @param code    错误码
     * @param message 错误信息
     */
    void onError(BluetoothDevice device, int code, String message);
}
