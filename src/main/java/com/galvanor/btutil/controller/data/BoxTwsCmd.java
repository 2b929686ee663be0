/*
 * Defines the one-byte command codes for a request/response protocol with a screen-equipped
 * charging box and its earphones. It also provides getDataType, which turns a code into a readable
 * Chinese label for logs. The request and response type bytes sit beside the command bytes, and
 * getDataType matches commands with a first-hit if/else chain, so each listed value must stay
 * distinct to keep its label. getDataType is an instance method, so callers need a BoxTwsCmd
 * object, while the nested Companion holds no state.
 */
package com.galvanor.btutil.controller.data;

import com.galvanor.btutil.utils.TypeConversion;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

/**
 * Holds only constants, one instance method and the Companion field, with no mutable state, so
 * every instance returns the same label for the same byte.
 */
public final class BoxTwsCmd {

    /**
     * 请求类型
     */
    public static final byte CMD_TYPE_REQUEST = (byte) 0x1;
    /**
     * 回复
     */
    public static final byte CMD_TYPE_RESPONSE = (byte) 0x2;

    /**
     * 获取设备电量
     */
    public static final byte CMD_GET_DEVICE_BATTERY = 0x1;
    /**
     * 获取当前EQ配置
     */
    public static final byte CMD_GET_CURRENT_EQ_CONFIG = (byte) 0x2;
    /**
     * 获取是否支持ANC
     */
    public static final byte CMD_GET_IS_SUPPORT_ANC = (byte) 0x3;
    /**
     * 获取当前ANC模式
     */
    public static final byte CMD_GET_CURRENT_ANC_MODE = (byte) 0x4;
    /**
     * 获取快捷键设置
     */
    public static final byte CMD_GET_KEY_CONFIG = (byte) 0x5;
    /**
     * 设置EQ
     */
    public static final byte CMD_SET_EQ_SETTING = (byte) 0x6;
    /**
     * 设置ANC
     */
    public static final byte CMD_SET_ANC_MODE = (byte) 0x7;
    /**
     * 设置快捷键设置
     */
    public static final byte CMD_KEY_SETTING = 8;
    /**
     * 修改名称
     */
    public static final byte CMD_SET_BOX_NAME = (byte) 9;
    /**
     * 查找耳机
     */
    public static final byte CMD_FIND_EARPHONE = (byte) 10;
    /**
     * 获取耳机音量
     */
    public static final byte GET_DEVICE_VOLUME = (byte) 11;
    /**
     * 设置音量
     */
    public static final byte CMD_SET_VOLUME = (byte) 12;
    /**
     * 彩屛仓切换到SD卡模式
     */
    public static final byte CMD_BOX_SWITCH_SD = (byte) 13;
    /**
     * 获取彩屛与耳机的连接状态
     */
    public static final byte CMD_GET_BOX_CONNECT_STATUS_TO_DEVICE = (byte) 14;
    /**
     * 获取耳机经典蓝牙名称
     */
    public static final byte CMD_GET_DEVICE_BLUETOOTH_NAME = (byte) 0x10;
    /**
     * 恢复出厂设置
     */
    public static final byte CMD_FACTORY_RESET = 18;
    /**
     * 开始播放睡眠音乐
     */
    public static final byte CMD_START_SLEEP_MUSIC = 19;
    /**
     * 停止播放睡眠音乐
     */
    public static final byte CMD_STOP_SLEEP_MUSIC = 20;
    /**
     * 连接成功彩屛仓主动下发MTU给app
     */
    public static final byte CMD_BOX_SEND_MUT = 21;
    /**
     * 发送translation文本给仓
     */
    public static final byte CMD_SEND_TRANSLATION_TEXT_TO_BOX = 0x11;
    /**
     * 发送translation文本给仓
     * 彩屛仓ai对话
     * 对齐文本发送文本方式
     */
    public static final byte CMD_SEND_ALIGN_TRANSLATION_TEXT_TO_BOX = 0x26;
    public static final byte CMD_SEND_ALIGN_TRANSLATION_TEXT_TO_BOX_FOR_TYPE = 0x35;
    /**
     * 开启/关闭睡眠模式
     */
    public static final byte CMD_SWITCH_SLEEP_MODE = 22;
    /**
     * 主动获取设备MTU
     */
    public static final byte CMD_GET_BOX_MUT = 23;
    /**
     * 获取蓝汛仓的信息
     */
    public static final byte CMD_GET_LX_BOX_INFO = 24;
    /**
     * 发送壁纸参数
     */
    public static final byte CMD_SEND_LX_BOX_WALLPAPER_PARAMETER = 25;
    /**
     * 传输图片bin数据
     */
    public static final byte CMD_SEND_LX_BOX_WALLPAPER_INFO = 26;
    /**
     * 获取空间音频
     */
    public static final byte CMD_GET_SPATIAL_AUDIO = 0x1b;
    /**
     * 设置空间音频
     */
    public static final byte CMD_SET_SPATIAL_AUDIO = 0x1c;
    /**
     * 查询是否支持心率检测
     */
    public static final byte CMD_SUPPORT_HEART_RATE = 0x1e;


