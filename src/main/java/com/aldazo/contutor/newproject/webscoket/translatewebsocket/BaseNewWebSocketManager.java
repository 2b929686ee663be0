package com.aldazo.contutor.newproject.webscoket.translatewebsocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.aldazo.contutor.newproject.webscoket.translatewebsocket.bean.AudioNewEndBean;
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.bean.SpeechNewStopBean;
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.utils.WsSituationMetricsUtils;
import com.aldazo.contutor.utils.MD5Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zlw.main.recorderlib.recorder.mp3.Mp3Encoder;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.InvalidHandshakeException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The speech websocket: connects (Java-WebSocket), sends the subclass's JSON commands and binary PCM, and parses
 * what the server sends back. Every server message is handled on the main thread, one at a time, in this form
 * (text frames, JSON with a "type"):
 * <ul>
 * <li>{@code initialized}: {@code sessionId} of the session the init opened;</li>
 * <li>{@code recognition}: {@code text} recognised so far in this round (final when {@code isFinal});</li>
 * <li>{@code translation}: {@code text}, the translation of the recognised text;</li>
 * <li>{@code tts}: one chunk of speech audio, base64 in {@code audio}, with {@code messageId}, {@code outputFormat}
 * ("pcm" or "mp3") and {@code outputSampleRate};</li>
 * <li>{@code audioEnd}: the last chunk of a messageId has been sent ({@link AudioNewEndBean});</li>
 * <li>{@code stop}: the round is over ({@link SpeechNewStopBean}: {@code status} "ok" or "error", {@code message});</li>
 * <li>{@code error}: a {@code message} about a command the server refused.</li>
 * </ul>
 * The server knows nothing of the client's round ids: text and audio belong to the current round, curStartTimeId.
 */
public class BaseNewWebSocketManager {
    private static final String TAG = "BaseNewWebSocket";
    private static final Gson GSON = new Gson();

    /** What the speech session tells its user. Every call comes on the main thread. */
    public interface AsrDataListener {
        /** Text and translation of the round startTimeId so far; isFinal once the round is over. */
        void onMessageContinuous(String text, String trans, String ttsPath, String startTimeId, boolean isFinal);

        /** The speech audio of the round, ready to play. */
        void onTts(File file);

        void onTtsEnd();

        void onStopRecord();

        /** The connection failed or broke, or the server refused a command; code as WsSituationMetricsUtils. */
        void onError(int code, String message);
    }

    public boolean isStartAsr;
    public String startAsrLanguage;
    public String startAsrTargetLanguage;
    public long VAD_START = 60000;
    public long VAD_END = 60000;
    public AsrDataListener asrDataListener;
    public String curStartTimeId = "";
    public boolean isAsring;
    public String ttsFilepath = "";
    public boolean ignoreIncomingAudioCallbacks;
    public String outputFormat = "mp3";
    public String sessionId;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Ends the round's audio input VAD_START ms after it started. */
    public final Runnable stopRun = this::stopAsr;
    public final Map<String, String> contentMap = new ConcurrentHashMap<>();
    public final Map<String, String> transContentMap = new ConcurrentHashMap<>();
    public String sttContent = "";
    public String sttTransContent = "";
    public String asrString = "";
    public String asrTransString = "";
    public Context mContext;

    private WebSocketClient client;
    private final List<String> pendingText = new ArrayList<>();
    private Map<String, String> headers;
    private int transMode;

    /**
     * Connects to baseUrl (ws:// or wss://). With an appId the handshake is signed as the REST API is:
     * x-request-appid, x-request-timestamp and x-request-sign = MD5(apiSecret + timestamp). The open attempt is
     * reported to the metrics service (WsSituationMetricsUtils) with transMode as its function type.
     */
    public void startSocket(Context context, String baseUrl, String appId, String apiSecret, String host,
                            Map<String, String> wbsocketHeaders, int transMode) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        this.transMode = transMode;
        this.headers = wbsocketHeaders;
        closeClient();
        Map<String, String> handshake = new HashMap<>();
        if (wbsocketHeaders != null) {
            handshake.putAll(wbsocketHeaders);
        }
        if (!TextUtils.isEmpty(appId)) {
            String time = String.valueOf(System.currentTimeMillis());
            handshake.put("x-request-appid", appId);
            handshake.put("x-request-timestamp", time);
            handshake.put("x-request-sign", MD5Util.stringToMD5(apiSecret + time));
        }
        if (!TextUtils.isEmpty(host)) {
            handshake.put("Host", host);
        }
        long openStart = SystemClock.elapsedRealtime();
        WebSocketClient socket = new WebSocketClient(URI.create(baseUrl), handshake) {
            private boolean opened;
            private boolean failed;

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                opened = true;
                WsSituationMetricsUtils.uploadOpenMetrics(functionType(), headers, WsSituationMetricsUtils.CODE_SUCCESS, "",
                        SystemClock.elapsedRealtime() - openStart);
                flushPendingText(this);
            }

