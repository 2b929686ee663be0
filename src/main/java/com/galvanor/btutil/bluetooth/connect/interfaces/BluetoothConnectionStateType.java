/*
 * Defines four int link-state codes, 0 to 3, as static compile-time constants, so callers compare
 * plain ints. INSTANCE is the only object, because just this class can construct it.
 */
package com.galvanor.btutil.bluetooth.connect.interfaces;

import org.jetbrains.annotations.NotNull;

/**
 * 蓝牙连接链路类型.
 */

public final class BluetoothConnectionStateType {

    @NotNull
    public static final BluetoothConnectionStateType INSTANCE = new BluetoothConnectionStateType();

    private BluetoothConnectionStateType(){
        //空的构造函数主要用于防止外部实例化.
    }
    /** 普通连接状态。 */
    public static final int CONNECT_TYPE_NORMAL = 0;

    /** JL 忙。 */
    public static final int CONNECT_TYPE_JL_BUSY = 1;

    /** 链路失败。 */
    public static final int CONNECT_TYPE_LINK_FAILED = 2;

    /** 链路断开。 */
    public static final int CONNECT_TYPE_LINK_DISCONNECTED = 3;
}
