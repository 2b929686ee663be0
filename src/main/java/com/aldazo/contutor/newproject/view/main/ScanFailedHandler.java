/*
 * Bridges scan-failure reports from GlobalDeviceReconnectManager to MainActivity. The scan channel
 * is ignored, and the error code is posted to the UI thread. There, scanFailed chooses between a
 * toast and a settings dialog.
 */
package com.aldazo.contutor.newproject.view.main;

import com.galvanor.btutil.bluetooth.scan.BluetoothScanManager;

import unnamed.GlobalDeviceReconnectManager;

/**
 * BLE 扫描失败后的统一提示回调。
 * <p>
 * 切回主线程，根据错误码弹出提示或系统设置入口。
 */
public class ScanFailedHandler implements GlobalDeviceReconnectManager.ScanFailedCallback {
    private final MainActivity activity;

    public ScanFailedHandler(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanFailed(BluetoothScanManager.ScanType channel, int error) {
        activity.runOnUiThread(() -> activity.scanFailed(error));
    }
}
