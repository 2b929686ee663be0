package com.jieli.bluetooth.interfaces.rcsp.auracast.transmitter;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.auracast.transmitter.TransmitterSettings;
import com.jieli.bluetooth.bean.command.auracast.response.SetResult;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * Auracast 发射器接口
 * <p>
 * 提供 Auracast 发射器的登录、配置管理等功能。
 */
public interface IAuracastTransmitter {

    /**
     * 检查设备是否支持 Auracast 发射功能
     *
     * @return true 表示设备支持 Auracast 发射功能，false 表示不支持
     */
    boolean isSupportAuracastTransmitter();

    /**
     * 获取当前连接的蓝牙设备
     *
     * @return 返回当前连接的蓝牙设备对象
     */
    BluetoothDevice getDevice();

    /**
     * 检查登录状态
     *
     * @return true 表示已登录，false 表示未登录
     */
    boolean isLogin();

    /**
     * 登录发射器
     * <p>
     * 使用指定密码登录 Auracast 发射器。
     * </p>
     *
     * @param password 登录密码
     * @param action   请求响应回调，返回错误码
     */
    void login(@NonNull String password, OnRcspActionCallback<Integer> action);

    /**
     * 重启设备
     *
     * @param action 请求响应回调，返回是否成功
     */
    void reboot(OnRcspActionCallback<Boolean> action);

    /**
     * 关机设备
     *
     * @param action 请求响应回调，返回是否成功
     */
    void shutdown(OnRcspActionCallback<Boolean> action);

    /**
     * 重置设备
     *
     * @param action 请求响应回调，返回是否成功
     */
    void reset(OnRcspActionCallback<Boolean> action);

    /**
     * 修改登录密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param callback    修改结果回调，返回错误码
     */
    void modifyLoginPassword(@NonNull String oldPassword, @NonNull String newPassword,
                            OnRcspActionCallback<Integer> callback);

    /**
     * 读取 Auracast 发射器的配置信息。
     *
     * @param configKeys 配置信息 key 列表，用于指定要读取的配置项
     * @param callback   结果回调
     */
    void readConfiguration(int[] configKeys, OnRcspActionCallback<TransmitterSettings> callback);

    /**
     * 设置 Auracast 发射器的配置信息。
     *
     * @param settings 配置对象
     * @param callback 结果回调，返回各配置项的设置结果
     */
    void setConfiguration(@NonNull TransmitterSettings settings,
                          OnRcspActionCallback<List<SetResult>> callback);

    /**
     * 获取当前缓存的配置
     *
     * @return 配置
     */
    TransmitterSettings getTransmitterSettings();

    /**
     * 添加 OnAuracastTransmitterCallback 回调接口。
     *
     * @param callback OnAuracastTransmitterCallback 回调接口。
     */
    void addOnAuracastTransmitterCallback(OnAuracastTransmitterCallback callback);

    /**
     * 移除 OnAuracastTransmitterCallback 回调接口。
     *
     * @param callback OnAuracastTransmitterCallback 回调接口。
     */
    void removeOnAuracastTransmitterCallback(OnAuracastTransmitterCallback callback);

    /**
     * 释放资源
     */
    void destroy();
}