    /**
     * 开启/结束心率检测;设备主动上报心率
     */
    public static final byte CMD_HEART_RATE_OPERATION = 0x1f;
    /**
     * 获取历史心率
     */
    public static final byte CMD_GET_HISTORY_HEART_RATE = 0x22;
    /**
     * 查询是否支持血氧检测
     */
    public static final byte CMD_SUPPORT_BLOOD_OXYGEN = 0x20;

    /**
     * 开启/结束血氧检测;设备主动上报血氧
     */
    public static final byte CMD_BLOOD_OXYGEN_OPERATION = 0x21;

    /**
     * 获取历史血氧
     */
    public static final byte CMD_GET_HISTORY_BLOOD_OXYGEN = 0x23;

    /**
     * 获取游戏模式
     */
    public static final byte CMD_GET_GAME_MODE = 0x24;

    /**
     * 设置游戏模式
     */
    public static final byte CMD_SET_GAME_MODE = 0x25;

    /**
     * 设置抖音模式
     */
    public static final byte CMD_SET_DOUYIN_MODE = 0x31;

    /**
     * 获取是否在抖音模式
     */
    public static final byte CMD_GET_DOUYIN_MODE = 0x27;



    /**
     * CTKD自动连接
     */
    public static final byte CMD_PHONE_CTKD_CONNECT_MODE = 0x30;

    /**
     * 设备开启同声传译指令
     */
    public static final byte CMD_KEY_DEVICE_SIMULTANEOUS_OPEN = 0x36;
    /**
     * 设备关闭同声传译指令
     */
    public static final byte CMD_KEY_DEVICE_SIMULTANEOUS_CLOSE = 0x37;

    /**
     * app开启opus传输
     */
    public static final byte CMD_KEY_APP_START_OPUS = 0x38;
    /**
     * app关闭opus传输
     */
    public static final byte CMD_KEY_APP_CLOSE_OPUS = 0x39;

    /**
     * 设备打断翻译重新开始翻译
     */
    public static final byte CMD_KEY_DEVICE_INTERRUPT = 0x3A;

