/*
 * A private helper returns the MAC after TypeConversion.replaceColonWithHyphen, and keeps the
 * original value when that call returns null.
 */
package com.galvanor.btutil.bluetooth.connect.ble;

import com.galvanor.btutil.utils.TypeConversion;

public final class BleConnectManagerKt {
    /**
     * @param mac String?
     * @return String
     */
    private static final String logMac(String mac) {
        String newMac = TypeConversion.INSTANCE.replaceColonWithHyphen(mac);
        if (newMac == null) {
            newMac = mac;
        }
        return newMac;
    }
}
