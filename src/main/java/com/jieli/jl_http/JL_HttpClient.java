/*
 * Wraps a Retrofit service in a process-wide singleton client whose calls run asynchronously and
 * report through listener callbacks: radio login, region and station listing, OTA lookups, product
 * configuration paging, log uploads and file downloads. Every request method first checks that the
 * service exists, then obtains it through apiFor, which rebuilds the shared Retrofit and service
 * when the requested base URL differs from the current one. Responses arrive as raw strings, are
 * parsed with Gson or HttpUtil.parseJsonData, and are accepted only when the body's code is 200 or
 * 0. Call init with a Context before the first getInstance unless a custom OkHttpClient is
 * supplied, because the default client needs that Context.
 */
package com.jieli.jl_http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jieli.jl_http.bean.AppInfo;
import com.jieli.jl_http.bean.DeviceInfo;
import com.jieli.jl_http.bean.JL_Response;
import com.jieli.jl_http.bean.LogResponse;
import com.jieli.jl_http.bean.NetRadioListInfo;
import com.jieli.jl_http.bean.NetRadioLoginInfo;
import com.jieli.jl_http.bean.NetRadioLoginResponse;
import com.jieli.jl_http.bean.NetRadioRegionInfo;
import com.jieli.jl_http.bean.NetRadioResponse;
import com.jieli.jl_http.bean.OtaMessage;
import com.jieli.jl_http.bean.ProductDesignMessage;
import com.jieli.jl_http.converter.gson.GsonConverterFactory;
import com.jieli.jl_http.converter.string.StringConverterFactory;
import com.jieli.jl_http.interceptor.HeaderInterceptor;
import com.jieli.jl_http.interceptor.OkHttpLogging;
import com.jieli.jl_http.interceptor.RefreshTokenInterceptor;
import com.jieli.jl_http.interfaces.IActionListener;
import com.jieli.jl_http.interfaces.IDownloadListener;
import com.jieli.jl_http.interfaces.JL_HttpApi;
import com.jieli.jl_http.interfaces.JL_HttpApiBase;
import com.jieli.jl_http.util.ApiUtil;
import com.jieli.jl_http.util.Constant;
import com.jieli.jl_http.util.HandlerUtil;
import com.jieli.jl_http.util.HttpCode;
import com.jieli.jl_http.util.HttpUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import androidx.annotation.NonNull;
import android.annotation.SuppressLint;
import org.jetbrains.annotations.NotNull;

/**
 * 网络请求客户端
 */
public class JL_HttpClient extends JL_HttpApiBase {
    /**
     * Single shared instance; volatile so the double-checked locking in newInstance publishes a
     * fully built client to other threads.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile JL_HttpClient instance;
    /**
     * Context kept statically so the constructor can build the default OkHttpClient; init sets it
     * and release clears it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    /**
     * Current Retrofit, replaced by changeBaseUrl whenever a request targets a different base URL;
     * all request methods share it.
     */
    private Retrofit mRetrofit;
    /**
     * Service proxy created from mRetrofit; it is recreated together with mRetrofit, so the two
     * always point at the same base URL.
     */
    private JL_HttpApi mJLHttpApi;

    /**
     * A null client is replaced by the default one, which throws if mContext is still null; a
     * supplied Retrofit is used as is and the client argument then has no further effect.
     */
    private JL_HttpClient(Retrofit retrofit, OkHttpClient client) {
        if (client == null) {
            client = getDefaultOkHttpClient(mContext);
        }
        if (retrofit == null) {
            // The string converter is registered before the Gson one, so String return types in
            // the service are handled as raw text, which the request methods then parse
            // themselves.
            this.mRetrofit = new Retrofit.Builder()
                    .baseUrl(Constant.BASE_URL_JL)
                    .addConverterFactory(StringConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client).build();
        } else {
            this.mRetrofit = retrofit;
        }
        mJLHttpApi = this.mRetrofit.create(JL_HttpApi.class);
    }

    /**
     * The context must be stored before getInstance, because a first getInstance builds the
     * default client from mContext.
     */
    public static void init(@NonNull Context context) {
        JL_HttpClient.mContext = context;
        JL_HttpClient.getInstance();
    }

