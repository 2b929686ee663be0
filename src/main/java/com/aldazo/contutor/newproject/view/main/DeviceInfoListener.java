/*
 * Receives device-info callbacks and forwards them to MainActivity on the UI thread. Battery
 * readings are range-checked before being cached and dispatched. Recording toggles are passed on
 * as they are, and MainActivity decides whether the home page sees them.
 */
package com.aldazo.contutor.newproject.view.main;

import com.galvanor.btutil.bluetooth.connect.interfaces.DeviceInfoListenerAdapter;
import com.galvanor.btutil.controller.data.device.DeviceBatteryInfo;

import androidx.annotation.NonNull;

/**
 * 设备信息变化监听。
 * <p>
 * 电量和录音状态变化时切回主线程更新首页。
 */
public class DeviceInfoListener extends DeviceInfoListenerAdapter {
    private final MainActivity activity;

    public DeviceInfoListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBatteryChanged(int type, @NonNull DeviceBatteryInfo batteryInfo) {
        super.onBatteryChanged(type, batteryInfo);
        // Only the left battery reading is used.
        int battery = batteryInfo.getLeftBattery();
        // A reading such as -1 or 101 is dropped, so the previous cached value and the home
        // display stay unchanged.
        if (battery < 0 || battery > 100) {
            return; // 电量值无效，忽略
        }

        activity.runOnUiThread(() -> {
            // Cache and dispatch happen together so the stored value always matches what home was
            // last sent.
            activity.lastBatteryPercent = battery;
            activity.dispatchBatteryToHome(battery);
        });
    }

    @Override
    public void onRecordingStateChanged(int type, boolean isOn) {
        super.onRecordingStateChanged(type, isOn);

        // Forwarded on every change; dispatchRecordingStateToHome discards it unless the home tab
        // is current.
        activity.runOnUiThread(() -> activity.dispatchRecordingStateToHome(isOn));
    }
}
