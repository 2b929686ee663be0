/*
 * Returns the converted MAC from TypeConversion.replaceColonWithHyphen.
 */
package com.galvanor.btutil.bluetooth.connect.cardble;

import com.galvanor.btutil.utils.TypeConversion;

/**
 * 蓝牙连接相关的工具函数.
 */
public final class CardBleConnectionKt {
    static final String logMac(String mac) {
        String newMac = TypeConversion.INSTANCE.replaceColonWithHyphen(mac);
        // On a null result the unconverted input is returned, so null comes back only if both are
        // null.
        if (newMac == null) {
            newMac = mac;
        }
        return newMac;
    }
}