    /**
     * Reports true only when both the instance and the context are present, so it returns false
     * again after release.
     */
    public static boolean isInit() {
        return instance != null && mContext != null;
    }

    /**
     * 获取接入库实例
     */
    public static JL_HttpClient getInstance() {
        // Creates the instance with the default Retrofit and client on first use; later calls
        // return the existing instance.
        return newInstance(null, null);
    }

    /**
     * 获取库版本号
     */
    public static int getLibVersionCode() {
        return 10200;
    }

    /**
     * 获取库版本名称
     */
    public static String getLibVersionName() {
        return "1.2.0";
    }

    /**
     * 使用Retrofit实例与OkHttpClient实例构造接入库实例
     *
     * @param retrofit   Retrofit实例，如果为null，则使用默认的Retrofit，如果不为null，请确保该Retrofit已经设置过BaseUrl(baseUrl不能为null)
     * @param okHttpClient 自定义的OkHttpClient，如果为null，则使用默认配置的OkHttpClient
     */

    public static JL_HttpClient newInstance(Retrofit retrofit, OkHttpClient okHttpClient) {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from building two clients. Once an instance exists, the
        // arguments are ignored.
        if (instance == null) {
            synchronized (JL_HttpClient.class) {
                if (instance == null) {
                    instance = new JL_HttpClient(retrofit, okHttpClient);
                }
            }
        }
        return JL_HttpClient.instance;
    }

    /**
     * 根据BaseUrl值切换Retrofit实例,已经被new的Retrofit实例会重置
     *
     * @param url BaseUrl值
     **/
    private void changeBaseUrl(String url) {
        // A null URL keeps the current base URL. An equal URL also returns early, so repeated
        // calls to the same server reuse the existing Retrofit and service.
        if (url == null) return;
        String baseUrl = mRetrofit.baseUrl().toString();
        if (baseUrl.equals(url)) return;
        // newBuilder keeps the converters and the client, so only the base URL changes; the old
        // service is dropped and a new one is created for the new URL.
        mRetrofit = mRetrofit.newBuilder().baseUrl(url).build();
        mJLHttpApi = mRetrofit.create(JL_HttpApi.class);
    }

    /**
     * Synchronized so the switch and the read happen together: a caller receives the service for
     * the URL it asked for, even if another thread switches it right afterwards. The returned
     * object stays bound to that URL for the caller's request.
     */
    private synchronized JL_HttpApi apiFor(String url) {
        changeBaseUrl(url);
        return mJLHttpApi;
    }

    /**
     * Each notify helper hands the callback to HandlerUtil.post instead of calling the listener on
     * the current thread, and tolerates a null listener.
     */
    private void notifyProgress(IDownloadListener listener, float percent) {
        HandlerUtil.post(() -> {
            if (listener != null) listener.onProgress(percent);
        });
    }

    private void notifyDownloadStart(IDownloadListener listener, String url) {
        HandlerUtil.post(() -> {
            if (listener != null) listener.onStart(url);
        });
    }

    private void notifyDownloadStop(IDownloadListener listener, String savePath) {
        HandlerUtil.post(() -> {
            if (listener != null) listener.onStop(savePath);
        });
    }

    private void notifyErrorEvent(IDownloadListener listener, int errorCode, String errorMsg) {
        HandlerUtil.post(() -> {
            if (listener != null) listener.onError(errorCode, errorMsg);
        });
    }

