/*
 * Reacts to Bluetooth connection changes for the main screen after the adapter's own handling
 * runs. On connect it asks MainActivity to register the device-info listener. On disconnect it
 * unregisters that listener, then on the UI thread clears the cached battery level and pushes null
 * to the home page.
 */
package com.aldazo.contutor.newproject.view.main;

import com.galvanor.btutil.bluetooth.connect.interfaces.BluetoothConnectListenerAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * 首页蓝牙连接状态监听器。
 * <p>
 * 设备连接成功后注册设备信息监听，断开后注销监听、清理电量缓存并通知首页。
 */
public class ConnectListener extends BluetoothConnectListenerAdapter {
    private final MainActivity activity;

    public ConnectListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionStateChanged(int type, @NotNull String address, boolean isConnected, int reason) {
        super.onConnectionStateChanged(type, address, isConnected, reason);
        if (isConnected) {
            // Registration first removes any existing registration, so repeated connect events
            // leave a single listener.
            activity.registerDeviceInfoListenerIfNeeded();
        } else {
            activity.unregisterDeviceInfoListenerIfNeeded();
            // 断开连接时，通知 HomeFragment 重置电量状态
            activity.runOnUiThread(() -> {
                // The cache is cleared in the same UI task as the dispatch, so
                // getLastBatteryPercent and the home page both report no level.
                activity.lastBatteryPercent = null;
                activity.dispatchBatteryToHome(null);
            });
        }
    }
}
