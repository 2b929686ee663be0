/* Stand-in for the JL RCSP SDK's OnRecordStateCallback (vendor SDK, not served by any registry): receives each step of a device recording. */
package com.jieli.bluetooth.interfaces.rcsp.record;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.record.RecordState;

/**
 * Receives each step of a device recording, on the main thread.
 */
public interface OnRecordStateCallback {

    /**
     * @param device the recording device
     * @param state  the step
     */
    void onStateChange(BluetoothDevice device, RecordState state);
}
