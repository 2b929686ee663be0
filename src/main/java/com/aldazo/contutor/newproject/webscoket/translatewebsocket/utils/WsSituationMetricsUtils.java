/*
 * Sorts WebSocket open failures into numeric result codes and reports each open attempt as one
 * JSON metrics record. mapOpenException walks the whole cause chain through hasType and
 * msgContains and tests the categories in a fixed order, so the first category that matches
 * decides the code. formatErrorMsg uses findDetailedError to pick the first socket, TLS, EOF or
 * handshake cause, then writes its class name and message. uploadOpenMetrics builds the record
 * from the shared appName and debug values set by setConfig, plus request headers, and logs any
 * failure instead of throwing it.
 */
package com.aldazo.contutor.newproject.webscoket.translatewebsocket.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.aldazo.contutor.newproject.webscoket.translatewebsocket.WsSituationFunctionType;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

import unnamed.MetricsReporter;
import org.java_websocket.exceptions.InvalidHandshakeException;
import org.java_websocket.exceptions.InvalidDataException;

public final class WsSituationMetricsUtils {
    public static final int CODE_BUSINESS = 10004;
    public static final int CODE_DNS = 10005;
    public static final int CODE_FAILED = 10001;
    public static final int CODE_NETWORK = 10003;
    public static final int CODE_SUCCESS = 10000;
    public static final int CODE_TIMEOUT = 10002;
    private static final String TAG = "WsSituationMetrics";
    private static volatile String appName = "ConTutor";
    private static volatile boolean debug = true;

    private WsSituationMetricsUtils() {
    }

