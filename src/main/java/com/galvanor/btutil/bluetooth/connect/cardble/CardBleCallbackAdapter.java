package com.galvanor.btutil.bluetooth.connect.cardble;

import org.jetbrains.annotations.NotNull;

/**
 * [CardBleCallback] 提供空实现适配器。
 *
 * 业务侧只需要实现自己关心的回调，其余方法使用默认空实现即可。
 *
 */
public abstract class CardBleCallbackAdapter implements CardBleCallback {

    /**
     * 连接状态变化。
     */
    @Override
    public void onConnectionStateChanged(@NotNull String address, boolean connected) {

    }

    /**
     * 设备主动断开。
     */
    @Override
    public void onDisconnected(@NotNull String address) {

    }

    /**
     * 收到设备数据。
     */
    @Override
    public void onDataReceived(@NotNull String address, @NotNull byte[] data) {

    }

    /**
     * 电量通知。
     */
    @Override
    public void onBatteryChanged(@NotNull String address, int battery) {

    }

    /**
     * MAC 读取结果。
     */
    @Override
    public void onMacAddressRead(@NotNull String address, @NotNull String macAddress, int type, int resultBit) {

    }

    /**
     * 数据发送成功。
     */
    @Override
    public void onDataSent(@NotNull String address, @NotNull byte[] data) {

    }

    /**
     * 数据发送失败。
     */
    @Override
    public void onDataSendFailed(@NotNull String address, @NotNull byte[] data, @NotNull Throwable error) {

    }
}
