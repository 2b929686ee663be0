/*
 * Declares what a speech-session strategy exposes: opening the socket with credentials and
 * headers, sending the init command, starting and stopping recognition, muting input and tearing
 * down; getInstance hands out the underlying BaseNewWebSocketManager.
 */
package com.aldazo.contutor.newproject.webscoket.translatewebsocket.strategy;

import android.content.Context;

import com.aldazo.contutor.newproject.webscoket.translatewebsocket.BaseNewWebSocketManager;

import java.util.Map;

/** One kind of speech session over the websocket, as its user drives it. */
public interface WebSocketManagerStrategy {
    BaseNewWebSocketManager getInstance();

    void startAsrSocket(Context context, String baseUrl, String appId, String apiSecret, String host,
                        Map<String, String> wbsocketHeaders, int transMode);

    void setAsrDataListener(BaseNewWebSocketManager.AsrDataListener listener);

    void getOpen();

    /**
     * The parameters mirror WebsocketNewConfigBean's constructor, minus command and timestamp.
     */
    void sendInitCommand(String language, String targetLanguage, String outputRate, String speakerId,
                         String asrProvider, String translationProvider, String ttsProvider, int transMode);

    /**
     * silenceTimeout is a long here, while the bean's silenceTimeout field is an int.
     */
    void startAsr(String lang, String target, long silenceTimeout);

    void stopAsr();

    void setAudioInputMuted(boolean muted);

    void stopSocket();

    void unRegisterAsrDataListener();

    boolean isAsring();

    void release();
}
