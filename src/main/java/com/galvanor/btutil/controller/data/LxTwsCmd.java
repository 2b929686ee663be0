/*
 * Defines the one-byte command codes for a second earphone protocol, which adds a notify message
 * type next to request and response. It also provides a getDataType lookup that maps a code to a
 * Chinese log label with the code's hex form in brackets. Codes are compared directly as bytes, so
 * the verification and health codes above 0x7F are stored as negative bytes through their casts
 * and match incoming bytes with the same bits. The Companion field holds no state.
 */
package com.galvanor.btutil.controller.data;

import com.galvanor.btutil.utils.TypeConversion;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps no mutable state, so the label lookup depends only on the byte passed in.
 */
public final class LxTwsCmd {

    /**
     * 请求类型
     */
    public static final byte CMD_TYPE_REQUEST = 1;
    /**
     * 回复
     */
    public  static final byte CMD_TYPE_RESPONSE = 2;
    /**
     * 通知
     */
    public static final byte CMD_TYPE_NOTIFY = 3;

    /**
     * EQ音效设置
     */
    public static final byte CMD_EQ_SETTING = 32;

    /**
     * 音乐播放控制
     */
    public static final byte CMD_MUSIC_CTRL = 33;

    /**
     * 按键设置
     */
    public static final byte CMD_KEY_SETTING = 34;

    /**
     * 恢复出厂设置
     */
    public static final byte CMD_FACTORY_RESET = 36;

    /**
     * 工作模式设置
     */
    public static final byte CMD_SET_WORK_MODE = 37;

    /**
     * 获取设备基础信息
     */
    public static final byte CMD_GET_DEVICE_INFO = 39;


    /**
     * 获取设备信息，设备主动上报
     */
    public static final byte CMD_GET_DEVICE_INFO_AUTO = 40;

    /**
     * 查找耳机
     */
    public static final byte CMD_FIND_EARPHONE = 42;

    /**
     * 设备蓝牙名设置
     */
    public static final byte CMD_SET_DEVICE_NAME = 45;

    /**
     * 降噪模式设置
     */
    public static final byte CMD_ANC_MODE = 44;

    /**
     * 清除配对记录
     */
    public static final byte CMD_CLEAR_PAIR = 47;

    /**
     * 验证设备
     */
    public static final byte CMD_VERIFY_DEVICE = (byte) 0xab;

    /**
     * 设置设备一拖二状态
     */
    public static final byte CMD_SET_DOUBLE_CONNECT = 51;
    /**
     * 查询是否支持心率检测
     */
    public static final byte CMD_SUPPORT_HEART_RATE = (byte) 0xa7;


    /**
     * 心率检测操作，设备主动上报
     */
    public static final byte CMD_HEART_RATE_OPERATION = (byte) 0xa8;

    /**
     * 查询是否支持血氧检测
     */
    public static final byte CMD_SUPPORT_BLOOD_OXYGEN = (byte) 0xa9;


    /**
     * 血氧检测操作，设备主动上报
     */
    public static final byte CMD_BLOOD_OXYGEN_OPERATION = (byte) 0xaa;

    /**
     * 获取睡眠模式
     */
    public static final byte CMD_GET_SLEEP_MODE = 0x51;
    /**
     * 设置睡眠模式
     */
    public static final byte CMD_SET_SLEEP_MODE = 0x52;

    /**
     * 获取指令说明
     */
    public final @NotNull String getDataType(byte cmd) {
        // Returned only when no branch matches, and unlike the matched labels it includes no hex
        // suffix.
        String msg = "未知指令";
        byte[] typeNames = new byte[]{cmd};
        String chat = TypeConversion.INSTANCE.bytes2HexString(typeNames);
        // The branches are not in numeric order, but each value is distinct, so order never
        // changes the result. Example: cmd = 37 fails the EQ, music and reset tests and returns
        // "工作模式设置[" plus the hex of 37 plus "]".
        if(cmd == CMD_EQ_SETTING) {
            return  "EQ音效设置[" + chat + "]";
        } else if(cmd == CMD_MUSIC_CTRL) {
            return  "音乐播放控制[" + chat + "]";
        } else if(cmd == CMD_FACTORY_RESET) {
            return  "恢复出厂设置[" + chat + "]";
        } else if(cmd == CMD_SET_WORK_MODE) {
            return  "工作模式设置[" + chat + "]";
        } else if(cmd == CMD_KEY_SETTING) {
            return  "按键设置[" + chat + "]";
        } else if(cmd == CMD_GET_DEVICE_INFO) {
            return  "获取设备基础信息[" + chat + "]";
        } else if(cmd == CMD_GET_DEVICE_INFO_AUTO) {
            return  "获取设备基础信息-主动上报[" + chat + "]";
        } else if(cmd == CMD_FIND_EARPHONE) {
            return  "查找耳机[" + chat + "]";
        } else if(cmd == CMD_SET_DEVICE_NAME) {
            return  "设备蓝牙名设置[" + chat + "]";
        } else if(cmd == CMD_CLEAR_PAIR) {
            return  "清除配对记录[" + chat + "]";
        } else if(cmd == CMD_VERIFY_DEVICE) {
            // CMD_VERIFY_DEVICE is (byte) 0xab, which is -85, so a byte read off the wire as 0xab
            // compares equal here without any masking.
            return  "验证设备[" + chat + "]";
        } else if(cmd == CMD_ANC_MODE) {
            return  "降噪模式设置[" + chat + "]";
        } else if(cmd == CMD_SET_DOUBLE_CONNECT) {
            return  "设置设备一拖二状态[" + chat + "]";
        }else if(cmd == CMD_SUPPORT_HEART_RATE) {
            // The four health codes 0xa7 to 0xaa are -89 to -86 as Java bytes, and each matches
            // only its own exact value.
            return  "查询是否支持心率检测[" + chat + "]";
        }else if(cmd == CMD_HEART_RATE_OPERATION) {
            return  "心率检测操作[" + chat + "]";
        }else if(cmd == CMD_SUPPORT_BLOOD_OXYGEN) {
            return  "查询是否支持血氧检测[" + chat + "]";
        }else if(cmd == CMD_BLOOD_OXYGEN_OPERATION) {
            return  "血氧检测操作[" + chat + "]";
        } else if(cmd == CMD_GET_SLEEP_MODE) {
             // 0x51 and 0x52 are 81 and 82, well above the other setting codes, which sit between
             // 32 and 51.
             return  "获取睡眠模式[" + chat + "]";
        } else if(cmd == CMD_SET_SLEEP_MODE) {
             return  "设置睡眠模式[" + chat + "]";
        } else {
             // Catches every unlisted byte, for example 35 or 38, which fall in gaps between the
             // listed codes.
             return msg;
        }

    }


    /**
     * Has no members beyond its constructors and serves only as the value of the static Companion
     * field.
     */
    public static final class Companion {
        /**
         * Ignores the DefaultConstructorMarker argument and forwards to the private no-arg
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

    }

    /**
     * Built once at class initialisation with a null marker, and no code in this class uses it.
     */
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
}
