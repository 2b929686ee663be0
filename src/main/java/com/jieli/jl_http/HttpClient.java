/*
 * Sends signed license and upgrade-file requests to a REST service through Retrofit and reports
 * each result to an IActionListener on the main thread. Each public request method first checks
 * that mHttpApi exists, reads the API key and secret from the app's manifest metadata, and signs a
 * fresh timestamp with JL_MD5. It then enqueues a call that returns the raw body as a String.
 * fromJsonString turns that body into a BaseResponse whose payload type depends on the class
 * passed in, and notifySuccessEvent or notifyErrorEvent posts the outcome. The class keeps one
 * shared instance; checkDeviceLicense updates licenseToken, and release clears the instance so the
 * next getInstance builds a new client.
 */
package com.jieli.jl_http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jieli.jl_http.bean.BaseResponse;
import com.jieli.jl_http.bean.LicenseResponse;
import com.jieli.jl_http.bean.UpgradeResponse;
import com.jieli.jl_http.converter.gson.GsonConverterFactory;
import com.jieli.jl_http.converter.string.StringConverterFactory;
import com.jieli.jl_http.interceptor.HeaderInterceptor;
import com.jieli.jl_http.interceptor.OkHttpLogging;
import com.jieli.jl_http.interfaces.ClientFunc;
import com.jieli.jl_http.interfaces.HttpApi;
import com.jieli.jl_http.interfaces.IActionListener;
import com.jieli.jl_http.util.ApiUtil;
import com.jieli.jl_http.util.Constant;
import com.jieli.jl_http.util.HttpCode;
import com.jieli.jl_http.util.JL_MD5;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import androidx.annotation.NonNull;

/**
 * HTTP 客户端
 */
public class HttpClient extends ClientFunc {
    /**
     * Volatile so the double-checked locking in newInstance never hands another thread a partly
     * built client.
     */
    private static volatile HttpClient instance;
    private Handler mHandler;
    private Retrofit mRetrofit;
    private Context mContext;
    private HttpApi mHttpApi;
    /**
     * Sent with every upgrade-file query; nothing in this class assigns it a value other than the
     * empty string.
     */
    private String token = ""; // 接口通信 令牌
    /**
     * Holds the message of the last successful checkDeviceLicense; stays empty until then.
     */
    private String licenseToken = "";

    /**
     * A null context throws at once, while a null client or Retrofit is replaced by a default
     * built here.
     */
    private HttpClient(Context context, Retrofit retrofit, OkHttpClient okHttpClient) {
        if (null == context)
            throw new NullPointerException("context can not be empty.");
        mContext = context;
        if (null == okHttpClient)
            okHttpClient = getDefaultOkHttpClient();
        if (null == retrofit) {
            String baseUrl = Constant.BASE_URL;
            // Retrofit consults converter factories in the order they are added, so the String
            // factory gets the first chance at every body before Gson does.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(StringConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        } else {
            mRetrofit = retrofit;
        }
        // Bound to the main looper, so listener callbacks run on the UI thread whichever thread
        // OkHttp delivers the response on.
        mHandler = new Handler(Looper.getMainLooper());
        // Builds the HttpApi proxy from whichever Retrofit was chosen above, so a caller-supplied
        // Retrofit decides the base URL and converters.
        mHttpApi = mRetrofit.create(HttpApi.class);
    }

    /**
     * 从json字符串中获取响应对象
     * @param jsonString json字符串
     * @param clazz 需要解析的泛型类型
     * @return 响应参数
     */
    private BaseResponse fromJsonString(String jsonString, Class clazz) {
        // Returns null for an empty body or any parse failure; every caller reports null as error
        // 1004.
        if (ApiUtil.checkIsEmpty(jsonString)) return null;
        try {
            TypeToken typeToken;
            // Picks the payload type: UpgradeResponse.class yields an array payload,
            // LicenseResponse.class a single object, and any other class, such as String.class, a
            // plain string message.
            if (clazz.equals(UpgradeResponse.class)) {
                typeToken = new TypeToken<BaseResponse<UpgradeResponse[]>>() {
                };
            } else if (clazz.equals(LicenseResponse.class)) {
                typeToken = new TypeToken<BaseResponse<LicenseResponse>>() {
                };
            } else {
                typeToken = new TypeToken<BaseResponse<String>>() {
                };
            }
            return new GsonBuilder().create().fromJson(jsonString, typeToken.getType());
        } catch (Exception e) {
            // Any mismatch between the JSON and the chosen type ends up here, so a wrong guess
            // becomes null rather than an exception for the caller.
            e.printStackTrace();
            return null;
        }
    }

