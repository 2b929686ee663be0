/*
 * A package-private helper passes the MAC through TypeConversion.replaceColonWithHyphen and
 * returns the input instead when the conversion yields null.
 */
package com.galvanor.btutil.bluetooth.connect.ble;

import com.galvanor.btutil.utils.TypeConversion;

public final class BleConnectionKt {
    /**
     * @param mac String?
     * @return String
     */
    static final String logMac(String mac) {
        String newMac = TypeConversion.INSTANCE.replaceColonWithHyphen(mac);
        if (newMac == null) {
            newMac = mac;
        }
        return newMac;
    }
}
