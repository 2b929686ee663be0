package com.galvanor.btutil.bluetooth.connect.interfaces;

import org.jetbrains.annotations.NotNull;

/**
 * Unified connection listener of the Bluetooth library. BluetoothConnectManager reports every link
 * (JL SDK, SPP, BLE, box dual link) through it, on the main thread.
 *
 * The first argument is the device type of the session (1 JL TWS-BLE, 2 LX TWS-BLE, 3 JL box,
 * 4 LX box, 5 LX TWS-GATT, 6 HL TWS-BLE, 7 JL GATT TWS, 8 card), or 0 when no session is current.
 * Extend {@link BluetoothConnectListenerAdapter} to override only the events needed.
 */
public interface BluetoothConnectListener {

    /**
     * The link to {@code address} came up or went down.
     *
     * @param stateCode one of {@link BluetoothConnectionStateType}: 0 normal, 1 JL SDK busy
     *                  (request refused, current session untouched), 2 link failed, 3 link dropped.
     */
    void onConnectionStateChanged(int type, @NotNull String address, boolean isConnected, int stateCode);

    /**
     * A link that had been connected is gone.
     */
    void onDisconnected(int type, @NotNull String address);

    /**
     * Bytes from the device that no parser consumed: those of a device type without a parser, and
     * those a parser hands back through BluetoothConnectManager.notifyDataReceived.
     */
    void onDataReceived(int type, @NotNull String address, @NotNull byte[] data);

    /**
     * Bytes were handed to the link.
     */
    void onDataSent(int type, @NotNull String address, @NotNull byte[] data);

    /**
     * Bytes could not be sent, after the link's own retries.
     */
    void onDataSendFailed(int type, @NotNull String address, @NotNull byte[] data, @NotNull Throwable error);
}
