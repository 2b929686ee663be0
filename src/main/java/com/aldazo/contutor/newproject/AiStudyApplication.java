/*
 * Sets up process-wide services when the application starts and releases several of them in
 * onTerminate. onCreate brings up monitoring, the HTTP client, audio, toasts, the earphone
 * Bluetooth SDK and a locale-change receiver. ProduceManager statistics and the saved language
 * start only once KEY_DEVICE_PRIVACY_POLICY is true. It ends by setting up log reporting: a
 * persisted KEY_UID, the public IP fetched in the background, and startup log and event uploads
 * tagged with language, MAC, encoded device project and app version.
 */
package com.aldazo.contutor.newproject;

import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseApplication;
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.AudioNewRecorder;
import com.aldazo.contutor.receiver.LanguageChangeReceiver;
import com.aldazo.contutor.utils.AudioManagerUtil;
import com.aldazo.contutor.utils.LanguageUtil;
import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.utils.Utils;
import com.aldazo.contutor.utils.WindowUtils;
import com.aldazo.contutor.utils.thread.ThreadPoolUtil;
import com.galvanor.btutil.HhBluetoothUtils;
import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.jieli.component.utils.PreferencesHelper;
import com.jieli.component.utils.ToastUtil;
import com.jieli.jl_bt_ota.util.JL_Log;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.ApiConfig;
import unnamed.AppMonitor;
import unnamed.EventLogger;
import unnamed.ExecutorHolder;
import unnamed.HttpClientHolder;
import unnamed.LogManager;
import unnamed.MetricsReporter;
import unnamed.ProduceManager;

public class AiStudyApplication extends BaseApplication {

    public LanguageChangeReceiver languageReceiver;
    /**
     * Created during field initialization, so it binds to the looper of the thread that constructs
     * the application. The callback only acts on messages whose obj is a Runnable, passing it to
     * ThreadPoolUtil.post; returning false lets the Handler's own handleMessage run afterwards.
     * Runnables given to post() carry their own callback and run on this looper without reaching
     * this callback.
     */
    public Handler mainHandler = new Handler(msg -> {
        Object cb = msg.obj;
        if (cb instanceof Runnable) {
            ThreadPoolUtil.post(((Runnable) cb));
        }
        return false;
    });

    public Handler getMainHandler() {
        return mainHandler;
    }

    public static String getBaseApi() {
        return ApiConfig.baseApi;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppMonitor.get().enable(this);
        HttpClientHolder.initHttpClient(this);
        AudioNewRecorder.init(this);
        AudioManagerUtil.init(this);
        ToastUtil.init(this);
        initEarphoneSDK();
        initLanguageReceiver();
        // With the key absent the default false skips all three calls, so statistics and the saved
        // language are not applied before the flag has been stored as true.
        if (SPUtils.getInstance().getBoolean("KEY_DEVICE_PRIVACY_POLICY", false)) {
            initProduceView();
            ProduceManager.initStatistics(this);
            LanguageUtil.setLanguage(this);
        }
        SPUtils.getInstance().putBoolean("SP_UPDATE_GET", false);
        // Runs after the privacy block, so initProduceView may already have created and stored
        // KEY_UID, and initLogUploader then reuses it.
        initLogUploader();
    }

    private void initLogUploader() {
        // UID：从配置读取，不存在则用 UUID 并缓存
        String uid = SPUtils.getInstance().getString("KEY_UID");
        // An empty or absent KEY_UID gets a fresh random UUID, and the value is written back
        // either way, so later launches keep the same id.
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString();
        }
        SPUtils.getInstance().putString("KEY_UID", uid);
        LogManager.init(this, getString(R.string.app_name), uid, null);

        // On a network failure or a non-success status the IP is recorded as "unknown". Both
        // callbacks run on OkHttp's callback thread, so the uploads below may start before the IP
        // is set.
        getPublicIp(new IpCallback() {
            @Override
            public void onIpReceived(String ip) {
                LogManager.setUserIp(ip);
            }

            @Override
            public void onFailure() {
                LogManager.setUserIp("unknown");
            }
        });

