/*
 * Returns the MAC rewritten by TypeConversion.replaceColonWithHyphen, or the input unchanged if
 * that call returns null.
 */
package com.galvanor.btutil.bluetooth.connect;

import com.galvanor.btutil.utils.TypeConversion;

/**
 * 蓝牙连接管理器相关的工具函数.
 */
public final class BluetoothConnectManagerKt {
    static final String logMac(String mac) {
        String newMac = TypeConversion.INSTANCE.replaceColonWithHyphen(mac);
        if (newMac == null) {
            newMac = mac;
        }
        return newMac;
    }
}
