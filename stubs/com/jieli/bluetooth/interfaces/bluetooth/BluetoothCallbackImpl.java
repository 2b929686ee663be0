/* Stand-in for the JL RCSP SDK's BluetoothCallbackImpl (vendor SDK, not served by any registry): raw link-data callbacks; every method is a no-op to override. */
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * Raw data arriving on the link. The app builds one but never registers it, so the stand-in
 * never calls it.
 */
public abstract class BluetoothCallbackImpl {

    /**
     * @param device             the device
     * @param serviceUUID        the GATT service
     * @param characteristicUUID the characteristic that notified
     * @param data               the bytes
     */
    public void onBleDataNotification(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] data) {
    }

    /**
     * @param device the device
     * @param data   the bytes that arrived over SPP
     */
    public void onSppDataNotification(BluetoothDevice device, byte[] data) {
    }
}
