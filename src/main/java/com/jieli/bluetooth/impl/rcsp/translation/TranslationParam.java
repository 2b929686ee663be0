/*
 * Immutable bundle of the Bluetooth device, translation mode and callback for one translation
 * session. All three are set once in the constructor and can be read directly or through getters,
 * and isSameDevice lets callers match the session against another device.
 */
package com.jieli.bluetooth.impl.rcsp.translation;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.translation.TranslationMode;
import com.jieli.bluetooth.interfaces.rcsp.translation.TranslationCallback;
import com.jieli.bluetooth.utils.BluetoothUtil;

import androidx.annotation.NonNull;

class TranslationParam {
    @NonNull
    public final BluetoothDevice device;
    @NonNull
    public final TranslationMode mode;

    @NonNull
    public final TranslationCallback callback;

    public TranslationParam(@NonNull BluetoothDevice device,
                            @NonNull TranslationMode mode,
                            @NonNull TranslationCallback callback) {
        this.device = device;
        this.mode = mode;
        this.callback = callback;
    }

    @NonNull
    public TranslationCallback getCallback() {
        return callback;
    }

    @NonNull
    public BluetoothDevice getDevice() {
        return device;
    }

    @NonNull
    public TranslationMode getMode() {
        return mode;
    }

    /**
     * Compares through BluetoothUtil.deviceEquals rather than by reference, so a separate
     * BluetoothDevice object can still count as this session's device.
     */
    public boolean isSameDevice(BluetoothDevice device) {
        return BluetoothUtil.deviceEquals(this.device, device);
    }
}
