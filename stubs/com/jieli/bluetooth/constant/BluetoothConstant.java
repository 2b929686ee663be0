/* Stand-in for the JL RCSP SDK's BluetoothConstant (vendor SDK, not served by any registry): the default RCSP GATT UUIDs and protocol names. */
package com.jieli.bluetooth.constant;

import java.util.UUID;

/**
 * Constants of the RCSP link.
 *
 * <p>The service UUID is the "ae00" service that the app's GattUtils.isJlGatt takes for a JL
 * device. The write and notification UUIDs are the stand-in's own picks (service + 1 and
 * service + 2, the pattern of the app's ae97/ae98/ae99 GATT triple); the tree does not show them.
 */
public final class BluetoothConstant {
    public static final UUID UUID_SERVICE = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_WRITE = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_NOTIFICATION = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");

    /** Protocol type 0: BLE, as the app's JlBleConnectManager names it. */
    private static final int PROTOCOL_TYPE_BLE = 0;
    /** Protocol type 1: SPP, as the app's JlBleConnectManager names it. */
    private static final int PROTOCOL_TYPE_SPP = 1;

    private BluetoothConstant() {
    }

    /**
     * @param protocolType a connect protocol type
     * @return "BLE" for 0, "SPP" for 1, "UNKNOWN(n)" otherwise
     */
    public static String printProtocolType(int protocolType) {
        switch (protocolType) {
            case PROTOCOL_TYPE_BLE:
                return "BLE";
            case PROTOCOL_TYPE_SPP:
                return "SPP";
            default:
                return "UNKNOWN(" + protocolType + ")";
        }
    }
}
