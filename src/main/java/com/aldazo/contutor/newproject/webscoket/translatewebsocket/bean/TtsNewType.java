/*
 * String constants naming the AI TTS voice types a request can select.
 */
package com.aldazo.contutor.newproject.webscoket.translatewebsocket.bean;

public class TtsNewType {
    // AI TTS 类型常量
    public static final String DEFAULT = "watchTts";
    public static final String MELO = "watchfun-melo-1.0";
    public static final String COSY = "watchfun-cosy-1.0";
}
