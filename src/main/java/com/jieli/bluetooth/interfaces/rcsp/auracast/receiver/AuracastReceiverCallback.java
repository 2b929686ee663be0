/*
 * Adapter for OnAuracastReceiverCallback whose five overrides all have empty bodies, so a subclass
 * overrides only the events it needs.
 */
package com.jieli.bluetooth.interfaces.rcsp.auracast.receiver;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.auracast.AuracastBroadcast;
import com.jieli.bluetooth.bean.auracast.AuracastRecord;

import androidx.annotation.NonNull;

/**
 * Auracast 接收端回调抽象类
 * <p>
 * 提供 OnAuracastReceiverCallback 接口的空实现，方便调用方只重写需要的方法
 */
public abstract class AuracastReceiverCallback implements OnAuracastReceiverCallback {

    @Override
    public void onBroadcastState(@NonNull BluetoothDevice device, @NonNull AuracastBroadcast broadcast) {

    }

    @Override
    public void onBroadcastFound(@NonNull AuracastBroadcast broadcast) {

    }

    @Override
    public void onSearchStarted(int state) {

    }

    @Override
    public void onSearchStopped(int state) {

    }

    /**
     * onRecordChange comes from the inherited record listener; left empty, record changes are
     * ignored unless a subclass overrides it.
     */
    @Override
    public void onRecordChange(int state, AuracastRecord record) {

    }
}
