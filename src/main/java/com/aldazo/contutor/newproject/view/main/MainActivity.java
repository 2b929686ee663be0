/*
 * Hosts the main tabs and routes Bluetooth device state into them. initView sets up the Bluetooth
 * utility, the connection and reconnect managers, the tab binding, startup data and listeners.
 * ConnectListener, DeviceInfoListener and ScanFailedHandler call back into package-private methods
 * here on the UI thread. Those methods find HomeFragment through MainPagerAdapter, while
 * lastBatteryPercent keeps the latest valid reading. onDestroy undoes each registration made in
 * initView.
 */
package com.aldazo.contutor.newproject.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseActivity;
import com.aldazo.contutor.newproject.guid.NewStudentGuideDialogFragment;
import com.aldazo.contutor.newproject.view.conversation.ConversationTabFragment;
import com.aldazo.contutor.newproject.view.home.HomeFragment;
import com.aldazo.contutor.newproject.widget.dialog.BluetoothOpenDialog;
import com.aldazo.contutor.newproject.widget.dialog.GpsOpenDialog;
import com.aldazo.contutor.utils.LanguageUtil;
import com.aldazo.contutor.utils.SPUtils;
import com.galvanor.btutil.HhBluetoothUtils;
import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager;
import com.galvanor.btutil.bluetooth.connect.interfaces.BluetoothConnectListenerAdapter;
import com.galvanor.btutil.bluetooth.connect.interfaces.DeviceInfoListenerAdapter;
import com.galvanor.btutil.constants.HHConstants;
import com.jieli.component.utils.ToastUtil;

import unnamed.ActivityMainBinding;
import unnamed.BatteryOptimizationHelper;
import unnamed.DeviceConnectionManager;
import unnamed.GlobalDeviceReconnectManager;
import com.aldazo.contutor.widget.dialog.CustomLoadingDialog;
import unnamed.MainPagerAdapter;
import org.jetbrains.annotations.NotNull;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.activity.OnBackPressedCallback;
import unnamed.PermissionCallback;
import unnamed.PermissionRequestHelper;
import unnamed.StartupPresenter;
import unnamed.TabBinder;

