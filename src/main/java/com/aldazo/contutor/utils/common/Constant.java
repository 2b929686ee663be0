/*
 * Groups the app's shared constant values into nested static holder classes. These are login
 * flags, sex codes, verification-code purposes, stored-preference keys and HTTP result codes. They
 * also cover app-wide switches and file names, device types, the strings of an AI chat WebSocket
 * protocol, and the naming of AI chat voice files. The classes hold no logic and no state beyond
 * these values, and readers use the fields directly.
 */
package com.aldazo.contutor.utils.common;

public class Constant {
    /**
     * Unlike the other fields, IS_AI_LOGIN and IS_OTHER_LOGIN are static but not final, so any
     * code can reassign them at runtime and every later reader sees the new value.
     */
    public static String IS_AI_LOGIN = "isAiLogin"; //AI登录
    public static String IS_OTHER_LOGIN = "isOtherLogin"; //三方登录

    /**
     * 性别：男
     */
    public static final int SEX_MAN = 1;
    /**
     * 性别：女
     */
    public static final int SEX_WOMAN = 2;

    /**
     * 验证码获得类型
     */
    public static class CodeType {

        //注册
        public static final String REG = "REG";
        //登录
        public static final String LOGIN = "LOGIN";
        //忘记密码
        public static final String FORGOT = "FORGOT";
        //认证
        public static final String VERIFY = "VERIFY";
        //销毁
        public static final String DESTROY = "DESTORY";

    }


    /**
     * 沉淀数据库的key
     */
    public static class SpConstant {
        /**
         * Keys under which values are saved and read back; changing a key string means a value
         * saved under the old string is no longer found by the new one.
         */
        public static final String SP_KEY_CACHE_MOBILE = "KEY_CACHE_MOBILE";
        public static final String SP_KEY_TOKEN = "KEY_TOKEN";
        public static final String SP_KEY_LOGIN_STATE = "KEY_LOGIN_STATE";
        public static final String SP_KEY_LOGIN_MOBILE = "KEY_LOGIN_MOBILE";
        //隐私政策和用户协议
        public static final String SP_KEY_POLICY_AND_USER_AGREEMENT = "KEY_POLICY_AND_USER_AGREEMENT";
        //是否首次启动
        public static final String SP_KEY_FIRST = "KEY_FIRST";
    }

    /**
     * HTTP请求的返回结果对应code
     */
    public static class HttpCodeRule {
        /**
         * 成功
         */
        public static final int RESPONSE_CODE_SUCCESS = 200;
        /**
         * 单平台登录
         */
        public static final int RESPONSE_SINGLE_TOKEN = 201000;
        /**
         * token非法
         */
        public static final int RESPONSE_INVALID_TOKEN = 201010;
        /**
         * token过期
         */
        public static final int RESPONSE_EXPIRED_TOKEN = 201012;
    }

    /**
     * The boolean and int fields here are static final literals, so Java inlines them as
     * compile-time constants and code branching on them is fixed when it is compiled.
     */
    public static class AppConstant{
        //权限请求标识
        public static final int REQUEST_CODE_PERMISSIONS = 2333;
        /**
         * Two distinct request codes, so a result can be matched to the request that produced it
         * by comparing codes.
         */
        public static final int REQUEST_CODE_CHECK_GPS = 2334;

        public static final boolean USE_TEST_SERVER = false;
        public static final boolean SYNC_DEV_POWER = true;

        /**
         * Two firmware upgrade file names with different extensions, .bfu and .ufw.
         */
        public static final String FIRMWARE_UPGRADE_FILE = "updata.bfu";
        public static final String FIRMWARE_UPGRADE_FILE_AC693 = "update.ufw";
        //默认连接方式
        public static final int DEFAULT_CONNECT_WAY = 0;

        /**
         * Android package names of other installed apps, in the dotted form the package manager
         * uses.
         */
        public static final String PACKAGE_NAME_WECHAT = "com.tencent.mm";
        public static final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";
        public static final String PACKAGE_NAME_DING_DING = "com.alibaba.android.rimet";
        public static final String PACKAGE_NAME_SYS_MESSAGE = "com.android.mms";
        /**
         * Plain directory names without path separators; the parent directory is chosen elsewhere.
         */
        public static final String DIR_UPDATE = "upgrade";
        public static final String DIR_USER = "user";
        public static final String DIR_WATCH = "watch";

        public static final boolean ONLY_CONNECT_BLE = false;
        public static final boolean TEST_NFC_FUNCTION = false;
        public static final String DIR_RECORD = "record";
        public static final String DIR_NFC = "nfc";

        public static final boolean TEST_DEVICE_FUNCTION = false;
        /**
         * A fixed count of ten, held as a compile-time constant.
         */
        public static final int WATCH_MAX_COUNT = 10;

        /**
         * The full avatar file name already carries the same .jpg extension that JPG_FORMAT holds
         * on its own.
         */
        public static final String AVATAR_FILE_NAME = "avatar.jpg";
        public static final String JPG_FORMAT = ".jpg";

        public static final String WATCH_TAG = "zzc_watch";
    }

    /**
     * 设备类型
     */
    public static class DeviceType {
        /**
         * 头戴式
         */
        public static final int DEVICE_TYPE_HEADSET = 1;
        /**
         * tws
         */
        public static final int DEVICE_TYPE_TWS = 2;
        /**
         * tws盒子
         */
        public static final int DEVICE_TYPE_TWS_CHANGING_BIN = 3;
    }

    /**
     * Case-sensitive string values for the AI chat WebSocket. CMD_ values name commands, MSG_TYPE_
     * values name incoming message types, AI_MODEL_ values name models and ROLE_ values name
     * message roles. For example, Qwen begins with a capital while the other model strings are
     * lower case.
     */
    public static class AiChatWebSocketConstants {
        public static final String CMD_CONFIG = "config";
        public static final String CMD_CHAT = "chat";
        public static final String CMD_START_SPEECH = "startSpeech";
        public static final String CMD_STOP_SPEECH = "stopSpeech";

        public static final String MSG_TYPE_CHAT = "chatMessage";
        public static final String MSG_TYPE_SPEECH_STARTED = "speechStarted";
        public static final String MSG_TYPE_TRANSCRIBE = "transcribe";

        public static final String AI_MODEL_DOUBAO_DEEPSEEK = "doubao-deepseek";
        public static final String AI_MODEL_OPENAI = "openai";
        public static final String AI_MODEL_QWEN = "Qwen";
        /**
         * The display name Default differs from the model string openai held in AI_MODEL_OPENAI.
         */
        public static final String AI_MODEL_OPENAI_NAME = "Default";

        public static final String ROLE_USER = "user";
        public static final String ROLE_ASSIST = "assistant";
    }

    /**
     * Voice files go under the aivoice directory with names that start with ai_chat_, followed by
     * whatever the caller appends.
     */
    public static class AiChatFileConstants {
        public static final String AI_CHAT_VOICE_DIR = "aivoice";
        public static final String AI_CHAT_VOICE_FILE_PREFIX = "ai_chat_";
    }
}