    @Override
    public void downloadFile(String url, String outputPath, IDownloadListener listener) {
        // Error codes here follow the same scheme as the other requests: 1000 when no service
        // exists, 1001 for empty arguments, 1003 for a non-success HTTP status, 1002 for a
        // transport failure.
        if (mJLHttpApi == null) {
            notifyErrorEvent(listener, 1000, HttpCode.translateErrorMsg(1000));
            return;
        }
        if (ApiUtil.checkIsEmpty(url) || ApiUtil.checkIsEmpty(outputPath)) {
            notifyErrorEvent(listener, 1001, HttpCode.translateErrorMsg(1001));
            return;
        }
        // The start event is sent before the request is queued, so a listener always sees onStart
        // before any error coming from the network.
        notifyDownloadStart(listener, url);
        // Uses the current service without apiFor, so no base URL switch happens for downloads.
        mJLHttpApi.downloadFileByUrl(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The body is written on a separate thread because reading the stream blocks;
                    // that thread owns the body and closes it.
                    new WriteDataToFile(response.body(), outputPath, listener).start();
                } else {
                    notifyErrorEvent(listener, 1003, "response code : " + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                notifyErrorEvent(listener, 1002, t.getMessage());
            }
        });
    }

    /**
     * 获取库内置的默认的OkHttpClient实例
     *
     * @param context 上下文-用于刷新Token
     */
    public OkHttpClient getDefaultOkHttpClient(Context context) {
        // A null context fails at once instead of inside RefreshTokenInterceptor later.
        if (context == null) throw new NullPointerException("Context is null.");
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new OkHttpLogging());//实例化日志拦截器
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);//设置拦截器的日志级别
        // Interceptors run in the order added, so the logging interceptor sees each request before
        // the header and token interceptors change it. The pool keeps up to 5 idle connections for
        // 30 seconds, and each connect, read and write phase times out after 5 seconds.
        return new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(5, 30, TimeUnit.SECONDS))
                .addInterceptor(loggingInterceptor)//日志拦截器
                .addInterceptor(new HeaderInterceptor())//请求头拦截器
                .addInterceptor(new RefreshTokenInterceptor(context))//刷新Token拦截器
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 获取库内置的默认的Retrofit实例
     *
     * @return {@link Retrofit} 内置的Retrofit
     */
    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    /**
     * 登录net_radio服务器
     *
     * @param userName 用户名
     * @param password 密码
     */
    @Override
    public void loginNetRadioServer(final String userName, final String password, final IActionListener<NetRadioLoginResponse<NetRadioLoginInfo>> listener) {
        // The service can only be null if construction failed partway; this guard turns that case
        // into error 1000 instead of an exception.
        if (mJLHttpApi == null) {
            HttpUtil.notifyErrorEvent(listener, 1000, HttpCode.translateErrorMsg(1000));
            return;
        }
        // Switches the shared Retrofit to the radio server, so a later request to another server
        // switches it back.
        JL_HttpApi api = apiFor(Constant.BASE_URL_JL_NET_RADIO);
        api.loginNetRadioServer(userName, password, "mobile").enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    String res = response.body();
                    // A TypeToken is needed because the generic response type cannot be given as a
                    // plain class; Gson reads its type argument to fill the nested login info.
                    Type type = new TypeToken<NetRadioLoginResponse<NetRadioLoginInfo>>() {
                    }.getType();
                    // Gson returns null for a null or empty body, which leads to error 1004 below
                    // rather than an exception.
                    NetRadioLoginResponse<NetRadioLoginInfo> loginResponse = gson.fromJson(res, type);
                    if (loginResponse != null) {
                        // Both 200 and 0 count as success in the body code, matching every other
                        // parser in this class; any other code is reported as 1007 with the parsed
                        // response discarded.
                        if (loginResponse.getCode() == 200 || loginResponse.getCode() == 0) {
                            HttpUtil.notifySuccessEvent(listener, loginResponse);
                        } else {
                            HttpUtil.notifyErrorEvent(listener, 1007, HttpCode.translateErrorMsg(1007));
                        }
                    } else {
                        HttpUtil.notifyErrorEvent(listener, 1004, HttpCode.translateErrorMsg(1004));
                    }
                } else {
                    // The HTTP status is passed in the message text, so listeners can tell status
                    // failures apart from transport failures, which carry the exception message
                    // under 1002.
                    HttpUtil.notifyErrorEvent(listener, 1003, "response code : " + response.code());
                }
            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                Log.w("net_radio", "onFailure: " + t.getMessage());
                HttpUtil.notifyErrorEvent(listener, 1002, t.getMessage());
            }
        });
    }

    /**
     * 释放
     */
    public void release() {
        // Clears only the static references; objects already obtained by callers keep working, and
        // the next getInstance builds a new client, which again needs init for the default
        // configuration.
        mContext = null;
        instance = null;
    }

    /**
     * 根据区域获取电台列表
     *
     * @param region 区域
     */
    @Override
    public void requestNetRadioListByRegion(final String region, final IActionListener<NetRadioResponse<NetRadioListInfo>> listener) {
        if (mJLHttpApi == null) {
            HttpUtil.notifyErrorEvent(listener, 1000, HttpCode.translateErrorMsg(1000));
            return;
        }
        // Same parsing and code scheme as the login request: 1004 for an unparsable empty body,
        // 1007 for a body code other than 200 or 0.
        JL_HttpApi api = apiFor(Constant.BASE_URL_JL_NET_RADIO);
        api.requestNetRadioListByRegion(region).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    String res = response.body();
                    Type type = new TypeToken<NetRadioResponse<NetRadioListInfo>>() {
                    }.getType();
                    NetRadioResponse<NetRadioListInfo> listResponse = gson.fromJson(res, type);
                    if (listResponse != null) {
                        if (listResponse.getCode() == 200 || listResponse.getCode() == 0) {
                            HttpUtil.notifySuccessEvent(listener, listResponse);
                        } else {
                            HttpUtil.notifyErrorEvent(listener, 1007, HttpCode.translateErrorMsg(1007));
                        }
                    } else {
                        HttpUtil.notifyErrorEvent(listener, 1004, HttpCode.translateErrorMsg(1004));
                    }
                } else {
                    HttpUtil.notifyErrorEvent(listener, 1003, "response code : " + response.code());
                }
            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                HttpUtil.notifyErrorEvent(listener, 1002, t.getMessage());
            }
        });
    }

    /**
     * 获取区域
     */
    @Override
    public void requestNetRadioRegions(final IActionListener<NetRadioResponse<NetRadioRegionInfo>> listener) {
        if (mJLHttpApi == null) {
            HttpUtil.notifyErrorEvent(listener, 1000, HttpCode.translateErrorMsg(1000));
            return;
        }
        // Uses the radio base URL like the other radio requests, so calls to the same server do
        // not rebuild Retrofit.
        JL_HttpApi api = apiFor(Constant.BASE_URL_JL_NET_RADIO);
        api.requestNetRadioRegions().enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    String res = response.body();
                    Type type = new TypeToken<NetRadioResponse<NetRadioRegionInfo>>() {
                    }.getType();
                    NetRadioResponse<NetRadioRegionInfo> regionResponse = gson.fromJson(res, type);
                    if (regionResponse != null) {
                        if (regionResponse.getCode() == 200 || regionResponse.getCode() == 0) {
                            HttpUtil.notifySuccessEvent(listener, regionResponse);
                        } else {
                            HttpUtil.notifyErrorEvent(listener, 1007, HttpCode.translateErrorMsg(1007));
                        }
                    } else {
                        HttpUtil.notifyErrorEvent(listener, 1004, HttpCode.translateErrorMsg(1004));
                    }
                } else {
                    HttpUtil.notifyErrorEvent(listener, 1003, "response code : " + response.code());
                }
            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                HttpUtil.notifyErrorEvent(listener, 1002, t.getMessage());
            }
        });
    }

    /**
     * 请求OTA文件
     *
     * @param deviceId   设备id
     * @param deviceType 设备类型
     * @param company    厂组ID
     */
    @Override
    public void requestOTAFile(final String deviceId, final String deviceType, final String company, final IActionListener<OtaMessage> listener) {
        if (mJLHttpApi == null) {
            HttpUtil.notifyErrorEvent(listener, 1000, HttpCode.translateErrorMsg(1000));
            return;
        }
        // apiFor runs before argument validation, so the base URL switches even when the request
        // is then rejected with 1001.
        JL_HttpApi api = apiFor(Constant.BASE_URL_JL);
        if (ApiUtil.checkIsEmpty(deviceId) || ApiUtil.checkIsEmpty(deviceType) || ApiUtil.checkIsEmpty(company)) {
            HttpUtil.notifyErrorEvent(listener, 1001, HttpCode.translateErrorMsg(1001));
            return;
        }
        api.requestOTAFile(deviceId, deviceType, company).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    // parseJsonData returns a JL_Response whose data is typed as Object; the
                    // instanceof check guards the cast, and a data value of any other type counts
                    // as error 1007.
                    JL_Response otaMessage = HttpUtil.parseJsonData(response.body(), OtaMessage.class);
                    if (otaMessage != null) {
                        if ((otaMessage.getCode() == 200 || otaMessage.getCode() == 0)
                                && otaMessage.getData() instanceof OtaMessage) {
                            OtaMessage message = (OtaMessage) otaMessage.getData();
                            HttpUtil.notifySuccessEvent(listener, message);
                        } else {
                            HttpUtil.notifyErrorEvent(listener, 1007, HttpCode.translateErrorMsg(1007));
                        }
                    } else {
                        HttpUtil.notifyErrorEvent(listener, 1004, HttpCode.translateErrorMsg(1004));
                    }
                } else {
                    HttpUtil.notifyErrorEvent(listener, 1003, "response code : " + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                HttpUtil.notifyErrorEvent(listener, 1002, t.getMessage());
            }
        });
    }

    @Override
    public void requestOTAFileByV2(final String deviceId, final String deviceType, final String company, final String token, final IActionListener<OtaMessage> listener) {
        if (mJLHttpApi == null) {
            HttpUtil.notifyErrorEvent(listener, 1000, HttpCode.translateErrorMsg(1000));
            return;
        }
        JL_HttpApi api = apiFor(Constant.BASE_URL_JL);
        // The token is checked with TextUtils.isEmpty while the other three use
        // ApiUtil.checkIsEmpty; any empty value rejects the request with 1001 before it is sent.
        if (ApiUtil.checkIsEmpty(deviceId) || ApiUtil.checkIsEmpty(deviceType) || ApiUtil.checkIsEmpty(company) || TextUtils.isEmpty(token)) {
            HttpUtil.notifyErrorEvent(listener, 1001, HttpCode.translateErrorMsg(1001));
            return;
        }
        api.requestOTAFileByV2(deviceId, deviceType, company, token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    JL_Response otaMessage = HttpUtil.parseJsonData(response.body(), OtaMessage.class);
                    if (otaMessage != null) {
                        if ((otaMessage.getCode() == 200 || otaMessage.getCode() == 0)
                                && otaMessage.getData() instanceof OtaMessage) {
                            OtaMessage message = (OtaMessage) otaMessage.getData();
                            HttpUtil.notifySuccessEvent(listener, message);
                        } else {
                            HttpUtil.notifyErrorEvent(listener, 1007, HttpCode.translateErrorMsg(1007));
                        }
                    } else {
                        HttpUtil.notifyErrorEvent(listener, 1004, HttpCode.translateErrorMsg(1004));
                    }
                } else {
                    HttpUtil.notifyErrorEvent(listener, 1003, "response code : " + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                HttpUtil.notifyErrorEvent(listener, 1002, t.getMessage());
            }
        });
    }

    /**
     * 请求产测设备配置列表
     *
     * @param page     页码，下标0
     * @param pageSize 每页大小
     */
    @Override
    public void requestProductDesign(int page, int pageSize, final IActionListener<List<ProductDesignMessage>> listener) {
        if (mJLHttpApi == null) {
            HttpUtil.notifyErrorEvent(listener, 1000, HttpCode.translateErrorMsg(1000));
            return;
        }
        JL_HttpApi api = apiFor(Constant.BASE_URL_JL);
        // Page numbering starts at 0, so page 0 and size 0 are accepted and only negative values
        // are rejected.
        if (page < 0 || pageSize < 0) {
            HttpUtil.notifyErrorEvent(listener, 1001, HttpCode.translateErrorMsg(1001));
            return;
        }

        api.requestProductDesign(page, pageSize).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    JL_Response designResponse = HttpUtil.parseJsonData(response.body(), ProductDesignMessage.class);
                    if (designResponse != null) {
                        if ((designResponse.getCode() == 200 || designResponse.getCode() == 0)
                                && designResponse.getData() instanceof ProductDesignMessage[]) {
                            ProductDesignMessage[] messages = (ProductDesignMessage[]) designResponse.getData();
                            // Arrays.asList gives a fixed-size list backed by the array, so
                            // listeners cannot add or remove elements from it.
                            HttpUtil.notifySuccessEvent(listener, Arrays.asList(messages));
                        } else {
                            HttpUtil.notifyErrorEvent(listener, 1007, HttpCode.translateErrorMsg(1007));
                        }
                    } else {
                        HttpUtil.notifyErrorEvent(listener, 1004, HttpCode.translateErrorMsg(1004));
                    }
                } else {
                    HttpUtil.notifyErrorEvent(listener, 1003, "response code : " + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                HttpUtil.notifyErrorEvent(listener, 1002, t.getMessage());
            }
        });
    }

    /**
     * 同步登录net_radio服务器
     *
     * @param userName 用户名
     * @param password 密码
     */
    @Override
    public NetRadioLoginResponse<NetRadioLoginInfo> synLoginNetRadioServer(final String userName, final String password) {
        // Blocking variant of loginNetRadioServer: execute runs on the calling thread, so it must
        // not be called on the Android main thread. It returns null for every failure, with no
        // code to say which one.
        if (mJLHttpApi == null) return null;
        JL_HttpApi api = apiFor(Constant.BASE_URL_JL_NET_RADIO);
        try {
            Response<String> response = api.loginNetRadioServer(userName, password, "mobile").execute();
            if (response.isSuccessful()) {
                Gson gson = new Gson();
                String res = response.body();
                Type type = new TypeToken<NetRadioLoginResponse<NetRadioLoginInfo>>() {
                }.getType();
                NetRadioLoginResponse<NetRadioLoginInfo> loginResponse = gson.fromJson(res, type);
                if (loginResponse != null) {
                    if (loginResponse.getCode() == 200 || loginResponse.getCode() == 0) {
                        // Success follows the same body-code rule as the asynchronous login, so a
                        // parsed response with any other code also falls through to null.
                        return loginResponse;
                    }
                }
            }
        } catch (IOException e) {
            // Only IOException is caught here; the failure is printed and the method continues to
            // return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上传应用信息
     */
    @Override
    public void uploadAppInfo(AppInfo appInfo, final IActionListener<LogResponse> listener) {
        if (mJLHttpApi == null) {
            HttpUtil.notifyErrorEvent(listener, 1000, HttpCode.translateErrorMsg(1000));
            return;
        }
        // Log uploads go to the separate log server, so the shared base URL changes to it before
        // the null check on appInfo.
        JL_HttpApi api = apiFor(Constant.BASE_URL_JL_LOG);
        if (appInfo == null) {
            HttpUtil.notifyErrorEvent(listener, 1001, HttpCode.translateErrorMsg(1001));
            return;
        }
        api.uploadUserLog(appInfo).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    JL_Response uploadRes = HttpUtil.parseJsonData(response.body(), LogResponse.class);
                    if (uploadRes != null) {
                        // Success requires both an accepted code and a LogResponse in the data; a
                        // missing data object is reported as 1007.
                        if ((uploadRes.getCode() == 200 || uploadRes.getCode() == 0)
                                && uploadRes.getData() instanceof LogResponse) {
                            LogResponse logResponse = (LogResponse) uploadRes.getData();
                            HttpUtil.notifySuccessEvent(listener, logResponse);
                        } else {
                            HttpUtil.notifyErrorEvent(listener, 1007, HttpCode.translateErrorMsg(1007));
                        }
                    } else {
                        HttpUtil.notifyErrorEvent(listener, 1004, HttpCode.translateErrorMsg(1004));
                    }
                } else {
                    HttpUtil.notifyErrorEvent(listener, 1003, "response code : " + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                HttpUtil.notifyErrorEvent(listener, 1002, t.getMessage());
            }
        });
    }

    /**
     * 上传设备端信息，上传成功返回true
     */
    @Override
    public void uploadDeviceInfo(DeviceInfo deviceInfo, final IActionListener<Boolean> listener) {
        if (mJLHttpApi == null) {
            HttpUtil.notifyErrorEvent(listener, 1000, HttpCode.translateErrorMsg(1000));
            return;
        }
        // Switches to the log server before validation, as uploadAppInfo does.
        JL_HttpApi api = apiFor(Constant.BASE_URL_JL_LOG);
        if (deviceInfo == null) {
            HttpUtil.notifyErrorEvent(listener, 1001, HttpCode.translateErrorMsg(1001));
            return;
        }
        api.uploadDeviceLog(deviceInfo).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    // The body is parsed with LogResponse as the target class, but success here
                    // requires the parsed data to be a Boolean; any other data type reports 1007.
                    JL_Response uploadRes = HttpUtil.parseJsonData(response.body(), LogResponse.class);
                    if (uploadRes != null) {
                        if ((uploadRes.getCode() == 200 || uploadRes.getCode() == 0)
                                && uploadRes.getData() instanceof Boolean) {
                            Boolean logResponse = (Boolean) uploadRes.getData();
                            HttpUtil.notifySuccessEvent(listener, logResponse);
                        } else {
                            HttpUtil.notifyErrorEvent(listener, 1007, HttpCode.translateErrorMsg(1007));
                        }
                    } else {
                        HttpUtil.notifyErrorEvent(listener, 1004, HttpCode.translateErrorMsg(1004));
                    }
                } else {
                    HttpUtil.notifyErrorEvent(listener, 1003, "response code : " + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                HttpUtil.notifyErrorEvent(listener, 1002, t.getMessage());
            }
        });
    }

    /**
     * Copies a download body to a file on its own thread, reporting progress, completion or errors
     * through the posted listener helpers of the enclosing client.
     */
    public class WriteDataToFile extends Thread {
        private final ResponseBody mResponseBody;
        private final String outPath;
        private final IDownloadListener mListener;

        /**
         * Private constructor, so only the enclosing client creates writers, each with the body it
         * owns.
         */
        private WriteDataToFile(ResponseBody responseBody, String outPath, IDownloadListener listener) {
            this.mResponseBody = responseBody;
            this.outPath = outPath;
            this.mListener = listener;
        }

        @Override
        public void run() {
            // A null body is possible on a successful response; it and an empty path report 1004
            // before any file is touched.
            if (mResponseBody == null || TextUtils.isEmpty(outPath)) {
                notifyErrorEvent(mListener, 1004, HttpCode.translateErrorMsg(1004));
                return;
            }
            InputStream is = mResponseBody.byteStream();
            FileOutputStream fos = null;
            try {
                // Opening the stream creates or truncates the target file; a missing directory or
                // denied access gives 1008, and the body is closed since nothing else will read
                // it.
                fos = new FileOutputStream(outPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                notifyErrorEvent(mListener, 1008, HttpCode.translateErrorMsg(1008));
                mResponseBody.close();
                return;
            }
            if (fos != null) {
                try {
                    byte[] buff = new byte[4096];
                    int len;
                    // contentLength is -1 when the server gives no length, and then the total
                    // check below skips every progress event, leaving only the stop event.
                    long total = mResponseBody.contentLength();//文件总大小
                    long current = 0;//当前已读取大小
                    float percent = 0f;
                    float value;
                    while ((len = is.read(buff)) != -1) {
                        fos.write(buff, 0, len);
                        current += len;
                        // The total >= current guard stops progress once more bytes arrive than
                        // announced, so values never exceed the declared size.
                        if (total > 0 && total >= current) {
                            // 下载进度百分比
                            value = current * 100f / total;
                            // A chunk of zero bytes leaves the value unchanged and sends no event;
                            // otherwise each chunk posts one progress update.
                            if (value != percent) {
                                percent = value > 100f ? 100f : value;
                                notifyProgress(mListener, percent);
                            }
                        }
                    }
                    // Flushing before the stop event means the listener is told the path only
                    // after all bytes have been handed to the file stream.
                    fos.flush();
                    notifyDownloadStop(mListener, outPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read or write failure part way leaves a partial file at outPath and
                    // reports 1009; the stop event is not sent.
                    notifyErrorEvent(mListener, 1009, HttpCode.translateErrorMsg(1009));
                } finally {
                    // Both streams are closed in separate try blocks so a failure closing the
                    // input still lets the file stream close.
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                notifyErrorEvent(mListener, 1001, "input stream is null or output stream is null.");
            }
        }
    }
}
