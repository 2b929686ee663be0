/*
 * Gives the BluetoothConnectListener callbacks empty bodies, so a subclass overrides only the
 * connection events it handles. Each callback takes the int link type first, then the device
 * address.
 */
package com.galvanor.btutil.bluetooth.connect.interfaces;

import org.jetbrains.annotations.NotNull;

public abstract class BluetoothConnectListenerAdapter implements BluetoothConnectListener {

    /**
     * Does nothing by default, so an override need not call super.
     */
    @Override
    public void onConnectionStateChanged(int type, @NotNull String address, boolean isConnected, int stateCode) {

    }

    @Override
    public void onDisconnected(int type, @NotNull String address) {

    }

    @Override
    public void onDataReceived(int type, @NotNull String address, @NotNull byte[] data) {

    }

    @Override
    public void onDataSent(int type, @NotNull String address, @NotNull byte[] data) {

    }

    @Override
    public void onDataSendFailed(int type, @NotNull String address, @NotNull byte[] data, @NotNull Throwable error) {

    }
}
