/*
 * Pairs an Auracast broadcast with the callback that receives the Boolean result of adding it as a
 * source, so both travel together as one immutable value.
 */
package com.jieli.bluetooth.impl.rcsp.auracast;

import com.jieli.bluetooth.bean.auracast.AuracastBroadcast;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

import androidx.annotation.NonNull;

class AddSourceWrapper {

    @NonNull
    public final AuracastBroadcast broadcast;
    /**
     * The callback is not marked non-null, so code that reads it must allow for a missing
     * callback.
     */
    public final OnRcspActionCallback<Boolean> callback;

    public AddSourceWrapper(@NonNull AuracastBroadcast broadcast, OnRcspActionCallback<Boolean> callback) {
        this.broadcast = broadcast;
        this.callback = callback;
    }

    @NonNull
    public AuracastBroadcast getBroadcast() {
        return broadcast;
    }

    public OnRcspActionCallback<Boolean> getCallback() {
        return callback;
    }

    @Override
    public String toString() {
        return "AddSourceWrapper{" +
                "broadcast=" + broadcast +
                ", callback=" + callback +
                '}';
    }
}