            @Override
            public void onMessage(String message) {
                handler.post(() -> {
                    if (client == this) {
                        handleServerText(message);
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.i(TAG, "closed code=" + code + " reason=" + reason + " remote=" + remote);
                if (!opened && !failed) {
                    // a refused handshake closes without an error
                    onError(new InvalidHandshakeException(code + " " + reason));
                } else if (opened && remote && code != CloseFrame.NORMAL) {
                    handler.post(() -> notifyError(WsSituationMetricsUtils.CODE_NETWORK, "closed: " + code + " " + reason));
                }
            }

            @Override
            public void onError(Exception ex) {
                int code = WsSituationMetricsUtils.mapOpenException(ex);
                String msg = WsSituationMetricsUtils.formatErrorMsg(ex, String.valueOf(ex));
                Log.e(TAG, "websocket error: " + msg);
                if (!opened) {
                    if (failed) {
                        return;
                    }
                    failed = true;
                    WsSituationMetricsUtils.uploadOpenMetrics(functionType(), headers, code, msg,
                            SystemClock.elapsedRealtime() - openStart);
                }
                handler.post(() -> notifyError(code, msg));
            }
        };
        client = socket;
        socket.connect();
    }

    private WsSituationFunctionType functionType() {
        return WsSituationFunctionType.fromType(transMode);
    }

    private void notifyError(int code, String message) {
        if (asrDataListener != null) {
            asrDataListener.onError(code, message);
        }
    }

    private void flushPendingText(WebSocketClient socket) {
        List<String> queued;
        synchronized (pendingText) {
            queued = new ArrayList<>(pendingText);
            pendingText.clear();
        }
        for (String text : queued) {
            socket.send(text);
        }
    }

    /** Parses one server message (see the class comment). */
    protected void handleServerText(String message) {
        JsonObject json;
        try {
            json = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            Log.e(TAG, "not a JSON message: " + message);
            return;
        }
        String type = json.has("type") ? json.get("type").getAsString() : "";
        switch (type) {
            case "initialized":
                sessionId = json.get("sessionId").getAsString();
                onReTryStartAsr();
                break;
            case "recognition":
                asrString = string(json, "text");
                sttContent = asrString;
                contentMap.put(curStartTimeId, asrString);
                notifyText();
                break;
            case "translation":
                asrTransString = string(json, "text");
                sttTransContent = asrTransString;
                transContentMap.put(curStartTimeId, asrTransString);
                notifyText();
                break;
            case "tts":
                if (!ignoreIncomingAudioCallbacks) {
                    byte[] audio = Base64.decode(string(json, "audio"), Base64.DEFAULT);
                    onMessage(audio, curStartTimeId, string(json, "messageId"), string(json, "outputFormat"),
                            getOutputPath(), json.has("outputSampleRate") ? json.get("outputSampleRate").getAsInt() : 16000);
                }
                break;
            case "audioEnd":
                AudioNewEndBean end = GSON.fromJson(json, AudioNewEndBean.class);
                String endId = TextUtils.isEmpty(end.getStartTimeId()) ? curStartTimeId : end.getStartTimeId();
                if (!ignoreIncomingAudioCallbacks) {
                    onAudioEnd(endId, end.getMessageId(), end.getAudioFormat(), end.getOutputSampleRate());
                }
                break;
            case "stop":
                SpeechNewStopBean stopBean = GSON.fromJson(json, SpeechNewStopBean.class);
                if ("error".equals(stopBean.getType())) {
                    notifyError(WsSituationMetricsUtils.CODE_BUSINESS, stopBean.getMessage());
                }
                stop(false, curStartTimeId);
                break;
            case "error":
                notifyError(WsSituationMetricsUtils.CODE_BUSINESS, string(json, "message"));
                break;
            default:
                Log.w(TAG, "unknown message type: " + type);
        }
    }

    private void notifyText() {
        if (asrDataListener != null && isAsring) {
            String text = contentMap.get(curStartTimeId);
            String trans = transContentMap.get(curStartTimeId);
            asrDataListener.onMessageContinuous(text == null ? "" : text, trans == null ? "" : trans, ttsFilepath,
                    curStartTimeId, false);
        }
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    /** A pending startAsr may go ahead now (the socket is open and a session id is known). */
    public void onReTryStartAsr() {
        Log.i(TAG, "initialized sessionId=" + sessionId);
    }

    /** One chunk of speech audio of the round startTimeId. */
    public void onMessage(byte[] bytes, String startTimeId, String messageId, String outputFormat, String mp3Path,
                          int outputSampleRate) {
    }

    /** The audio of messageId is complete. */
    public void onAudioEnd(String startTimeId, int messageId, String audioFormat, int outputSampleRate) {
    }

    /** Ends the round startTimeId; with isHideViewCallback the audio still to come is ignored. */
    public void stop(boolean isHideViewCallback, String startTimeId) {
        handler.removeCallbacks(stopRun);
        if (isHideViewCallback) {
            ignoreIncomingAudioCallbacks = true;
        }
    }

    public void stopAsr() {
    }

    /** Closes the connection; the session ends with it. */
    public void stopSocket() {
        handler.removeCallbacks(stopRun);
        closeClient();
        resetSessionId("stopSocket");
        isStartAsr = false;
    }

    private void closeClient() {
        WebSocketClient old = client;
        client = null;
        synchronized (pendingText) {
            pendingText.clear();
        }
        if (old != null) {
            old.close();
        }
    }

    /** Where the round's speech audio is kept: files/realtime_translation, "" without a context. */
    public String getOutputPath() {
        if (mContext == null) {
            return "";
        }
        File dir = new File(mContext.getFilesDir(), "realtime_translation");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public void resetSessionId(String reason) {
        Log.i(TAG, "reset sessionId=" + sessionId + " (" + reason + ")");
        sessionId = null;
    }

    /** Text commands sent before the socket opened are kept and sent on open. */
    public void send(String text) {
        WebSocketClient socket = client;
        if (socket == null) {
            Log.w(TAG, "no socket, dropped: " + text);
            return;
        }
        synchronized (pendingText) {
            if (!socket.isOpen()) {
                pendingText.add(text);
                return;
            }
        }
        socket.send(text);
    }

    /** Audio sent while the socket is not open is dropped. */
    public void send(byte[] data) {
        WebSocketClient socket = client;
        if (socket != null && socket.isOpen()) {
            socket.send(data);
        }
    }

    public boolean isOpen() {
        WebSocketClient socket = client;
        return socket != null && socket.isOpen();
    }

    public void resetTime() {
        handler.removeCallbacks(stopRun);
    }

    public void resumeIncomingAudioCallbacks() {
        ignoreIncomingAudioCallbacks = false;
    }

    /** Encodes 16-bit mono PCM at sampleRate into an MP3 file (32 kbit/s). */
    public void convertPcmToMp3(String pcmPath, String mp3Path, int sampleRate) throws Exception {
        long handle = Mp3Encoder.openEncoder(sampleRate, 1, sampleRate, 32, 5);
        if (handle == 0) {
            throw new IllegalStateException("MP3 encoder could not be opened at " + sampleRate + " Hz");
        }
        try (InputStream in = new FileInputStream(pcmPath); OutputStream out = new FileOutputStream(mp3Path)) {
            byte[] pcm = new byte[sampleRate / 5 * 2];
            short[] samples = new short[pcm.length / 2];
            byte[] mp3 = new byte[(int) (1.25 * samples.length) + 7200];
            int read;
            while ((read = in.read(pcm)) > 0) {
                int count = read / 2;
                for (int i = 0; i < count; i++) {
                    samples[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
                }
                int n = Mp3Encoder.encodeEncoder(handle, samples, samples, count, mp3);
                if (n < 0) {
                    throw new IllegalStateException("MP3 encoding failed: " + n);
                }
                out.write(mp3, 0, n);
            }
            int n = Mp3Encoder.flushEncoder(handle, mp3);
            if (n > 0) {
                out.write(mp3, 0, n);
            }
        } finally {
            Mp3Encoder.closeEncoder(handle);
        }
    }

    public void setAsrDataListener(AsrDataListener listener) {
        asrDataListener = listener;
    }

    public void unRegisterAsrDataListener() {
        asrDataListener = null;
    }

    public boolean isAsring() {
        return isAsring;
    }
}
