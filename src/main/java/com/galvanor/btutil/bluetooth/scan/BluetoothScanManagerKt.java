/*
 * Two package-private helpers: logMac returns the converted MAC, or the input when conversion
 * yields null, and getDeviceTypeString delegates type-to-text lookup to HhScanDevice's companion.
 */
package com.galvanor.btutil.bluetooth.scan;

import com.galvanor.btutil.database.historydevice.HhScanDevice;
import com.galvanor.btutil.utils.TypeConversion;

/**
 * 蓝牙扫描相关的工具函数.
 */
public final class BluetoothScanManagerKt {
    static final String logMac(String mac) {
        String newMac = TypeConversion.INSTANCE.replaceColonWithHyphen(mac);
        if (newMac == null) {
            newMac = mac;
        }
        return newMac;
    }

    static final String getDeviceTypeString(int type) {
        return HhScanDevice.Companion.getDeviceTypeString(type);
    }
}
