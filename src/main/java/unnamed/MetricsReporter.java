/*
 * Wraps a caller's JSON record in an envelope with its kind and debug flag, checks that it parses,
 * optionally logs it, then posts it on a background executor. Failures are only logged; nothing is
 * retried or returned to the caller.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the API and WebSocket situation reports (one JSON record per call or socket open) to the statistics
 * service, ApiConfig.statsBaseUrl + ApiConfig.metricsUrl, as {"kind":"api"|"ws","debug":..,"data":{record}}.
 */
public final class MetricsReporter {

    private static final String TAG = "MetricsReporter";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Volatile because setLogFlag and upload may run on different threads.
     */
    private static volatile boolean logFlag;

    private MetricsReporter() {
    }

    /** Whether each report is also written to logcat. */
    public static void setLogFlag(boolean flag) {
        logFlag = flag;
    }

    public static void uploadApiSituationMetrics(boolean debug, String json) {
        upload("api", debug, json);
    }

    public static void uploadWsSituationMetrics(boolean debug, String json) {
        upload("ws", debug, json);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    private static void upload(String kind, boolean debug, String json) {
        final String body;
        try {
            // The record is parsed on the caller's thread, so text that is not a JSON object is
            // logged and dropped before any request is queued. The record {"a":1} passed to
            // uploadApiSituationMetrics(true, ...) becomes a body with kind "api", debug true and
            // data {"a":1}.
            body = new JSONObject().put("kind", kind).put("debug", debug).put("data", new JSONObject(json)).toString();
        } catch (JSONException e) {
            e(TAG, "bad " + kind + " record: " + json, e);
            return;
        }
        if (logFlag) {
            Log.i(TAG, body);
        }
        ExecutorHolder.get().execute(() -> {
            Request request = new Request.Builder()
                    .url(ApiConfig.statsBaseUrl + ApiConfig.metricsUrl)
                    .post(RequestBody.create(body, JSON))
                    .build();
            // try-with-resources closes the response. A non-2xx status or an IOException is only
            // written to logcat.
            try (Response response = HttpClientHolder.getClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    Log.w(TAG, kind + " report refused: HTTP " + response.code());
                }
            } catch (IOException e) {
                Log.w(TAG, kind + " report not sent: " + e.getMessage());
            }
        });
    }
}