/**
 * 应用首页容器。
 * 负责主 Tab 切换、启动数据加载、设备连接状态与电量同步，以及蓝牙扫描失败提示。
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> implements DeviceConnectionManager.DeviceConfigUi {
    /**
     * findHomeFragment, handleMainTabSelected and dispatchRecordingStateToHome use the literal 0
     * for this tab, so those must change together with this constant.
     */
    public static final int TAB_HOME_INDEX = 0;
    public static final int TAB_CONVERSATION_INDEX = 1;

    public final TabBinder tabBinder = new TabBinder();
    public StartupPresenter startupPresenter;
    /**
     * If set, it is removed from the view pager's queue and cleared in onDestroy.
     */
    public Runnable pendingRunnable;
    public CustomLoadingDialog deviceConfigDialog;
    public PermissionRequestHelper permissionHelper;
    /**
     * Null means no valid reading since startup or since the last disconnect; written only inside
     * UI-thread tasks from the listeners.
     */
    @Nullable
    public Integer lastBatteryPercent;

    /**
     * Lets registration avoid a second add and lets unregistration return early when nothing is
     * registered.
     */
    public boolean deviceInfoListenerRegistered = false;

    // 扫描失败时的蓝牙 / 定位弹窗
    public final BluetoothOpenDialog bluetoothDialog = new BluetoothOpenDialog();
    public final GpsOpenDialog gpsDialog = new GpsOpenDialog(true);
    /**
     * Set once a dialog is shown and never reset in this class, so each dialog appears at most
     * once per activity instance.
     */
    public boolean bluetoothDialogShown = false;
    public boolean gpsDialogShown = false;

    @Override
    public ActivityMainBinding getViewBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.setLanguage(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 回到前台时重新应用当前语言配置
        LanguageUtil.setLanguage(this);
    }

    @Override
    public void initView() {
        HhBluetoothUtils.INSTANCE.init(getApplication(),false, false);
        DeviceConnectionManager.attach(getApplication());
        // 注册设备配置请求监听，在 onDestroy 中注销
        DeviceConnectionManager.registerDeviceConfigRequestUi(this);
        // 注册扫描失败回调
        GlobalDeviceReconnectManager.attach(getApplication());
        // The callback is a field initializer, so it already exists when initView runs.
        GlobalDeviceReconnectManager.registerScanFailedCallback(scanFailedCallback);

        // 创建 StartupPresenter 处理启动阶段的数据初始化
        startupPresenter = new StartupPresenter(this);

        // The selection callback receives old and new indexes, which handleMainTabSelected uses to
        // notify both fragments.
        tabBinder.bind(binding, getSupportFragmentManager(), this::handleMainTabSelected);
        
        startupPresenter.loadStartupData();

        // 按需提示用户处理电池优化设置
        BatteryOptimizationHelper.showBatteryOptimizationTipIfNeeded(this);

        BluetoothConnectManager bluetoothConnectManager = BluetoothConnectManager.INSTANCE;

        bluetoothConnectManager.registerListener(connectListener);

        // When a device is already connected no connect event will arrive, so the device-info
        // listener is registered here directly.
        if (bluetoothConnectManager.isConnected()) {
            registerDeviceInfoListenerIfNeeded();
        }

        // The flag is written before the dialog is shown, so the guide appears only on the first
        // launch even if it is never dismissed.
        boolean isShowGuide = SPUtils.getInstance().getBoolean("SP_KEY_SHOW_GUIDE_FIRST", false);
        if (!isShowGuide) {
            // 首次进入应用时触发并标记，后续进入不会再弹
            SPUtils.getInstance().putBoolean("SP_KEY_SHOW_GUIDE_FIRST", true);
            showFragmentDialog();
        }

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Example: a press at 10000 ms stores the time; a press at 11500 ms differs by
                // 1500, which is under 2000, and exits; a press at 12500 ms instead shows the
                // toast again and becomes the new reference.
                long time = System.currentTimeMillis();
                // 两秒内第二次按返回键时退出应用
                if (time - lastBackPressTime < EXIT_INTERVAL_MILLIS) {
                    // 退出应用逻辑
                    finish();
                    // Killing the process after finish means no singleton state or registered
                    // listener outlives the exit.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } else {
                    ToastUtil.showToastShort(getString(R.string.press_again_to_exit));
                    lastBackPressTime = time;
                }
            }
        });
    }

    /**
     * Starts at 0, so the first press differs by the full epoch time and always shows the toast.
     */
    public long lastBackPressTime = 0;
    public final long EXIT_INTERVAL_MILLIS = 2000;


    /**
     * Called from initView and from each connect event; unregistering first keeps exactly one
     * registration.
     */
    void registerDeviceInfoListenerIfNeeded() {
        if (deviceInfoListenerRegistered) {
            BluetoothConnectManager.INSTANCE.unregisterDeviceInfoListener(deviceInfoListener);
        }
        BluetoothConnectManager.INSTANCE.registerDeviceInfoListener(deviceInfoListener);
        deviceInfoListenerRegistered = true;
    }

    /**
     * Early return lets both disconnect handling and onDestroy call it without double
     * unregistering.
     */
    void unregisterDeviceInfoListenerIfNeeded() {
        if (!deviceInfoListenerRegistered) {
            return;
        }
        BluetoothConnectManager.INSTANCE.unregisterDeviceInfoListener(deviceInfoListener);
        deviceInfoListenerRegistered = false;
    }

    public final GlobalDeviceReconnectManager.ScanFailedCallback scanFailedCallback = new ScanFailedHandler(this);

    /**
     * Any other error code is ignored.
     */
    void scanFailed(int error) {
        // 1002：缺少扫描权限；1001：蓝牙未开启；1005：定位服务未开启
        if (error == HHConstants.ERROR_PERMISSION_DENIED) {
            ToastUtil.showToastShort(getString(R.string.permission_tip5));
        } else if (error == HHConstants.ERROR_BLE_OFF) {
            showBluetoothDialog();
        } else if (error == HHConstants.ERROR_GPS_OFF) {
            showGPSDialog();
        }
    }

    private void showBluetoothDialog() {
        // Showing after the fragment manager has saved state throws IllegalStateException, and a
        // finishing activity cannot host the dialog.
        if (!bluetoothDialogShown && isActivityAvailable() && !getSupportFragmentManager().isStateSaved()) {
            bluetoothDialog.setCancelable(true);
            // The same dialog instance is reused and tagged with its class name.
            bluetoothDialog.show(getSupportFragmentManager(), BluetoothOpenDialog.class.getCanonicalName());
            bluetoothDialogShown = true;
        }
    }

    private void showGPSDialog() {
        if (!gpsDialogShown && isActivityAvailable() && !getSupportFragmentManager().isStateSaved()) {
            gpsDialog.setCancelable(true);
            gpsDialog.show(getSupportFragmentManager(), GpsOpenDialog.class.getCanonicalName());
            gpsDialogShown = true;
        }
    }


    // 蓝牙连接状态监听
    public final BluetoothConnectListenerAdapter connectListener = new ConnectListener(this);

    // 设备信息监听只在连接建立后注册
    public final DeviceInfoListenerAdapter deviceInfoListener = new DeviceInfoListener(this);

    // ==================== DeviceConfigUi 实现 ====================

    /**
     * 显示设备配置请求的加载对话框
     */
    @Override
    public void showDeviceConfigLoading() {
        // runOnUiThread runs at once on the main thread and posts otherwise; the dialog is created
        // lazily, and isShowing prevents a second show.
        runOnUiThread(() -> {
            if (!isActivityAvailable()) return;
            if (deviceConfigDialog == null) {
                deviceConfigDialog = new CustomLoadingDialog(MainActivity.this);
            }
            if (!deviceConfigDialog.isShowing()) {
                deviceConfigDialog.show();
            }
        });
    }

    /**
     * 隐藏设备配置请求的加载对话框
     */
    @Override
    public void dismissDeviceConfigLoading() {
        runOnUiThread(() -> {
            if (!isActivityAvailable()) return;
            dismissDeviceConfigLoadingDialog();
        });
    }

    /**
     * 显示设备配置请求失败的提示
     */
    @Override
    public void showDeviceConfigError(@NotNull String msg) {
        runOnUiThread(() -> {
            if (!isActivityAvailable()) return;
            // TextUtils.isEmpty also treats null as empty, so no toast appears for a blank
            // message.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToastShort(msg);
            }
        });
    }

    /**
     * Called directly from onDestroy, which already runs on the main thread, so it is not wrapped
     * in runOnUiThread.
     */
    private void dismissDeviceConfigLoadingDialog() {
        if (deviceConfigDialog != null && deviceConfigDialog.isShowing()) {
            deviceConfigDialog.dismiss();
        }
    }

    // ==================== MainPage 需要同步的设备状态 ====================

    /**
     * 获取最近一次设备电量百分比。
     */
    @Nullable
    public Integer getLastBatteryPercent() {
        return lastBatteryPercent;
    }

    public void requestBluetoothPermission() {
        // Each call replaces the previous helper, so the result callbacks below reach only the
        // latest request.
        permissionHelper = new PermissionRequestHelper(this, this, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // 权限授予后重新附加重连管理
                GlobalDeviceReconnectManager.attach(getApplication());
            }

            @Override
            public void onPermissionDenied() {
                ToastUtil.showToastLong(getString(R.string.permission_describe_location, getString(R.string.permission_system_set)));
            }
        });
        permissionHelper.checkAndRequestBluetoothPermissions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // true is passed here and false from onRequestPermissionsResult, letting the helper tell
        // the two return paths apart.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清理 pendingRunnable 引用
        if (pendingRunnable != null) {
            binding.viewPager.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }

        // Listeners are removed before the managers lose this activity, so no device callback
        // reaches a destroyed screen.
        unregisterDeviceInfoListenerIfNeeded();

        BluetoothConnectManager.INSTANCE.unregisterListener(connectListener);
        // 注销设备配置请求监听
        DeviceConnectionManager.unregisterDeviceConfigRequestUi(this);

        // Passing null clears the callback, so the reconnect manager stops holding a reference to
        // this activity.
        GlobalDeviceReconnectManager.registerScanFailedCallback(null);
        // 确保在 Activity 销毁时隐藏加载对话框
        dismissDeviceConfigLoadingDialog();
    }

    /**
     * 判断 Activity 是否可用
     */
    private boolean isActivityAvailable() {
        return !isFinishing() && !isDestroyed();
    }

    private HomeFragment findHomeFragment() {
        // Returns null when the pager has no adapter yet or it is another type; every caller
        // checks for null.
        if (!(binding.viewPager.getAdapter() instanceof MainPagerAdapter)) return null;
        MainPagerAdapter adapter = (MainPagerAdapter) binding.viewPager.getAdapter();
        if (adapter.getFragmentAt(0) instanceof HomeFragment) {
            return (HomeFragment) adapter.getFragmentAt(0);
        }
        return null;
    }

    @Nullable
    private ConversationTabFragment findConversationFragment() {
        if (!(binding.viewPager.getAdapter() instanceof MainPagerAdapter)) return null;
        MainPagerAdapter adapter = (MainPagerAdapter) binding.viewPager.getAdapter();
        if (adapter.getFragmentAt(TAB_CONVERSATION_INDEX) instanceof ConversationTabFragment) {
            return (ConversationTabFragment) adapter.getFragmentAt(TAB_CONVERSATION_INDEX);
        }
        return null;
    }

    /**
     * Example: switching from 0 to 1 passes false to HomeFragment and true to
     * ConversationTabFragment; same-index selections are ignored.
     */
    private void handleMainTabSelected(int oldIndex, int newIndex) {
        if (oldIndex == newIndex) {
            return;
        }

        HomeFragment oldHomeFragment = findHomeFragment();
        if (oldHomeFragment != null && oldHomeFragment.isAdded()) {
            oldHomeFragment.onMainTabVisibilityChanged(newIndex == 0);
        }

        // Tab 切换后通知转写页其可见状态
        ConversationTabFragment conversationFragment = findConversationFragment();
        if (conversationFragment != null && conversationFragment.isAdded()) {
            conversationFragment.onMainTabVisibilityChanged(newIndex == TAB_CONVERSATION_INDEX);
        }
    }

    /**
     * 当设备电量变更时回调，转发给 HomeFragment。
     */
    void dispatchBatteryToHome(@Nullable Integer battery) {
        // Sent whatever tab is current, so home is up to date when it becomes visible.
        HomeFragment home = findHomeFragment();
        if (home != null && home.isAdded()) {
            home.onDeviceBatteryChanged(battery);
        }
    }

    /**
     * 当设备录音开关变更时回调，首页可见时转发给 HomeFragment。
     */
    void dispatchRecordingStateToHome(boolean isOn) {
        HomeFragment home = findHomeFragment();
        // Only delivered while the home tab is current; otherwise the toggle is dropped, not
        // queued.
        if (binding.viewPager.getCurrentItem() == 0 && home != null && home.isAdded()) {
            home.onDeviceRecordingToggleRequested(isOn);
        }
    }
    public static final String NEW_STUDENT_GUIDE_TAG = "NewStudentGuideDialog";

    public void showFragmentDialog() {
        if (!isActivityAvailable()) {
            return;
        }
        // 已显示时避免重复显示
        if (getSupportFragmentManager().findFragmentByTag(NEW_STUDENT_GUIDE_TAG) != null) {
            return;
        }

        DialogFragment dialogFragment = new NewStudentGuideDialogFragment();

        // 传入自定义样式
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialogStyle);
        dialogFragment.show(getSupportFragmentManager(), NEW_STUDENT_GUIDE_TAG);
    }

    public static final boolean ENABLE_FLAG = true;
    public static final long UI_DELAY_MILLIS = 500;

}
