package com.jieli.bluetooth.interfaces.rcsp.auracast.receiver;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.auracast.AuracastBroadcast;
import com.jieli.bluetooth.bean.auracast.ScanOption;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * Auracast 接收端对外接口
 * <p>
 * 定义 Auracast 接收端设备的操作和回调监听接口
 */
public interface IAuracastReceiver extends IAuracastRecorder {

    /**
     * 是否支持 Auracast 接收端功能
     *
     * @return true: 支持; false: 不支持
     */
    boolean isSupportAuracastReceiver();

    /**
     * 开始搜索 Auracast
     *
     * @param option 搜索选项
     * @param callback 请求结果回调
     */
    void startScan(@NonNull ScanOption option, OnRcspActionCallback<Integer> callback);

    /**
     * 停止搜索 Auracast
     *
     * @param callback 请求结果回调
     */
    void stopScan(OnRcspActionCallback<Boolean> callback);

    /**
     * 查询扫描状态
     *
     * @param callback 请求结果回调
     */
    void checkScanStatus(OnRcspActionCallback<Boolean> callback);

    /**
     * 是否处于搜索状态
     *
     * @return true: 搜索中; false: 未搜索
     */
    boolean isScanning();

    /**
     * 获取操作的广播
     *
     * @return 广播对象
     */
    AuracastBroadcast getOperationBroadcast();

    /**
     * 获取正在监听的广播
     *
     * @return 广播对象
     */
    AuracastBroadcast getListeningBroadcast();

    /**
     * 获取已发现的广播列表
     *
     * @return 广播对象列表
     */
    List<AuracastBroadcast> getDiscoveredBroadcast();

    /**
     * 请求监听广播源
     *
     * @param callback 请求结果回调
     */
    void requestListeningSource(OnRcspActionCallback<AuracastBroadcast> callback);

    /**
     * 添加广播源
     *
     * @param broadcast 广播对象
     * @param callback  请求结果回调
     */
    void addSource(@NonNull AuracastBroadcast broadcast, OnRcspActionCallback<Boolean> callback);

    /**
     * 移除广播源
     *
     * @param callback 请求结果回调
     */
    void removeSource(OnRcspActionCallback<Boolean> callback);

    /**
     * 获取连接的蓝牙设备
     *
     * @return 返回 BluetoothDevice 实例
     */
    BluetoothDevice getDevice();

    /**
     * 添加 Auracast 接收端回调监听
     *
     * @param callback 回调接口
     */
    void addAuracastReceiverCallback(AuracastReceiverCallback callback);

    /**
     * 移除 Auracast 接收端回调监听
     *
     * @param callback 回调接口
     */
    void removeAuracastReceiverCallback(AuracastReceiverCallback callback);

    /**
     * 释放资源
     */
    void destroy();
}
