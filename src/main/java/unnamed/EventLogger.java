package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the app's events and uploads its log file to the statistics service. Each report carries the app tag, uid,
 * language, device mac, encoded device project and app version given to the init calls.
 */
public final class EventLogger {

    private static final String TAG = "EventLogger";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /** Where one kind of report goes and who sends it. */
    private static final class Config {
        final String url;
        final String appTag, uid, language, mac, dev, apkVer;

        Config(String baseUrl, String path, String appTag, String uid, String language, String mac, String dev, String apkVer) {
            this.url = baseUrl + path;
            this.appTag = appTag;
            this.uid = uid;
            this.language = language;
            this.mac = mac;
            this.dev = dev;
            this.apkVer = apkVer;
        }
    }

    private static volatile Config eventConfig;
    private static volatile Config logConfig;

    private EventLogger() {
    }

    /** Sets where events go and reports the app's start. */
    public static void initEventConfig(String baseUrl, String path, String appTag, String uid, String language,
                                       String mac, String dev, String apkVer) {
        eventConfig = new Config(baseUrl, path, appTag, uid, language, mac, dev, apkVer);
        report("app_start");
    }

    public static void initLogConfig(String baseUrl, String path, String appTag, String uid, String language,
                                     String mac, String dev, String apkVer) {
        logConfig = new Config(baseUrl, path, appTag, uid, language, mac, dev, apkVer);
    }

    /** Posts one event record {"kind":"event","event":name, ...} in the background. */
    private static void report(String event) {
        Config c = eventConfig;
        if (c == null) {
            return;
        }
        final String body;
        try {
            body = new JSONObject().put("kind", "event").put("event", event).put("appTag", c.appTag).put("uid", c.uid)
                    .put("language", c.language).put("mac", c.mac).put("dev", c.dev).put("apkVer", c.apkVer)
                    .put("time", System.currentTimeMillis()).toString();
        } catch (JSONException e) {
            Log.w(TAG, "event not built", e);
            return;
        }
        send(new Request.Builder().url(c.url).post(RequestBody.create(body, JSON)).build(), "event " + event);
    }

    /**
     * Uploads the file as multipart form data (the sender's fields plus part "file") in the background. The file is
     * read when the upload starts, so lines appended meanwhile go with the next upload.
     */
    public static void uploadLogFileAsync(File file) {
        Config c = logConfig;
        if (c == null || file == null || !file.exists()) {
            return;
        }
        ExecutorHolder.get().execute(() -> {
            byte[] content;
            try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                content = source.readByteArray();
            } catch (IOException e) {
                Log.w(TAG, "log file not read: " + e.getMessage());
                return;
            }
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("appTag", c.appTag).addFormDataPart("uid", c.uid)
                    .addFormDataPart("language", c.language).addFormDataPart("mac", c.mac)
                    .addFormDataPart("dev", c.dev).addFormDataPart("apkVer", c.apkVer)
                    .addFormDataPart("file", file.getName(), RequestBody.create(content, MediaType.get("text/plain")))
                    .build();
            execute(new Request.Builder().url(c.url).post(body).build(), "log upload");
        });
    }

    private static void send(Request request, String what) {
        ExecutorHolder.get().execute(() -> execute(request, what));
    }

    private static void execute(Request request, String what) {
        try (Response response = HttpClientHolder.getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                Log.w(TAG, what + " refused: HTTP " + response.code());
            }
        } catch (IOException e) {
            Log.w(TAG, what + " not sent: " + e.getMessage());
        }
    }
}
