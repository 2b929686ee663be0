package com.jieli.bluetooth.interfaces.rcsp.auracast.receiver;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.auracast.AuracastBroadcast;
import com.jieli.bluetooth.bean.auracast.AuracastRecord;

import unnamed.NotNullAnnotation;

/**
 * Auracast 接收端回调抽象类
 * <p>
 * 提供 OnAuracastReceiverCallback 接口的空实现，方便调用方只重写需要的方法
 */
public abstract class AuracastReceiverCallback implements OnAuracastReceiverCallback {

    /**
     * Every override here is empty, so a subclass overrides only the events it needs and all
     * others are ignored.
     */
    @Override
    public void onBroadcastState(@NotNullAnnotation BluetoothDevice device, @NotNullAnnotation AuracastBroadcast broadcast) {

    }

    @Override
    public void onBroadcastFound(@NotNullAnnotation AuracastBroadcast broadcast) {

    }

    @Override
    public void onSearchStarted(int state) {

    }

    @Override
    public void onSearchStopped(int state) {

    }

    /**
     * Unlike the broadcast callbacks, record carries no non-null annotation.
     */
    @Override
    public void onRecordChange(int state, AuracastRecord record) {

    }
}
