package unnamed;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The app's shared OkHttp client. API calls go through it, so MetricsInterceptor times each of them and reports
 * the result.
 */
public final class HttpClientHolder {

    private static OkHttpClient client;

    private HttpClientHolder() {
    }

    public static synchronized void initHttpClient(Context context) {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new MetricsInterceptor(context, false))
                .build();
    }

    /** The shared client; a plain one when the Application has not set it up. */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