    public static HttpClient getInstance(Context context) {
        // Passes nulls, so the first call builds the default OkHttpClient and Retrofit.
        return newInstance(context, null, null);
    }

    /**
     * Once the instance exists, later calls return it unchanged, and the Retrofit and OkHttpClient
     * arguments they pass are ignored.
     */
    public static HttpClient newInstance(Context context, Retrofit retrofit, OkHttpClient okHttpClient) {
        if (null == instance) {
            synchronized (HttpClient.class) {
                if (null == instance) {
                    instance = new HttpClient(context, retrofit, okHttpClient);
                }
            }
        }
        return instance;
    }

    /**
     * Always posts, even from the main thread, so the listener runs after the current call
     * returns; a null listener is dropped silently, and message may be null.
     */
    private <T> void notifyErrorEvent(IActionListener<T> listener, int code, String message) {
        if (null != mHandler) {
            mHandler.post(() -> {
                if (null != listener) {
                    listener.onError(code, message);
                }
            });
        }
    }

    private <T> void notifySuccessEvent(IActionListener<T> listener, T data) {
        if (null != mHandler) {
            mHandler.post(() -> {
                if (null != listener) {
                    listener.onSuccess(data);
                }
            });
        }
    }

    @Override
    public void checkDeviceLicense(String uuid, IActionListener<String> listener) {
        // Same guard in every request method: with no API proxy, the request fails early with
        // 1000.
        if (null == mHttpApi) {
            notifyErrorEvent(listener, 1000, HttpCode.translateErrorMsg(1000));
            return;
        }
        String apiKey = ApiUtil.getMetaMsg(mContext, "com.jieli.api_key");
        String secretKey = ApiUtil.getMetaMsg(mContext, "com.jieli.api_secret_key");
        String timestamp = JL_MD5.getJLTimestamp();
        // Only the API key and uuid are checked here; an empty secret still yields a signature.
        if (ApiUtil.checkIsEmpty(apiKey) || ApiUtil.checkIsEmpty(uuid)) {
            notifyErrorEvent(listener, 1001, HttpCode.translateErrorMsg(1001));
            return;
        }
        // The server is sent the same timestamp used to build this signature, so key, secret and
        // timestamp must stay in step.
        String signature = JL_MD5.getJLNonce(apiKey, secretKey, timestamp);
        mHttpApi.checkDeviceLicense(apiKey, signature, timestamp, uuid).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Response.isSuccessful means an HTTP 2xx status; BaseResponse.isSuccessful below
                // is the service's own status inside the body.
                if (response.isSuccessful()) {
                    BaseResponse<String> baseResponse = fromJsonString(response.body(), String.class);
                    if (null != baseResponse) {
                        if (baseResponse.isSuccessful()) {
                            // Stored before posting, so getLicenseToken already returns the new
                            // value when onSuccess runs.
                            licenseToken = baseResponse.getMessage();
                            notifySuccessEvent(listener, licenseToken);
                        } else {
                            String error = baseResponse.getMessage();
                            notifyErrorEvent(listener, baseResponse.getStatus(), error);
                        }
                    } else {
                        notifyErrorEvent(listener, 1004, HttpCode.translateErrorMsg(1004));
                    }
                } else {
                    // Non-2xx statuses are reported as 1003 with the HTTP code in the text, for
                    // example "response code : 404".
                    notifyErrorEvent(listener, 1003, "response code : " + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Transport failures such as a timeout or a refused connection arrive here as
                // 1002, carrying the throwable's message, which may be null.
                notifyErrorEvent(listener, 1002, t.getMessage());
            }
        });
    }

    @Override
    public void gainRealLicense(String uuid, String license, IActionListener<LicenseResponse> listener) {
        if (null == mHttpApi) {
            notifyErrorEvent(listener, 1000, HttpCode.translateErrorMsg(1000));
            return;
        }
        String apiKey = ApiUtil.getMetaMsg(mContext, "com.jieli.api_key");
        String secretKey = ApiUtil.getMetaMsg(mContext, "com.jieli.api_secret_key");
        if (ApiUtil.checkIsEmpty(apiKey) || ApiUtil.checkIsEmpty(uuid)) {
            notifyErrorEvent(listener, 1001, HttpCode.translateErrorMsg(1001));
            return;
        }
        // Checked after the key and uuid, so when both checks fail the caller gets 1001, not 1005.
        if (ApiUtil.checkIsEmpty(license)) {
            notifyErrorEvent(listener, 1005, HttpCode.translateErrorMsg(1005));
            return;
        }
        String timestamp = JL_MD5.getJLTimestamp();
        String signature = JL_MD5.getJLNonce(apiKey, secretKey, timestamp);
        mHttpApi.gainRealLicense(apiKey, signature, timestamp, uuid, license).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    // Raw type because the payload's type depends on the branch: a LicenseResponse
                    // on success, and on failure a message read as a String.
                    BaseResponse baseResponse = fromJsonString(response.body(), LicenseResponse.class);
                    if (null != baseResponse) {
                        if (baseResponse.isSuccessful()) {
                            LicenseResponse licenseResponse = (LicenseResponse) baseResponse.getMessage();
                            notifySuccessEvent(listener, licenseResponse);
                        } else {
                            String error = (String) baseResponse.getMessage();
                            notifyErrorEvent(listener, baseResponse.getStatus(), error);
                        }
                    } else {
                        notifyErrorEvent(listener, 1004, HttpCode.translateErrorMsg(1004));
                    }
                } else {
                    notifyErrorEvent(listener, 1003, "response code : " + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                notifyErrorEvent(listener, 1002, t.getMessage());
            }
        });
    }

    /**
     * 获取默认的okHttpClient
     *
     * @return okHttpClient
     */
    public OkHttpClient getDefaultOkHttpClient() {
        // One value of 5 seconds serves as the connect, read and write timeout.
        int networkTimeOut = 5;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new OkHttpLogging());
        // set the output log level
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Keeps up to 5 idle connections for 30 seconds; the logging interceptor is added first,
        // so it sees each request before HeaderInterceptor handles it.
        return new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(5, 30, TimeUnit.SECONDS))
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new HeaderInterceptor())
                .connectTimeout(networkTimeOut, TimeUnit.SECONDS)
                .readTimeout(networkTimeOut, TimeUnit.SECONDS)
                .writeTimeout(networkTimeOut, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Empty until checkDeviceLicense succeeds; after that it holds the last token received.
     */
    public String getLicenseToken() {
        return licenseToken;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    public String getToken() {
        return token;
    }

    @Override
    public void notifyServerLicenseNotMatch(String uuid, String serverLicense, String deviceLicense, String errorInfo, IActionListener<String> listener) {
        if (null == mHttpApi) {
            notifyErrorEvent(listener, 1000, HttpCode.translateErrorMsg(1000));
            return;
        }
        String apiKey = ApiUtil.getMetaMsg(mContext, "com.jieli.api_key");
        String secretKey = ApiUtil.getMetaMsg(mContext, "com.jieli.api_secret_key");
        // All five values are required; any one empty fails with 1001 before a request is sent.
        if (ApiUtil.checkIsEmpty(apiKey)
                || ApiUtil.checkIsEmpty(uuid)
                || ApiUtil.checkIsEmpty(serverLicense)
                || ApiUtil.checkIsEmpty(deviceLicense)
                || ApiUtil.checkIsEmpty(errorInfo)) {
            notifyErrorEvent(listener, 1001, HttpCode.translateErrorMsg(1001));
            return;
        }
        String timestamp = JL_MD5.getJLTimestamp();
        String signature = JL_MD5.getJLNonce(apiKey, secretKey, timestamp);
        mHttpApi.notifyServerLicenseNotMatch(apiKey, signature, timestamp, uuid, serverLicense, deviceLicense, errorInfo).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    BaseResponse<String> baseResponse = fromJsonString(response.body(), String.class);
                    if (null != baseResponse) {
                        if (baseResponse.isSuccessful()) {
                            String res = baseResponse.getMessage();
                            notifySuccessEvent(listener, res);
                        } else {
                            String error = baseResponse.getMessage();
                            notifyErrorEvent(listener, baseResponse.getStatus(), error);
                        }
                    } else {
                        notifyErrorEvent(listener, 1004, HttpCode.translateErrorMsg(1004));
                    }
                } else {
                    notifyErrorEvent(listener, 1003, "response code : " + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                notifyErrorEvent(listener, 1002, t.getMessage());
            }
        });
    }

    /**
     * The signed parameters, the token field, the device model and the user id all go into one
     * query whose success payload is an array of UpgradeResponse.
     */
    @Override
    public void queryUpgradeFile(String deviceModel, String userId, IActionListener<UpgradeResponse[]> listener) {
        if (null == mHttpApi) {
            notifyErrorEvent(listener, 1000, HttpCode.translateErrorMsg(1000));
            return;
        }
        String apiKey = ApiUtil.getMetaMsg(mContext, "com.jieli.api_key");
        String secretKey = ApiUtil.getMetaMsg(mContext, "com.jieli.api_secret_key");
        String timestamp = JL_MD5.getJLTimestamp();
        if (ApiUtil.checkIsEmpty(apiKey) || ApiUtil.checkIsEmpty(deviceModel) || ApiUtil.checkIsEmpty(userId)) {
            notifyErrorEvent(listener, 1001, HttpCode.translateErrorMsg(1001));
            return;
        }
        String signature = JL_MD5.getJLNonce(apiKey, secretKey, timestamp);
        mHttpApi.queryUpgradeFile(apiKey, signature, timestamp, token, deviceModel, userId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    // First tries the array payload; a body whose message is a string, as in an
                    // error reply, makes that parse fail and return null.
                    BaseResponse baseResponse = fromJsonString(response.body(), UpgradeResponse.class);
                    if (null == baseResponse) {
                        // Re-parses as a string message so the service's own error status and text
                        // can be passed on.
                        baseResponse = fromJsonString(response.body(), String.class);
                        // A string payload marked successful has no upgrade array to deliver, so
                        // it is treated as unparseable and reported as 1004.
                        if (null != baseResponse && baseResponse.isSuccessful()) baseResponse = null;
                    }
                    if (null != baseResponse) {
                        if (baseResponse.isSuccessful()) {
                            UpgradeResponse[] upgradeResponses = (UpgradeResponse[]) baseResponse.getMessage();
                            notifySuccessEvent(listener, upgradeResponses);
                        } else {
                            // The payload may be either an array or a string at this point, so
                            // anything that is not a String is passed on as a null message.
                            String error = baseResponse.getMessage() instanceof String ? (String) baseResponse.getMessage() : null;
                            notifyErrorEvent(listener, baseResponse.getStatus(), error);
                        }
                    } else {
                        notifyErrorEvent(listener, 1004, HttpCode.translateErrorMsg(1004));
                    }
                } else {
                    notifyErrorEvent(listener, 1003, "response code : " + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                notifyErrorEvent(listener, 1002, t.getMessage());
            }
        });
    }

    public void release() {
        // Removes queued posts, so callbacks already waiting on the handler never reach their
        // listeners.
        mHandler.removeCallbacksAndMessages(null);
        mContext = null;
        // Clearing the singleton makes the next getInstance or newInstance build a new client with
        // a fresh handler and Retrofit.
        instance = null;
    }
}
