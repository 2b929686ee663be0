/*
 * Relays AuracastReceiver events to every registered AuracastReceiverCallback. It implements the
 * receiver callback interface itself, so the receiver can raise an event with one call. Each
 * method wraps the matching call in a lambda and hands it to postCbEvent, which works with the
 * Handler given to the constructor.
 */
package com.jieli.bluetooth.impl.rcsp.auracast;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.jieli.bluetooth.bean.auracast.AuracastBroadcast;
import com.jieli.bluetooth.bean.auracast.AuracastRecord;
import com.jieli.bluetooth.interfaces.rcsp.auracast.receiver.AuracastReceiverCallback;
import com.jieli.bluetooth.interfaces.rcsp.auracast.receiver.OnAuracastReceiverCallback;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;

import androidx.annotation.NonNull;

/**
 * {@link AuracastReceiver}回调事件辅助类
 */
class AuracastReceiverCallbackManager extends CbBasicHelper<AuracastReceiverCallback> implements OnAuracastReceiverCallback {

    /**
     * The Handler is passed to the base helper, which uses it when posting events.
     */
    public AuracastReceiverCallbackManager(Handler mHandler) {
        super(mHandler);
    }

    @Override
    public void onBroadcastFound(@NonNull AuracastBroadcast broadcast) {
        // Arguments are captured by the lambda unchanged, so each listener gets the same broadcast
        // object.
        postCbEvent(receiverCallback -> receiverCallback.onBroadcastFound(broadcast));
    }

    @Override
    public void onBroadcastState(@NonNull BluetoothDevice device, @NonNull AuracastBroadcast broadcast) {
        postCbEvent(receiverCallback -> receiverCallback.onBroadcastState(device, broadcast));
    }

    @Override
    public void onRecordChange(int op, AuracastRecord record) {
        // The op value is relayed untouched; its meaning is defined by the receiver that raises
        // the event.
        postCbEvent(receiverCallback -> receiverCallback.onRecordChange(op, record));
    }

    @Override
    public void onSearchStarted(int reason) {
        postCbEvent(receiverCallback -> receiverCallback.onSearchStarted(reason));
    }

    @Override
    public void onSearchStopped(int reason) {
        // Start and stop events pass the reason code through as given.
        postCbEvent(receiverCallback -> receiverCallback.onSearchStopped(reason));
    }
}
