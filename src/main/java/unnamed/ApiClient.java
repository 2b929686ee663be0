/*
 * Keeps one Retrofit instance and the two service proxies created from it, all guarded by the
 * class lock. retrofit() rebuilds the instance whenever HttpClientHolder now returns a different
 * client than the one it was built with. It then clears the cached services so the getters
 * recreate them on the new instance. Each getter calls retrofit() first, so a client swap takes
 * effect on the next call.
 */
package unnamed;

import com.aldazo.contutor.net.api.AiApiService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit services of the app's server (ApiConfig.baseApi), on the shared OkHttp client so every call is timed
 * by MetricsInterceptor.
 */
public final class ApiClient {

    private static Retrofit retrofit;
    private static ApiService apiService;
    private static AiApiService aiApiService;

    private ApiClient() {
    }

    private static synchronized Retrofit retrofit() {
        // Identity check: callFactory is the client passed to client(), so replacing the holder's
        // client forces a rebuild on the next call.
        if (retrofit == null || retrofit.callFactory() != HttpClientHolder.getClient()) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.baseApi)
                    .client(HttpClientHolder.getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            // Without clearing these, the getters would keep returning proxies bound to the old
            // client.
            apiService = null;
            aiApiService = null;
        }
        return retrofit;
    }

    public static synchronized ApiService getApiService() {
        // The getter and retrofit() share the class lock, which is reentrant, so a rebuild and the
        // service lookup happen atomically.
        Retrofit r = retrofit();
        if (apiService == null) {
            apiService = r.create(ApiService.class);
        }
        return apiService;
    }

    public static synchronized AiApiService getAiApiService() {
        Retrofit r = retrofit();
        if (aiApiService == null) {
            aiApiService = r.create(AiApiService.class);
        }
        return aiApiService;
    }
}
