/*
 * Defines the byte codes for device-information queries and turns a received info frame into a
 * readable log line. deviceInAnalysis reads the frame's first byte as the query type, its second
 * byte as an unsigned payload length and the bytes after that as the payload. getDeviceInType maps
 * the type byte to a label with its hex form. The three pieces are then joined with no separators.
 * The class keeps no state, so one instance can format any number of frames.
 */
package com.galvanor.btutil.controller.data.mark;

import com.galvanor.btutil.utils.ByteUtils;
import com.galvanor.btutil.utils.TypeConversion;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public final class DeviceInfoMark {

    /**
     * 获取蓝牙模块电量
     */
    public static final byte GET_DEVICE_BATTERY = 1;

    /**
     * 获取蓝牙名字
     */
    public static final byte GET_BLUETOOTH_NAME = 3;

    /**
     * 获取当前eq配置
     */
    public static final byte GET_CURRENT_EQ_CONFIG = 4;

    /**
     * 获取当前工作模式
     */
    public static final byte GET_WORK_MODE = 8;

    /**
     * 获取按键配置
     */
    public static final byte GET_KEY_CONFIG = 5;


    /**
     * 获取当前模块音量
     */
    public static final byte GET_DEVICE_VOLUME = 6;

    /**
     * 获取当前降噪模式
     */
    public static final byte GET_NOISE_REDUCTION_MODE = 12;

    /**
     * 查询TWS从机连接状态
     */
    public static final byte GET_TWS_CONNECTION_STATUS = 14;


    /**
     * 获取所有EQ模式参数
     */
    public static final byte GET_ALL_EQ_MODE_PARAMS = 0x15;

    /**
     * 获取当前APP连接的是左耳还是右耳
     */
    public static final byte GET_DEVICE_LEFT_OR_RIGHT = 22;


    public static final byte BLUETOOTH_STATUS = 0x23;

    /**
     * 获取mtu大小
     */
    public static final byte GET_DEVICE_MTU = -1;
    public static final byte GET_DEVICE_IS_SUPPORT_DOUBLE_CONNECT = 0x19;
    public static final byte CMD_GET_CONNECTED_PHONE_INFO = 0x1a;

    /**
     * Holds no members; this static instance and the marker constructor only follow the Kotlin
     * companion-object pattern.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);

    public DeviceInfoMark() {
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Only some types get a Chinese label before the bracketed hex, such as type 0x04, which gets
     * the current-EQ label. The other listed types, and any code not listed here, fall through to
     * just the hex followed by ']'.
     */
    private final String getDeviceInType(byte type) {
        TypeConversion typeConversion = TypeConversion.INSTANCE;
        byte[] typeBytes = new byte[]{type};
        String deviceIn = typeConversion.bytes2HexString(typeBytes);
        if (type == GET_DEVICE_BATTERY) {
            return deviceIn + ']';
        } else if (type == GET_BLUETOOTH_NAME) {
            return deviceIn + ']';
        } else if (type == GET_CURRENT_EQ_CONFIG) {
            return "获取当前EQ配置[" + deviceIn + ']';
        } else if (type == GET_WORK_MODE) {
            return "获取当前工作模式[" + deviceIn + ']';
        } else if (type == GET_KEY_CONFIG) {
            return deviceIn + ']';
        } else if (type == GET_DEVICE_VOLUME) {
            return deviceIn + ']';
        } else if (type == GET_NOISE_REDUCTION_MODE) {
            return deviceIn + ']';
        } else if (type == GET_TWS_CONNECTION_STATUS) {
            return deviceIn + ']';
        } else if (type == GET_ALL_EQ_MODE_PARAMS) {
            return "获取所有EQ模式参数[" + deviceIn + ']';
        } else if (type == GET_DEVICE_LEFT_OR_RIGHT) {
            return "获取当前APP连接的是左耳还是右耳[" + deviceIn + ']';
        } else if (type == BLUETOOTH_STATUS) {
            return deviceIn + ']';
        } else if (type == GET_DEVICE_MTU) {
            return deviceIn + ']';
        } else if (type == GET_DEVICE_IS_SUPPORT_DOUBLE_CONNECT) {
            return "获取是否支持一拖二[" + deviceIn + ']';
        } else if (type == CMD_GET_CONNECTED_PHONE_INFO) {
            return "获取已连接的手机相关信息[" + deviceIn + ']';
        } else {
            return deviceIn + ']';
        }
    }

    @NotNull
    public final String deviceInAnalysis(@NotNull byte[] data) {
        // The first byte is passed on as the query type code for getDeviceInType; data must hold
        // at least two bytes, or these reads throw ArrayIndexOutOfBoundsException.
        byte errorCode = data[0];
        byte length = data[1];
        TypeConversion typeConversion = TypeConversion.INSTANCE;
        ByteUtils byteUtils = ByteUtils.INSTANCE;
        // Masking makes the length unsigned, so a length byte of 0xC8 counts as 200 rather than
        // -56 when sizing the payload slice.
        int count = length & 0xFF;
        byte[] payload = byteUtils.subBytes(data, 2, count);
        String result = typeConversion.bytes2HexString(payload, count);
        String typeName = this.getDeviceInType(errorCode);
        return  typeName + "" + count + "" + result;
    }
}
