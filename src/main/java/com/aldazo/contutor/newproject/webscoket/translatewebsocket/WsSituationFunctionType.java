/*
 * Function modes, each pairing a numeric type code with a Chinese display name. The codes run 0 to
 * 15 and then 200 to 203.
 */
package com.aldazo.contutor.newproject.webscoket.translatewebsocket;

public enum WsSituationFunctionType {
    NONE(0, ""),
    FREETALK(1, "自由说"),
    TRANSLATOR(2, "翻译机模式"),
    EAR_PHONE_WITH_PHONE(3, "耳机+手机模式"),
    GLASSES_WITH_PHONE(4, "眼镜+手机模式"),
    TWO_EAR(5, "双耳模式"),
    SIMULTANEOUS_TRANS(6, "同声传译模式"),
    CARD_SIMULTANEOUS_TRANS(7, "同声传译模式(自由说卡片)"),
    VIDEO_CALL_TRANS(8, "音视频翻译"),
    REAL_TIME_TRANS(9, "实时翻译"),
    AI_SUBTITLES(10, "AI字幕模式"),
    CALL_TRANSLATION(11, "通话翻译"),
    KEYSTROKE_TRANS(12, "实时按键翻译"),
    LONG_PRESS_TRANS(13, "对话翻译"),
    STUDY_SINGLE_TRANS(14, "学习机-单向"),
    STUDY_AUTO_TRANS(15, "学习机-双向"),
    VOICE_NOTE(200, "旧版语音笔记"),
    AI_CHAT(201, "普通AI对话"),
    GLASSES_AI_CHAT(202, "眼镜AI对话"),
    STUDY_CONVERSATION(203, "口语对话");

    private final int type;
    private final String functionName;

    WsSituationFunctionType(int type, String functionName) {
        this.type = type;
        this.functionName = functionName;
    }

    /**
     * Scans every constant in turn for a matching code. An unknown code returns NONE, so
     * fromType(16) gives NONE while fromType(200) gives VOICE_NOTE.
     */
    public static WsSituationFunctionType fromType(int type) {
        for (WsSituationFunctionType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return NONE;
    }

    public String getFunctionName() {
        return functionName;
    }

    public int getType() {
        return type;
    }
}
