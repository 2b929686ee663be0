/* Stand-in for the JL RCSP SDK's BluetoothOption (vendor SDK, not served by any registry): the SDK's connection settings, set fluently. */
package com.jieli.bluetooth.bean;

import java.util.UUID;

/**
 * The settings the RCSP controller connects with. Setters return this option so calls chain.
 * The stand-in acts on {@code useMultiDevice} (whether a second device may stay connected) and
 * {@code timeoutMs}; the others are kept as given.
 */
public class BluetoothOption {
    /** The stand-in's command timeout, ms. */
    private static final int DEFAULT_TIMEOUT_MS = 3000;

    private boolean useMultiDevice;
    private boolean reconnect;
    private int priority;
    private boolean mandatoryUseBLE;
    private int mtu;
    private boolean useDeviceAuth;
    private int bleScanMode;
    private UUID bleServiceUUID;
    private UUID bleWriteUUID;
    private UUID bleNotificationUUID;
    private final int timeoutMs = DEFAULT_TIMEOUT_MS;

    /**
     * @return a new option with the stand-in's defaults: one device at a time, no reconnect, no
     *         device authentication, a 3000 ms command timeout
     */
    public static BluetoothOption createDefaultOption() {
        return new BluetoothOption();
    }

    public BluetoothOption setUseMultiDevice(boolean useMultiDevice) {
        this.useMultiDevice = useMultiDevice;
        return this;
    }

    /**
     * @return whether more than one device may be connected at once
     */
    public boolean isUseMultiDevice() {
        return useMultiDevice;
    }

    public BluetoothOption setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
        return this;
    }

    public BluetoothOption setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public BluetoothOption setMandatoryUseBLE(boolean mandatoryUseBLE) {
        this.mandatoryUseBLE = mandatoryUseBLE;
        return this;
    }

    public BluetoothOption setMtu(int mtu) {
        this.mtu = mtu;
        return this;
    }

    public BluetoothOption setUseDeviceAuth(boolean useDeviceAuth) {
        this.useDeviceAuth = useDeviceAuth;
        return this;
    }

    public BluetoothOption setBleScanMode(int bleScanMode) {
        this.bleScanMode = bleScanMode;
        return this;
    }

    /**
     * Sets the GATT service and characteristics the RCSP link runs over.
     *
     * @param service      the service
     * @param write        the characteristic written to
     * @param notification the characteristic notified on
     * @return this option
     */
    public BluetoothOption setBleUUID(UUID service, UUID write, UUID notification) {
        this.bleServiceUUID = service;
        this.bleWriteUUID = write;
        this.bleNotificationUUID = notification;
        return this;
    }

    /**
     * @return the command timeout, ms
     */
    public int getTimeoutMs() {
        return timeoutMs;
    }

    @Override
    public String toString() {
        return "BluetoothOption{useMultiDevice=" + useMultiDevice + ", reconnect=" + reconnect
                + ", priority=" + priority + ", mandatoryUseBLE=" + mandatoryUseBLE + ", mtu=" + mtu
                + ", useDeviceAuth=" + useDeviceAuth + ", bleScanMode=" + bleScanMode
                + ", bleService=" + bleServiceUUID + ", bleWrite=" + bleWriteUUID
                + ", bleNotification=" + bleNotificationUUID + ", timeoutMs=" + timeoutMs + "}";
    }
}