    /**
     * 获取指令说明
     */
    public final @NotNull String getDataType(byte cmd) {
        // Returned only when cmd matches none of the branches below, and unlike every matched
        // label it carries no bracketed hex suffix.
        String msg = "未知指令";
        // The byte is wrapped in a one-element array because the hex helper takes a byte array;
        // its result is placed inside the brackets after each matched label.
        byte[] typeNames = new byte[]{cmd};
        String chat = TypeConversion.INSTANCE.bytes2HexString(typeNames);
        // Widening to int sign-extends the byte, and each byte constant is widened the same way
        // when compared, so a command such as 12 still matches CMD_SET_VOLUME and the int copy
        // changes no outcome.
        int i = cmd;
        // The first matching branch wins. Example: cmd = 6 fails the tests for 1 through 5 and
        // returns "设置EQ[" plus the hex of 6 plus "]".
        if(i == CMD_GET_DEVICE_BATTERY) {
            return "获取设备电量[" + chat + "]";
        } else if(i == CMD_GET_CURRENT_EQ_CONFIG) {
            return "获取当前eq类型[" + chat + "]";
        } else if(i == CMD_GET_IS_SUPPORT_ANC) {
            return "获取是否支持ANC[" + chat + "]";
        } else if(i == CMD_GET_CURRENT_ANC_MODE) {
            return "获取当前ANC模式[" + chat + "]";
        } else if(i == CMD_GET_KEY_CONFIG) {
            return "获取快捷键设置[" + chat + "]";
        } else if(i == CMD_SET_EQ_SETTING) {
            return "设置EQ[" + chat + "]";
        } else if(i == CMD_SET_ANC_MODE) {
            return "设置ANC[" + chat + "]";
        } else if(i == CMD_KEY_SETTING) {
            return "设置快捷键[" + chat + "]";
        } else if(i == CMD_SET_BOX_NAME) {
            return "修改屏蓝牙名称[" + chat + "]";
        } else if(i == CMD_FIND_EARPHONE) {
            return "查找耳机[" + chat + "]";
        } else if(i == GET_DEVICE_VOLUME) {
            return "获取耳机音量[" + chat + "]";
        } else if(i == CMD_SET_VOLUME) {
            return "设置音量[" + chat + "]";
        } else if(i == CMD_BOX_SWITCH_SD) {
            return "彩屏仓切换到SD卡模式[" + chat + "]";
        } else if(i == CMD_GET_BOX_CONNECT_STATUS_TO_DEVICE) {
            return "获取屏幕与耳机的连接状态[" + chat + "]";
        } else if(i == CMD_GET_DEVICE_BLUETOOTH_NAME) {
            // CMD_GET_DEVICE_BLUETOOTH_NAME is written as 0x10, which is 16, so cmd = 16 lands
            // here even though the neighbouring constants are written in decimal.
            return "获取耳机经典蓝牙名称[" + chat + "]";
        } else if(i == CMD_FACTORY_RESET) {
            return "恢复出厂设置[" + chat + "]";
        } else if(i == CMD_BOX_SEND_MUT) {
            return "连接成功彩屏仓主动下发MTU给app[" + chat + "]";
        } else if(i == CMD_GET_BOX_MUT) {
            return "主动获取设备MTU[" + chat + "]";
        } else if(i == CMD_SEND_TRANSLATION_TEXT_TO_BOX) {
            // CMD_SEND_TRANSLATION_TEXT_TO_BOX is 0x11, which is 17, so it sits numerically
            // between the Bluetooth-name code 16 and the factory-reset code 18 despite being
            // declared much later.
            return "发送翻译文本给仓(通用)[" + chat + "]";
        } else if(i == CMD_SEND_ALIGN_TRANSLATION_TEXT_TO_BOX) {
            // 0x26 is 38 and is declared right after the 0x11 text command, so the two
            // translation-text codes are far apart numerically and need separate tests.
            return "发送翻译文本给仓（彩屏仓ai对话对齐文本发送文本方式）[" + chat + "]";
        } else if(i == CMD_START_SLEEP_MUSIC) {
            return "开始播放睡眠音乐[" + chat + "]";
        } else if(i == CMD_STOP_SLEEP_MUSIC) {
            return "停止播放睡眠音乐[" + chat + "]";
        } else if(i == CMD_SWITCH_SLEEP_MODE) {
            return "开启/关闭睡眠模式[" + chat + "]";
        } else if(i == CMD_GET_LX_BOX_INFO) {
            return "获取蓝汛仓的信息[" + chat + "]";
        } else if(i == CMD_SEND_LX_BOX_WALLPAPER_PARAMETER) {
            return "发送壁纸参数[" + chat + "]";
        } else if(i == CMD_SEND_LX_BOX_WALLPAPER_INFO) {
            // The three box-specific codes 24, 25 and 26 each get their own label, and the
            // wallpaper-parameter and picture-data commands are distinguished only by this byte.
            return "传输图片bin文件数据[" + chat + "]";
        } else if(i == CMD_SUPPORT_HEART_RATE) {
            return "查询是否支持心率检测[" + chat + "]";
        } else if(i == CMD_HEART_RATE_OPERATION) {
            return "开启/结束心率检测;设备主动上报心率[" + chat + "]";
        } else if(i == CMD_GET_HISTORY_HEART_RATE) {
            return "获取历史心率[" + chat + "]";
        } else if(i == CMD_SUPPORT_BLOOD_OXYGEN) {
            return "查询是否支持血氧检测[" + chat + "]";
        } else if(i == CMD_BLOOD_OXYGEN_OPERATION) {
            return "开启/结束血氧检测;设备主动上报血氧[" + chat + "]";
        } else if(i == CMD_GET_HISTORY_BLOOD_OXYGEN) {
            return "获取历史血氧[" + chat + "]";
        } else if(i == CMD_GET_SPATIAL_AUDIO) {
            return "获取空间音频[" + chat + "]";
        } else if(i == CMD_SET_SPATIAL_AUDIO) {
            return "设置空间音频[" + chat + "]";
        } else if(i == CMD_GET_GAME_MODE) {
            return "获取游戏模式[" + chat + "]";
        } else if(i == CMD_SET_GAME_MODE) {
            return "设置游戏模式[" + chat + "]";
        } else if(i == CMD_GET_DOUYIN_MODE) {
            return "获取是否在抖音模式[" + chat + "]";
        } else if(i == CMD_SET_DOUYIN_MODE) {
            // CMD_SET_DOUYIN_MODE is 0x31 (49) while its get counterpart CMD_GET_DOUYIN_MODE is
            // 0x27 (39), so the pair is not adjacent in value.
            return "设置抖音模式[" + chat + "]";
        }  else if(i == CMD_PHONE_CTKD_CONNECT_MODE) {
                // CMD_PHONE_CTKD_CONNECT_MODE is 0x30 (48), one below the set-Douyin code 0x31, so
                // a single-bit difference separates these two unrelated commands.
                return "CTKD自动连接[" + chat + "]";
            } else if(i == CMD_KEY_DEVICE_SIMULTANEOUS_OPEN) {
             return "设备开启同声传译指令[" + chat + "]";
         } else if(i == CMD_KEY_DEVICE_SIMULTANEOUS_CLOSE) {
        return "设备关闭同声传译指令[" + chat + "]";
    } else if(i == CMD_KEY_APP_START_OPUS) {
                return "app开启opus传输[" + chat + "]";
            } else if(i == CMD_KEY_APP_CLOSE_OPUS) {
                return "app关闭opus传输[" + chat + "]";
            } else if(i == CMD_KEY_DEVICE_INTERRUPT) {
                // The translation-session codes run from 0x36 to 0x3A (54 to 58) and are tested
                // one by one, so adding a new code in this range also needs its own branch here.
                return "设备打断翻译重新开始翻译[" + chat + "]";
            } else {
                // Any byte not covered above, including 0 or any negative byte, ends here with the
                // fixed text, so the code value itself does not appear in this case.
                return msg;
            }
    }


    /**
     * Has no fields or methods and exists only as the value of the static Companion field.
     */
    public static final class Companion {
        /**
         * Ignores the DefaultConstructorMarker argument and simply delegates to the private no-arg
         * constructor. The static field below passes null for it.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

    }

    /**
     * Created once when the class is initialised, using a null marker, and nothing in this class
     * reads it.
     */
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
}
