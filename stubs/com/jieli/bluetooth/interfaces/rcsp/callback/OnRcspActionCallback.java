/* Stand-in for the JL RCSP SDK's OnRcspActionCallback (vendor SDK, not served by any registry): the answer to one request to the device. */
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;

/**
 * Receives the answer to one request. The stand-in calls it on the main thread.
 *
 * @param <T> the answer's type
 */
public interface OnRcspActionCallback<T> {

    /**
     * @param device  the device that answered
     * @param message the answer
     */
    void onSuccess(BluetoothDevice device, T message);

    /**
     * @param device the device the request was for
     * @param error  why it failed
     */
    void onError(BluetoothDevice device, BaseError error);
}
