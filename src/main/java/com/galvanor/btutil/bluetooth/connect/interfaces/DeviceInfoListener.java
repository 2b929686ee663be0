/*
 * Declares the device-state callbacks that listeners implement. Each method covers one kind of
 * change, such as battery, MTU, name, audio modes, EQ, keys, volume, health readings or box
 * wallpaper transfers. Every method takes the session's device type first, then either one data
 * object, a list, or plain flags and numbers. No method returns a value, so a listener cannot
 * answer or reject a report.
 */
package com.galvanor.btutil.bluetooth.connect.interfaces;

import com.galvanor.btutil.controller.data.device.DeviceAncModeInfo;
import com.galvanor.btutil.controller.data.device.DeviceBatteryInfo;
import com.galvanor.btutil.controller.data.device.DeviceCurrentEqInfo;
import com.galvanor.btutil.controller.data.device.DeviceFindPhone;
import com.galvanor.btutil.controller.data.device.DeviceKeySetInfo;
import com.galvanor.btutil.controller.data.device.DeviceSppStateInfo;
import com.galvanor.btutil.controller.data.device.DeviceVolumeInfo;
import com.galvanor.btutil.controller.data.device.DeviceWallPageBinReply;
import com.galvanor.btutil.controller.data.device.DeviceWallPageInfo;
import com.galvanor.btutil.controller.data.device.DeviceWallPageUploadInfo;
import com.galvanor.btutil.controller.data.device.DeviceWorkModeInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Device information reported by the parsers (JL, LX, box) and the JL SDK, delivered on the main
 * thread by DeviceInfoDispatcher. The first argument of every callback is the device type of the
 * current session (see {@link BluetoothConnectListener}). Extend {@link DeviceInfoListenerAdapter}
 * to override only the events needed.
 */
public interface DeviceInfoListener {

    void onBatteryChanged(int type, @NotNull DeviceBatteryInfo batteryInfo);

    void onMtuChanged(int type, int mtu);

    void onDeviceNameChanged(int type, @NotNull String name);

    void onAncModeChanged(int type, @NotNull DeviceAncModeInfo ancModeInfo);

    void onDeviceWorkModeChanged(int type, @NotNull DeviceWorkModeInfo workModeInfo);

    void onCurrentEqChanged(int type, @NotNull DeviceCurrentEqInfo currentEqInfo);

    /**
     * Each entry has the same DeviceCurrentEqInfo shape that onCurrentEqChanged delivers for the
     * current EQ alone.
     */
    void onEqListChanged(int type, @NotNull List<DeviceCurrentEqInfo> eqInfoList);

    void onKeySetChanged(int type, @NotNull List<DeviceKeySetInfo> deviceKeySetInfo);

    void onVolumeChanged(int type, @NotNull DeviceVolumeInfo volume);

    void onSppStateChanged(int type, @NotNull DeviceSppStateInfo deviceSppStateInfo);

    void onDeviceSleepModeChanged(int type, boolean isOpen);

    /**
     * Both support flags arrive in one call, and neither has a callback of its own.
     */
    void onSupportHeartRateChanged(int type, boolean isSupportHeartRate, boolean isSupportAdvancedMonitoring);

    void onHeartRateDataChanged(int type, boolean isSuccess, boolean isOpen, int level);

    /**
     * The ToBox variants carry the same values as the plain reading plus an extra long time
     * argument. The history variants keep only a count or oxygen value with that time and drop the
     * success and on/off flags.
     */
    void onHeartRateHistoryDataToBoxChanged(int type, int count, long time);

    void onHeartRateDataToBoxChanged(int type, boolean isSuccess, boolean isOpen, int level, long time);

    void onSupportBloodOxygenChanged(int type, boolean isSupport);

    void onBloodOxygenDataChanged(int type, int oxygen, boolean isOpen);

    void onBloodOxygenDataToBoxChanged(int type, int oxygen, boolean isOpen, long time);

    void onBloodOxygenHistoryDataToBoxChanged(int type, int oxygen, long time);

    void onSpatialAudioChanged(int type, boolean isOpen);

    void onBassBoostChanged(int type, boolean isOpen);

    void onRecordingStateChanged(int type, boolean isRecording);

    void onFindEarChanged(int type, @NotNull DeviceFindPhone deviceFindPhone);

    void onDeviceProjectChanged(int type, int status, int projectId);

    /**
     * The only argument is the device type, so the listener learns only that the event happened.
     * onBoxWallPageUploadOutTime works the same way.
     */
    void onBoxSwitchSdChanged(int type);

    void onBoxWallPageInfoChanged(int type, @NotNull DeviceWallPageInfo deviceWallPageInfo);

    void onBoxWallPageUploadInfoChanged(int type, @NotNull DeviceWallPageUploadInfo deviceWallPageUploadInfo);

    void onBoxWallPageUploadOutTime(int type);

    void onBoxWallPageBinInfoChanged(int type, @NotNull DeviceWallPageBinReply deviceWallPageBinReply);

    /**
     * Ear-mirror support and mix support are reported together in a single call.
     */
    void onIsSupportDoubleConnectChanged(int type, boolean isSupportEarMirror, boolean isSupportMix);

    void onDouyinModeStateChanged(int type, boolean isDouyin);
}
