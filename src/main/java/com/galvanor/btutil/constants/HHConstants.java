/*
 * Holds process-wide Bluetooth state as statics: error and page-send codes, the MTU, the
 * box-to-TWS flag and MAC, and the shared lists of connected devices and phones.
 * isAddressConnected scans the device list and matches addresses case-insensitively;
 * isBoxTwsConnected reuses it with the stored TWS MAC. The device list is a CopyOnWriteArrayList,
 * so iteration sees a snapshot. The phone list is a plain ArrayList handed out directly, with no
 * locking.
 */
package com.galvanor.btutil.constants;

import com.galvanor.btutil.bluetooth.scan.spp.foreverscan.bean.BluetoothDeviceInfo;
import com.galvanor.btutil.controller.data.device.DeviceConnectedPhoneInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.text.StringsKt;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("ALL")
public final class HHConstants {

    public static final int BLE_ERROR_BASE = 10000;
    public static final int ERROR_BLE_OFF = 1001;
    public static final int ERROR_PERMISSION_DENIED = 1002;
    public static final int ERROR_CONNECT = 1003;
    public static final int ERROR_HANDSHAKE = 1004;
    public static final int ERROR_GPS_OFF = 1005;

    public static final int WALL_PAGE_STATE_SUPPORT_UPLOAD = 2;
    //00 continue
    public static final int WALL_PAGE_SEND_STATE_PROCEED = 0;

    //01 end
    public static final int WALL_PAGE_SEND_STATE_END = 1;

    //02 stop
    public static final int WALL_PAGE_SEND_STATE_STOP = 2;

    public static final @NotNull HHConstants INSTANCE = new HHConstants();

    private HHConstants() {
    }

    private static boolean isBoxConnectedToTws = false;

    private static @NotNull String isTwsMacToBox = "";

    /**
     * Defaults to 0 until set, and can be written directly as well as through the setter.
     */
    public static int connectedBleDevicesMtu;


    public static int getConnectedBleDevicesMtu() {
        int mtu = connectedBleDevicesMtu;
        return mtu;
    }

    /**
     * Every mutation copies the backing array, so iterators never throw
     * ConcurrentModificationException and never see changes made after they start.
     */
    public static final @NotNull List<BluetoothDeviceInfo> connectedDevices = new CopyOnWriteArrayList<>();

    public static final @NotNull List<DeviceConnectedPhoneInfo> connectedPhones = new ArrayList<>();

    /**
     * A final zero-length array, so getCurrentPhone always returns the same empty array, whose
     * contents cannot change.
     */
    private static final @NotNull byte[] currentPhone = new byte[0];

    public static @NotNull List<BluetoothDeviceInfo> getConnectedDevices() {
        return connectedDevices;
    }

    public static boolean isBoxConnectedToTws() {
        return isBoxConnectedToTws;
    }

    public static void setBoxConnectedToTws(boolean value) {
        isBoxConnectedToTws = value;
    }

    public static void setTwsMacToBox(@NotNull String value) {
        isTwsMacToBox = value;
    }

    public static @NotNull String isTwsMacToBox() {
        return isTwsMacToBox;
    }

    /**
     * Returns a new list rather than a view and skips devices with a null address. For example,
     * three devices, one without an address, give a two-element list.
     */
    public static @NotNull List<String> getConnectedDeviceAddresses() {
        List<String> copy = new ArrayList<>();
        for (BluetoothDeviceInfo device : connectedDevices) {
            String address = device.getAddress();
            if (address != null) {
                copy.add(address);
            }
        }
        return copy;
    }


    public static void setConnectedBleDevicesMtu(int connectedBleDevicesMtu) {
        HHConstants.connectedBleDevicesMtu = connectedBleDevicesMtu;
    }

    public static boolean isAddressConnected(@Nullable String address) {
        // Null or empty input returns false without scanning, which also covers the default "" TWS
        // MAC.
        if (address == null || address.isEmpty()) {
            return false;
        }
        boolean result = false;
        // Locking the list excludes only other blocks that synchronize on connectedDevices; the
        // loop itself runs over a copy-on-write snapshot.
        synchronized (connectedDevices) {
            if (!connectedDevices.isEmpty()) {
                for (BluetoothDeviceInfo device : connectedDevices) {
                    String addr = device.getAddress();
                    // The match ignores case, so "AA:BB:CC:DD:EE:FF" matches "aa:bb:cc:dd:ee:ff".
                    if (addr != null && StringsKt.equals(addr, address, true)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public static boolean isBoxTwsConnected() {
        // Returns false until setTwsMacToBox stores a non-empty MAC that also appears in
        // connectedDevices.
        return isAddressConnected(isTwsMacToBox);
    }

    public static @NotNull List<DeviceConnectedPhoneInfo> getConnectedPhones() {
        return connectedPhones;
    }

    public static @NotNull byte[] getCurrentPhone() {
        return currentPhone;
    }
}