    /**
     * A new formatter is built on each call, so no SimpleDateFormat instance is shared between
     * threads; month, day and hour are not zero-padded.
     */
    private static String createReportTime() {
        return new SimpleDateFormat("yyyy/M/d H:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * Returns the first throwable in the cause chain that is one of the listed network or
     * handshake types; if none matches it returns t itself, which is null when t is null.
     */
    private static Throwable findDetailedError(Throwable t) {
        Throwable cur = t;
        while (cur != null) {
            if ((cur instanceof SocketTimeoutException) || (cur instanceof UnknownHostException) || (cur instanceof ConnectException) || (cur instanceof SSLHandshakeException) || (cur instanceof SocketException) || (cur instanceof SSLException) || (cur instanceof EOFException) || ((cur instanceof InvalidHandshakeException) || (cur instanceof InvalidDataException))) {
                return cur;
            }
            cur = cur.getCause();
        }
        return t;
    }

    /**
     * The result has the form "SimpleName, msg: text". For example, a RuntimeException wrapping
     * SocketTimeoutException("connect timed out") gives "SocketTimeoutException, msg: connect
     * timed out". When the chosen throwable has an empty message, raw is used instead, and a null
     * raw becomes "".
     */
    public static String formatErrorMsg(Throwable throwable, String raw) {
        Throwable detailed = findDetailedError(throwable);
        String actualMsg = "";

        if (detailed == null) {
            if (raw == null) {
                return "";
            }
            return raw;
        }

        actualMsg = detailed.getMessage();
        if (TextUtils.isEmpty(actualMsg)) {
            actualMsg = raw;
        }

        String detail = detailed.getClass().getSimpleName() + ", msg: " + (actualMsg != null ? actualMsg : "");

        return detail;
    }

    /**
     * isInstance also matches subclasses, so passing SocketException catches ConnectException as
     * well, on any level of the cause chain.
     */
    private static boolean hasType(Throwable t, Class<?>... types) {
        Throwable cur = t;
        while (cur != null) {
            for (Class<?> type : types) {
                if (type.isInstance(cur)) {
                    return true;
                }
            }
            cur = cur.getCause();
        }
        return false;
    }

    /**
     * Yields "" for a null map, an empty key or a missing entry, so the JSON fields built from
     * headers are never null.
     */
    private static String headerOrEmpty(Map<String, String> headers, String key) {
        String value;
        if (headers != null && !TextUtils.isEmpty(key)) {
            value = headers.get(key);
            if (value == null) {
                value = "";
            }
        } else {
            value = "";
        }
        return value;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * The order of the checks matters. An SSLHandshakeException whose message contains "timeout"
     * returns 10002 (CODE_TIMEOUT), not 10003, because the timeout check runs first. A null
     * throwable returns 10001 (CODE_FAILED).
     */
    public static int mapOpenException(Throwable throwable) {
        if (throwable == null) {
            return 10001;
        }
        if (hasType(throwable, SocketTimeoutException.class) || msgContains(throwable, "timeout", "TIMED_OUT")) {
            return 10002;
        }
        if (hasType(throwable, UnknownHostException.class) || msgContains(throwable, "Unable to resolve host", "No address associated with hostname")) {
            return 10005;
        }
        // Socket and TLS types are checked before the handshake codes, so a handshake exception
        // that wraps a SocketException reports 10003 (CODE_NETWORK), not 10004.
        if (hasType(throwable, ConnectException.class, SocketException.class, SSLException.class, SSLHandshakeException.class, EOFException.class)) {
            return 10003;
        }
        if (hasType(throwable, InvalidHandshakeException.class, InvalidDataException.class) || msgContains(throwable, "Invalid handshake", "Invalid status code")) {
            return 10004;
        }
        // Any remaining IOException falls back to CODE_NETWORK; everything else ends as
        // CODE_FAILED.
        if (hasType(throwable, IOException.class)) {
            return 10003;
        }
        return 10001;
    }

    /**
     * Matching is case-insensitive through Locale.US lowercasing, so "TIMED_OUT" matches
     * "timed_out". Null keywords and empty messages are skipped while the cause chain is walked.
     */
    private static boolean msgContains(Throwable t, String... keywords) {
        Throwable cur = t;
        while (cur != null) {
            String msg = cur.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                String lower = msg.toLowerCase(Locale.US);
                for (String k : keywords) {
                    if (k != null && lower.contains(k.toLowerCase(Locale.US))) {
                        return true;
                    }
                }
            }
            cur = cur.getCause();
        }
        return false;
    }

    /**
     * Both fields are volatile, so values set here are seen by threads that call uploadOpenMetrics
     * later; a null or empty name falls back to "ConTutor".
     */
    public static void setConfig(boolean debugFlag, String appNameValue) {
        debug = debugFlag;
        appName = TextUtils.isEmpty(appNameValue) ? "ConTutor" : appNameValue;
    }

    /**
     * A null functionType is reported as WsSituationFunctionType.NONE, and requestId is always
     * empty. Any exception from building the JSON or from MetricsReporter is caught and logged, so
     * callers never see it.
     */
    public static void uploadOpenMetrics(WsSituationFunctionType functionType, Map<String, String> headers, int code, String msg, long durationMs) {
        try {
            WsSituationFunctionType functionType2 = functionType != null ? functionType : WsSituationFunctionType.NONE;
            JSONObject json = new JSONObject();
            json.put("functionName", functionType2.getFunctionName());
            json.put("functionType", functionType2.getType());
            json.put("appName", appName);
            json.put("appVersion", headerOrEmpty(headers, "appVersion"));
            json.put("uid", headerOrEmpty(headers, "uid"));
            json.put("requestId", "");
            json.put("reportTime", createReportTime());
            json.put("ostype", "Android");
            json.put("phonebrand", Build.BRAND);
            json.put("phonemodel", Build.MODEL);
            json.put("code", code);
            // Success records always carry an empty msg, whatever the caller passed.
            json.put("msg", code == 10000 ? "" : msg == null ? "" : msg);
            // Negative durations are clamped, so -5 is reported as 0.
            json.put("duration", Math.max(durationMs, 0L));
            String detailMsg = json.toString();

            MetricsReporter.uploadWsSituationMetrics(debug, detailMsg);
        } catch (Exception e) {
            Log.e(TAG, "uploadOpenMetrics error: " + e.getMessage(), e);
        }
    }
}
