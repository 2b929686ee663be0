/*
 * Gives DeviceInfoListener callbacks empty bodies, so a listener subclass overrides just the
 * device events it cares about and the rest are dropped. Every callback takes an int type as its
 * first argument. The adapter has no fields, so overrides share no state through it and never need
 * to call super. Because it is abstract, it is only used through a subclass.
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

public abstract class DeviceInfoListenerAdapter implements DeviceInfoListener {

    /**
     * By default the battery update is ignored, and DeviceBatteryInfo is neither read nor kept.
     */
    @Override
    public void onBatteryChanged(int type, @NotNull DeviceBatteryInfo batteryInfo) {

    }

    /**
     * The mtu value is not cached here, so a subclass that needs the latest value must store it
     * itself.
     */
    @Override
    public void onMtuChanged(int type, int mtu) {

    }

    @Override
    public void onDeviceNameChanged(int type, @NotNull String name) {

    }

    @Override
    public void onAncModeChanged(int type, @NotNull DeviceAncModeInfo ancModeInfo) {

    }

    @Override
    public void onDeviceWorkModeChanged(int type, @NotNull DeviceWorkModeInfo workModeInfo) {

    }

    @Override
    public void onCurrentEqChanged(int type, @NotNull DeviceCurrentEqInfo currentEqInfo) {

    }

    /**
     * List arguments are neither copied nor retained by this default. An override that keeps
     * eqInfoList or deviceKeySetInfo past the call owns that decision.
     */
    @Override
    public void onEqListChanged(int type, @NotNull List<DeviceCurrentEqInfo> eqInfoList) {

    }

    @Override
    public void onKeySetChanged(int type, @NotNull List<DeviceKeySetInfo> deviceKeySetInfo) {

    }

    @Override
    public void onVolumeChanged(int type, @NotNull DeviceVolumeInfo volume) {

    }

    @Override
    public void onSppStateChanged(int type, @NotNull DeviceSppStateInfo deviceSppStateInfo) {

    }

    @Override
    public void onDeviceSleepModeChanged(int type, boolean isOpen) {

    }

    /**
     * Both flags always arrive together, so an override interested in only one still receives the
     * other.
     */
    @Override
    public void onSupportHeartRateChanged(int type, boolean isSupportHeartRate, boolean isSupportAdvancedMonitoring) {

    }

    @Override
    public void onHeartRateDataChanged(int type, boolean isSuccess, boolean isOpen, int level) {

    }

    /**
     * Time values in the box callbacks are longs passed through untouched, and this adapter
     * applies no unit or range check to them.
     */
    @Override
    public void onHeartRateHistoryDataToBoxChanged(int type, int count, long time) {

    }

    @Override
    public void onHeartRateDataToBoxChanged(int type, boolean isSuccess, boolean isOpen, int level, long time) {

    }

    @Override
    public void onSupportBloodOxygenChanged(int type, boolean isSupport) {

    }

    /**
     * oxygen is a raw int with no bounds enforced here.
     */
    @Override
    public void onBloodOxygenDataChanged(int type, int oxygen, boolean isOpen) {

    }

    @Override
    public void onBloodOxygenDataToBoxChanged(int type, int oxygen, boolean isOpen, long time) {

    }

    @Override
    public void onBloodOxygenHistoryDataToBoxChanged(int type, int oxygen, long time) {

    }

    @Override
    public void onSpatialAudioChanged(int type, boolean isOpen) {

    }

    @Override
    public void onBassBoostChanged(int type, boolean isOpen) {

    }

    @Override
    public void onRecordingStateChanged(int type, boolean isRecording) {

    }

    @Override
    public void onFindEarChanged(int type, @NotNull DeviceFindPhone deviceFindPhone) {

    }

    @Override
    public void onDeviceProjectChanged(int type, int status, int projectId) {

    }

    /**
     * Only the type is delivered, so an override learns that the event occurred but gets no
     * payload.
     */
    @Override
    public void onBoxSwitchSdChanged(int type) {

    }

    @Override
    public void onBoxWallPageInfoChanged(int type, @NotNull DeviceWallPageInfo deviceWallPageInfo) {

    }

    @Override
    public void onBoxWallPageUploadInfoChanged(int type, @NotNull DeviceWallPageUploadInfo deviceWallPageUploadInfo) {

    }

    /**
     * As with onBoxSwitchSdChanged, only the type arrives, and the event goes unnoticed unless
     * this is overridden.
     */
    @Override
    public void onBoxWallPageUploadOutTime(int type) {

    }

    @Override
    public void onBoxWallPageBinInfoChanged(int type, @NotNull DeviceWallPageBinReply deviceWallPageBinReply) {

    }

    @Override
    public void onIsSupportDoubleConnectChanged(int type, boolean isSupportEarMirror, boolean isSupportMix) {

    }

    /**
     * Like the other callbacks, the body is empty. A new interface callback given an empty body
     * here lets existing subclasses compile unchanged.
     */
    @Override
    public void onDouyinModeStateChanged(int type, boolean isDouyin) {

    }
}
