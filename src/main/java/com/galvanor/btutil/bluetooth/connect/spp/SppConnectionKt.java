/*
 * Returns the MAC from TypeConversion.replaceColonWithHyphen.
 */
package com.galvanor.btutil.bluetooth.connect.spp;

import com.galvanor.btutil.utils.TypeConversion;

/**
 * 蓝牙连接相关的工具函数.
 */
public final class SppConnectionKt {
    static final String logMac(String mac) {
        String newMac = TypeConversion.INSTANCE.replaceColonWithHyphen(mac);
        // A null conversion result falls back to the original string.
        if (newMac == null) {
            newMac = mac;
        }
        return newMac;
    }
}
