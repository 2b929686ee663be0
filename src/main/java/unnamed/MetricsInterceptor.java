/*
 * Intercepts OkHttp calls whose encoded path resolves to an ApiRoutes route, times each one,
 * classifies the outcome into a metric code and hands a JSON report to MetricsReporter, while
 * unmatched requests pass straight through. For matched calls the response body is read fully into
 * a string, judged by evaluateResponse, then replaced with a rebuilt body so later consumers can
 * still read it. I/O and runtime failures are classified and reported before the exception is
 * rethrown. Reports with a non-OK code carry a msg built from the request method, URL, text body
 * and headers, with credential header values masked.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.utils.Utils;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

public class MetricsInterceptor implements Interceptor {
    public static final String LOG_TAG = "ApiSituationMetrics";
    /**
     * Metric codes for the report's code field: 10000 when HTTP status and JSON code are both 200,
     * 10001 for non-200 HTTP status, runtime errors and unmatched I/O errors, 10002 for a socket
     * timeout in the cause chain, 10003 for connect, DNS, socket, SSL or EOF failures, and 10004
     * for a 200 response whose body is empty, not JSON or carries another code.
     */
    public static final int CODE_CLIENT_ERROR = 10001;
    public static final int CODE_NETWORK_ERROR = 10003;
    public static final int CODE_OK = 10000;
    public static final int CODE_SERVER_ERROR = 10004;
    public static final int CODE_TIMEOUT = 10002;

    /**
     * Pairs a metric code with its error text; errMsg is empty for CODE_OK.
     */
    public static class EvaluationResult {
        public final int code;
        public final String errMsg;

        public EvaluationResult(int code, String errMsg) {
            this.code = code;
            this.errMsg = errMsg;
        }
    }

    public final Context appContext;
    public final boolean isDebug;

    public MetricsInterceptor(Context context, boolean isDebug) {
        // Keeps the application context rather than the caller's, so the interceptor holds no
        // reference to a shorter-lived context.
        this.appContext = context.getApplicationContext();
        this.isDebug = isDebug;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        ApiRoutes.ApiRoute apiRoute = resolveMetricsRoute(request);
        // Requests with no matching route skip timing, body buffering and reporting entirely.
        if (apiRoute == null) {
            return chain.proceed(request);
        }
        // Duration is wall-clock milliseconds up to the upload call and includes body reading and
        // evaluation, e.g. start 1000 and end 1350 gives 350.
        long startTime = System.currentTimeMillis();
        String responseContent = "";
        MediaType contentType = null;
        Response response = null;
        try {
            response = chain.proceed(request);
            ResponseBody body = response.body();
            if (body != null) {
                contentType = body.contentType();
                // string() consumes the body, so the whole payload is held in memory and the
                // original body can no longer be read downstream.
                responseContent = body.string();
            }
            EvaluationResult result = evaluateResponse(response, responseContent);
            // Reporting happens on the calling thread before the response is returned;
            // uploadMetrics swallows its own failures, so a reporting error does not change the
            // result.
            uploadMetrics(request, response, apiRoute, result.code, result.errMsg, responseContent, System.currentTimeMillis() - startTime);
            if (body != null) {
                // The original body has been consumed, so hand a fresh one downstream
                return response.newBuilder().body(ResponseBody.create(responseContent, contentType)).build();
            }
            return response;
        } catch (IOException e) {
            uploadMetrics(request, response, apiRoute, mapExceptionCode(e), formatErrorMsg(e), responseContent, System.currentTimeMillis() - startTime);
            throw e;
        } catch (RuntimeException e) {
            uploadMetrics(request, response, apiRoute, CODE_CLIENT_ERROR, formatErrorMsg(e), responseContent, System.currentTimeMillis() - startTime);
            throw e;
        } catch (Exception e) {
            uploadMetrics(request, response, apiRoute, CODE_CLIENT_ERROR, formatErrorMsg(e), responseContent, System.currentTimeMillis() - startTime);
            throw new IOException("Api situation metrics interceptor failed", e);
        }
    }

    private ApiRoutes.ApiRoute resolveMetricsRoute(Request request) {
        // A null request or URL yields no route, which turns metrics off for the call.
        if (request == null || request.url() == null) {
            return null;
        }
        // Only the encoded path is matched, so host and query string do not affect which route
        // applies.
        return ApiRoutes.resolve(request.url().encodedPath());
    }

    /**
     * Builds a flat JSON report and passes it to MetricsReporter with the debug flag; any
     * exception while building or uploading is logged and swallowed.
     */
    private void uploadMetrics(Request request, Response response, ApiRoutes.ApiRoute apiRoute, int code, String errMsg, String rsp, long duration) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("functionUrl", apiRoute.getFunctionUrl());
            jSONObject.put("functionType", apiRoute.getFunctionType());
            jSONObject.put("appName", "ConTutor");
            jSONObject.put("appVersion", getAppVersion());
            jSONObject.put("uid", getUid(request));
            jSONObject.put("requestId", getRequestId(response, rsp));
            jSONObject.put("reportTime", createReportTime());
            jSONObject.put("ostype", "Android");
            jSONObject.put("phonebrand", Build.BRAND);
            jSONObject.put("phonemodel", Build.MODEL);
            jSONObject.put("code", code);
            // The detailed msg is only built for non-OK codes; a success report sends an empty
            // string.
            jSONObject.put("msg", code == 10000 ? "" : createMetricsMsg(request, apiRoute.getFunctionUrl(), errMsg, rsp));
            jSONObject.put("duration", duration);
            MetricsReporter.uploadApiSituationMetrics(this.isDebug, jSONObject.toString());
        } catch (Exception e) {
            MetricsReporter.e(LOG_TAG, "upload api situation metrics error: " + e.getMessage(), e);
        }
    }

    /**
     * Checks run in order: missing response, HTTP status other than 200, empty body, JSON without
     * a code key, then the code value. For example HTTP 200 with body {"code":401} gives
     * CODE_SERVER_ERROR and "Server error: 401", while HTTP 404 gives CODE_CLIENT_ERROR whatever
     * the body holds.
     */
    private EvaluationResult evaluateResponse(Response response, String responseContent) {
        if (response == null) {
            return new EvaluationResult(CODE_CLIENT_ERROR, "Response is null");
        }
        if (response.code() != 200) {
            return new EvaluationResult(CODE_CLIENT_ERROR, "HTTP error: " + response.code());
        }
        try {
            if (TextUtils.isEmpty(responseContent)) {
                return new EvaluationResult(CODE_SERVER_ERROR, "Server error: missing response body");
            }
            // A body that is not a JSON object throws here and is reported as a server error with
            // the exception's class and message.
            JSONObject jSONObject = new JSONObject(responseContent);
            if (!jSONObject.has("code")) {
                return new EvaluationResult(CODE_SERVER_ERROR, "Server error: missing code");
            }
            // A code value that cannot be read as an integer becomes Integer.MIN_VALUE and is
            // treated as a server error.
            int optInt = jSONObject.optInt("code", Integer.MIN_VALUE);
            if (optInt == 200) {
                return new EvaluationResult(CODE_OK, "");
            }
            return new EvaluationResult(CODE_SERVER_ERROR, "Server error: " + optInt);
        } catch (Exception e) {
            return new EvaluationResult(CODE_SERVER_ERROR, formatErrorMsg(e));
        }
    }

    private int mapExceptionCode(Throwable throwable) {
        // Timeout is tested first, so a chain holding both a timeout and a connect failure counts
        // as a timeout.
        if (hasCause(throwable, SocketTimeoutException.class)) {
            return CODE_TIMEOUT;
        }
        if (hasCause(throwable, ConnectException.class) || hasCause(throwable, UnknownHostException.class) || hasCause(throwable, SocketException.class) || hasCause(throwable, SSLHandshakeException.class) || hasCause(throwable, SSLException.class) || hasCause(throwable, EOFException.class)) {
            return CODE_NETWORK_ERROR;
        }
        return CODE_CLIENT_ERROR;
    }

    /**
     * Walks the cause chain and matches subclasses too through isInstance, stopping when getCause
     * returns null.
     */
    private boolean hasCause(Throwable throwable, Class<? extends Throwable> targetClass) {
        while (throwable != null) {
            if (targetClass.isInstance(throwable)) {
                return true;
            }
            throwable = throwable.getCause();
        }
        return false;
    }

    /**
     * req and header are stored as serialized JSON strings rather than nested objects; if building
     * fails, a minimal JSON holding only errMsg is assembled by string concatenation.
     */
    private String createMetricsMsg(Request request, String functionUrl, String errMsg, String rsp) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("req", createRequestJson(request, functionUrl).toString());
            jSONObject.put("errMsg", errMsg == null ? "" : errMsg);
            jSONObject.put("rsp", rsp == null ? "" : rsp);
            jSONObject.put("header", createHeadersJson(request).toString());
            return jSONObject.toString();
        } catch (Exception e) {
            return "{\"errMsg\":\"" + formatErrorMsg(e) + "\"}";
        }
    }

    /**
     * Only text-like bodies are copied into the report, others get a fixed note; on any failure
     * the fields added so far are kept plus an error key.
     */
    private JSONObject createRequestJson(Request request, String functionUrl) {
        JSONObject jSONObject = new JSONObject();
        if (request == null) {
            return jSONObject;
        }
        try {
            jSONObject.put("method", request.method());
            jSONObject.put("url", request.url() == null ? "" : request.url().toString());
            jSONObject.put("functionUrl", functionUrl);
            RequestBody body = request.body();
            if (body == null) {
                jSONObject.put("body", "");
            } else {
                MediaType contentType = body.contentType();
                if (contentType == null || !isText(contentType)) {
                    jSONObject.put("body", "RequestBody's content maybe binary, ignored");
                } else {
                    jSONObject.put("body", bodyToString(body, contentType));
                }
            }
            return jSONObject;
        } catch (Exception e) {
            putSafe(jSONObject, "error", formatErrorMsg(e));
            return jSONObject;
        }
    }

    /**
     * A repeated header name overwrites its earlier value, since JSONObject keeps one value per
     * key.
     */
    private JSONObject createHeadersJson(Request request) {
        JSONObject jSONObject = new JSONObject();
        if (request != null) {
            Headers headers = request.headers();
            for (int i = 0; i < headers.size(); i++) {
                String name = headers.name(i);
                // Authorization, Proxy-Authorization and Cookie values, matched
                // case-insensitively, are replaced by a constant string.
                putSafe(jSONObject, name, isCredentialHeader(name) ? "██" : headers.value(i));
            }
        }
        return jSONObject;
    }

    private boolean isCredentialHeader(String name) {
        return "Authorization".equalsIgnoreCase(name) || "Proxy-Authorization".equalsIgnoreCase(name) || "Cookie".equalsIgnoreCase(name);
    }

    /**
     * Writes the body into an in-memory buffer and decodes it with the media type's charset,
     * falling back to UTF-8; any error yields an empty string.
     */
    private String bodyToString(RequestBody requestBody, MediaType mediaType) {
        try {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = StandardCharsets.UTF_8;
            Charset charset2 = mediaType.charset(charset);
            if (charset2 == null) {
                charset2 = charset;
            }
            return buffer.readString(charset2);
        } catch (Exception unused) {
            return "";
        }
    }

    private boolean isText(MediaType mediaType) {
        return mediaType != null && ("text".equals(mediaType.type()) || "json".equals(mediaType.subtype()) || "xml".equals(mediaType.subtype()) || "html".equals(mediaType.subtype()) || "webviewhtml".equals(mediaType.subtype()));
    }

    /**
     * Produces e.g. "SocketTimeoutException, msg: timeout"; a null message becomes empty.
     */
    private String formatErrorMsg(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        return throwable.getClass().getSimpleName() + ", msg: " + valueOrEmpty(throwable.getMessage());
    }

    private String createReportTime() {
        // A new formatter on each call, using the default locale and time zone, with month, day
        // and hour written without leading zeros.
        return new SimpleDateFormat("yyyy/M/d H:mm:ss", Locale.getDefault()).format(new Date());
    }

    private String getAppVersion() {
        try {
            return valueOrEmpty(Utils.getVersion(this.appContext));
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * Prefers the uid stored under KEY_UID, then the request's uid header, else an empty string.
     */
    private String getUid(Request request) {
        String string = SPUtils.getInstance().getString("KEY_UID");
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        if (request == null) {
            return "";
        }
        return valueOrEmpty(request.header("uid"));
    }

    /**
     * Prefers a non-empty requestId field in the JSON body; if the body is empty, not JSON or
     * lacks it, falls back to the response's requestId header, or empty when there is no response.
     */
    private String getRequestId(Response response, String responseContent) {
        String requestId = "";
        try {
            if (!TextUtils.isEmpty(responseContent)) {
                String optString = new JSONObject(responseContent).optString("requestId", requestId);
                if (!TextUtils.isEmpty(optString)) {
                    return optString;
                }
            }
        } catch (Exception unused) {
        }
        if (response != null) {
            requestId = valueOrEmpty(response.header("requestId"));
        }
        return requestId;
    }

    /**
     * The entry is silently dropped if put throws; a null value is stored as an empty string.
     */
    private void putSafe(JSONObject jSONObject, String key, String value) {
        try {
            jSONObject.put(key, valueOrEmpty(value));
        } catch (Exception unused) {
        }
    }

    private String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }
}
