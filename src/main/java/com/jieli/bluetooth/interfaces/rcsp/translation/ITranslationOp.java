package com.jieli.bluetooth.interfaces.rcsp.translation;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.translation.AudioData;
import com.jieli.bluetooth.bean.translation.TranslationMode;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

import androidx.annotation.NonNull;

/**
 * AI翻译控制接口
 */
public interface ITranslationOp {

    /**
     * 是否初始化成功
     * @return true-成功，false-失败
     */
    boolean isInit();

    /**
     * 获取当前设备
     *
     * @return {@link BluetoothDevice}
     */
    BluetoothDevice getDevice();

    /**
     * 是否使用A2DP播放
     *
     * @return true 可以使用，false 不可以使用
     */
    boolean isUseA2DPPlay();

    /**
     * 是否支持通话翻译的立体声模式
     *
     * @return true 可以，false 不可以
     */
    boolean isSupportCallTranslationWithStereo();

    /**
     * 是否支持AI翻译功能
     *
     * @return true -支持，false-不支持
     */
    boolean isSupportTranslation();

    /**
     * 是否在工作
     *
     * @return true -工作中，false-未工作
     */
    boolean isWorking();

    /**
     * 获取翻译模式
     *
     * @return {@link TranslationMode}
     */
    TranslationMode getTranslationMode();

    /**
     * 请求翻译模式
     *
     * @param callback   结果回调
     */
    void requestTranslationMode(final OnRcspActionCallback<TranslationMode> callback);

    /**
     * 进入工作模式
     *
     * @param translationMode 翻译模式信息 {@link TranslationMode}
     * @param callback        结果回调
     */
    void enterMode(@NonNull TranslationMode translationMode, @NonNull TranslationCallback callback);

    /**
     * 退出工作模式
     *
     * @param callback 结果回调
     */
    void exitMode(OnRcspActionCallback<Integer> callback);

    /**
     * 写数据到AI翻译
     *
     * @param data {@link AudioData}
     * @param callback 响应回调
     */
    void writeAudioData(AudioData data, OnRcspActionCallback<Boolean> callback);

    /**
     * 添加回调
     *
     * @param callback    回调
     */
    void addTranslationCallback(TranslationCallback callback);

    /**
     * 移除回调
     *
     * @param callback    回调
     */
    void removeTranslationCallback(TranslationCallback callback);

    /**
     * 销毁
     */
    void destroy();
}