        String language = SPUtils.getInstance().getString("SP_LANGUAGE");
        boolean isFollowSystem = SPUtils.getInstance().getBoolean("IS_FOLLOW_SYSTEM", true);
        // The system locale is used when no language is saved or IS_FOLLOW_SYSTEM is true, which
        // is the default when the key is missing; Locale.toString gives forms such as "en_US".
        if (TextUtils.isEmpty(language) || isFollowSystem) {
            Locale locale = Locale.getDefault();
            language = locale.toString();
        }
        String dev = SPUtils.getInstance().getString("KEY_DEVICE_PROJECT");
        String mac = SPUtils.getInstance().getString("KEY_MAC_ADDRESS");
        dev = WindowUtils.getValueEncoded(dev);
        String apkVer = Utils.getVersion(this);
        uploadLogAtStartup(uid, language, mac, dev, apkVer);
        updateEvent(uid, language, mac, dev, apkVer);
    }

    private void updateEvent(String uid, String language, String mac, String dev, String apkVer) {
        MetricsReporter.setLogFlag(true);
        EventLogger.initEventConfig(ApiConfig.statsBaseUrl, ApiConfig.metricsUrl, "AiStudy", uid, language, mac, dev, apkVer);
    }

    private void uploadLogAtStartup(String uid, String language, String mac, String dev, String apkVer) {
        File logFile = LogManager.getLogFile();
        if (logFile == null || !logFile.exists()) {
            return;
        }
        EventLogger.initLogConfig(ApiConfig.statsBaseUrl, ApiConfig.appLogsUrl, "AiStudy", uid, language, mac, dev, apkVer);
        EventLogger.uploadLogFileAsync(logFile);
    }

    // 获取公网IP
    private void getPublicIp(IpCallback callback) {

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(ApiConfig.ipLookupUrl)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // For a success the trimmed body text is passed on as the IP; string() reads and
                // closes the body, so only the other branch closes the response itself.
                if (response.isSuccessful()) {
                    String ip = response.body().string().trim();
                    callback.onIpReceived(ip);
                } else {
                    response.close();
                    callback.onFailure();
                }
            }
        });
    }

    private void initLanguageReceiver() {
        languageReceiver = new LanguageChangeReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(languageReceiver, intentFilter);
    }


    private void initEarphoneSDK() {
        // Runs only if the controller is not yet initialized: multi-device on, no automatic
        // reconnect, BLE not forced, MTU 509, low-latency BLE scans, and device auth taken from
        // use_device_auth, true when unset.
        if (!RCSPController.isInit()) {
            BluetoothOption bluetoothOption = BluetoothOption.createDefaultOption()
                    .setUseMultiDevice(true)
                    .setReconnect(false)
                    .setPriority(0)
                    .setMandatoryUseBLE(false)
                    .setMtu(509)
                    .setUseDeviceAuth(PreferencesHelper.getSharedPreferences(AiStudyApplication.getInstance()).getBoolean("use_device_auth", true))
                    .setBleScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            RCSPController.init(AiStudyApplication.this, bluetoothOption);
        }
        // These logging settings are applied on every call, even when the controller was already
        // initialized.
        boolean isSave = false;
        JL_Log.setLog(false);
        JL_Log.setIsSaveLogFile(this, isSave);
    }

    private void initProduceView() {
        String deviceVid = SPUtils.getInstance().getString("KEY_DEVICE_PROJECT");
        String devceMac = SPUtils.getInstance().getString("KEY_MAC_ADDRESS");
        String userId = SPUtils.getInstance().getString("SP_USER_ID");
        String uuid = SPUtils.getInstance().getString("KEY_UID");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPUtils.getInstance().putString("KEY_UID", uuid);
        }
        ProduceManager.initProduceView(this, devceMac, userId, uuid, deviceVid);
    }

    /**
     * The Runnable runs on mainHandler's own looper thread, not through the ThreadPoolUtil path in
     * its callback.
     */
    public void post(Runnable run) {
        mainHandler.post(run);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterReceiver(languageReceiver);
        HhBluetoothUtils.INSTANCE.destroy();
        RCSPController.getInstance().destroy();
        ExecutorHolder.shutdown();
        LogManager.shutdown();
    }

    public interface IpCallback {
        void onIpReceived(String ip);

        void onFailure();
    }
}
