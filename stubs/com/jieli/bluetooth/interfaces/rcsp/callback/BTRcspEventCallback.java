/* Stand-in for the JL RCSP SDK's BTRcspEventCallback (vendor SDK, not served by any registry): the device events the controller raises; every method is a no-op to override. */
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.base.VoiceMode;
import com.jieli.bluetooth.bean.device.DevBroadcastMsg;
import com.jieli.bluetooth.bean.device.eq.EqInfo;
import com.jieli.bluetooth.bean.device.eq.EqPresetInfo;
import com.jieli.bluetooth.bean.device.voice.VolumeInfo;
import com.jieli.bluetooth.bean.parameter.SearchDevParam;

import java.util.List;

/**
 * Device events, raised on the main thread. Subclasses override what they need; the base
 * methods do nothing, so overrides may call {@code super}.
 */
public abstract class BTRcspEventCallback {

    /**
     * @param device the device
     * @param status 0 disconnected, 1 connected (success), 2 failed, 3 connecting, 4 connected
     */
    public void onConnection(BluetoothDevice device, int status) {
    }

    /**
     * The device asks the app to sync: op 0 for the device settings, 4 for the device info.
     *
     * @param device the device
     * @param op     what to sync
     */
    public void onDeviceRequestOp(BluetoothDevice device, int op) {
    }

    public void onDeviceBroadcast(BluetoothDevice device, DevBroadcastMsg message) {
    }

    public void onTwsStatusChange(BluetoothDevice device, boolean isTwsConnected) {
    }

    public void onVolumeChange(BluetoothDevice device, VolumeInfo volume) {
    }

    public void onVoiceModeList(BluetoothDevice device, List<VoiceMode> voiceModes) {
    }

    public void onCurrentVoiceMode(BluetoothDevice device, VoiceMode voiceMode) {
    }

    public void onEqChange(BluetoothDevice device, EqInfo eqInfo) {
    }

    public void onEqPresetChange(BluetoothDevice device, EqPresetInfo eqPresetInfo) {
    }

    /**
     * A command the device sent to the app.
     *
     * @param device the device
     * @param cmd    the command
     */
    public void onDeviceCommand(BluetoothDevice device, CommandBase<?, ?> cmd) {
    }

    public void onSearchDevice(BluetoothDevice device, SearchDevParam searchDevParam) {
    }

    /**
     * A JL device found by the SDK's BLE discovery, with the JL data of its advertisement.
     *
     * @param device         the device (its BLE address)
     * @param bleScanMessage the advertised EDR address, connect way, product ids and LE Audio flags
     */
    public void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) {
    }
}
