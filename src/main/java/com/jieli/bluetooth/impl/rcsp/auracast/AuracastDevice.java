/*
 * Tracks the Auracast state of one Bluetooth device and notifies listeners when it changes. The
 * constructor registers an RCSP command listener that picks out AuracastAssistantCmd notifications
 * with op 3 carrying NotifyDeviceStateParam. Both these pushed notifications and replies to
 * readDeviceStatus go through updateDeviceState, which stores the data on the device's DeviceInfo
 * and then fans it out through AuracastDeviceListenerHelper. destroy must be called to release
 * listeners and unregister the command listener. Support for Auracast is judged from the kind of
 * device configuration the status manager holds.
 */
package com.jieli.bluetooth.impl.rcsp.auracast;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.auracast.state.DeviceStateData;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.auracast.AuracastAssistantCmd;
import com.jieli.bluetooth.bean.command.auracast.param.NotifyDeviceStateParam;
import com.jieli.bluetooth.bean.command.auracast.response.ReadDeviceStateResponse;
import com.jieli.bluetooth.bean.configuration.DeviceConfiguration;
import com.jieli.bluetooth.bean.configuration.DongleConfiguration;
import com.jieli.bluetooth.bean.configuration.SoundBoxConfiguration;
import com.jieli.bluetooth.bean.configuration.TwsHeadsetConfiguration;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.impl.rcsp.BaseFunction;
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl;
import com.jieli.bluetooth.interfaces.rcsp.auracast.basic.IAuracastDevice;
import com.jieli.bluetooth.interfaces.rcsp.auracast.basic.OnAuracastDeviceListener;
import com.jieli.bluetooth.interfaces.rcsp.callback.CustomRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.IResponseParser;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspCallback;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;

import androidx.annotation.NonNull;

/**
 * Auracast 设备实现类
 */
class AuracastDevice extends BaseFunction implements IAuracastDevice {

    /**
     * Holds the registered OnAuracastDeviceListener objects and forwards each state change to
     * them.
     */
    public final AuracastDeviceListenerHelper listenerHelper;
    public final BluetoothDevice device;

    /**
     * Sees every RCSP command delivered through rcspOp, so it filters by command class, op value
     * and parameter type before acting.
     */
    public final OnRcspCallback rcspCallback = new OnRcspCallback() {
        @Override
        public void onRcspCommand(BluetoothDevice device, CommandBase cmd) {
            if (cmd instanceof AuracastAssistantCmd) {
                AuracastAssistantCmd.Param param = ((AuracastAssistantCmd) cmd).getParam();
                // op 3: device state notification
                if (param != null && param.getOp() == 3 && param instanceof NotifyDeviceStateParam) {
                    DeviceStateData deviceStateData = ((NotifyDeviceStateParam) param).getDeviceStateData();
                    // Passes the device the command arrived from, not the stored device field.
                    updateDeviceState(device, deviceStateData);
                }
            }
        }

        @Override
        public void onRcspInit(BluetoothDevice device, int code) {
            // Only defers to the default behaviour; initialisation needs no extra handling here.
            super.onRcspInit(device, code);
        }
    };

    public AuracastDevice(@NonNull RcspOpImpl rcspOp) {
        this(rcspOp, null);
    }

    public AuracastDevice(@NonNull RcspOpImpl rcspOp, BluetoothDevice device) {
        super(rcspOp);
        // If no device is given, the connected device at construction time is captured once and
        // kept for this object's lifetime.
        this.device = device != null ? device : rcspOp.getConnectedDevice();
        this.listenerHelper = new AuracastDeviceListenerHelper();
        // This registration stays active until destroy unregisters it; skipping destroy leaves the
        // callback attached to rcspOp.
        rcspOp.registerOnRcspCallback(rcspCallback);
    }

    /**
     * Shared path for pushed and read state: it stores the data, then notifies listeners with the
     * type array taken from the data itself.
     */
    public final void updateDeviceState(BluetoothDevice device, DeviceStateData stateData) {
        // Null device or null data is ignored entirely, with no storage and no notification.
        if (device == null || stateData == null) return;
        DeviceInfo deviceInfo = rcspOp.getDeviceInfo(device);
        if (deviceInfo != null) {
            deviceInfo.setDeviceStateData(stateData);
        }
        // Listeners are notified even when no DeviceInfo exists and nothing was stored.
        listenerHelper.onAuracstDeviceStateChange(device, stateData.getTypeArray(), stateData);
    }

    @Override
    public void addOnAuracastDeviceListener(OnAuracastDeviceListener listener) {
        listenerHelper.addCallback(listener);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Released after the base class is destroyed so that no listener remains registered once
        // the command listener is also removed below.
        listenerHelper.release();
        rcspOp.unregisterOnRcspCallback(rcspCallback);
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public DeviceStateData getDeviceState() {
        // Returns null when no DeviceInfo exists; otherwise returns whatever updateDeviceState
        // last stored.
        DeviceInfo deviceInfo = rcspOp.getDeviceInfo(getDevice());
        if (deviceInfo == null) return null;
        return deviceInfo.getDeviceStateData();
    }

    @Override
    @NonNull
    public RcspOpImpl getRcspOp() {
        return rcspOp;
    }

    @Override
    public boolean isSupportAuracast() {
        // Only three configuration types report support; any other type, or a null configuration,
        // fails every instanceof check and yields false.
        DeviceConfiguration deviceConfiguration =
                rcspOp.getStatusManager().getDeviceConfigure(getDevice());
        if (deviceConfiguration instanceof TwsHeadsetConfiguration) {
            return ((TwsHeadsetConfiguration) deviceConfiguration).isSupportAuracast();
        }
        if (deviceConfiguration instanceof SoundBoxConfiguration) {
            return ((SoundBoxConfiguration) deviceConfiguration).isSupportAuracast();
        }
        if (deviceConfiguration instanceof DongleConfiguration) {
            return ((DongleConfiguration) deviceConfiguration).isSupportAuracast();
        }
        return false;
    }

    @Override
    public void readDeviceStatus(int[] stateTypes, OnRcspActionCallback<DeviceStateData> callback) {
        BluetoothDevice device = getDevice();
        // The command is built from the requested state types and sent to the stored device.
        rcspOp.sendRcspCommand(device, AuracastAssistantCmd.buildReadDeviceStateCmd(stateTypes),
                new CustomRcspActionCallback<>(tag, "readDeviceStatus", callback,
                        new IResponseParser<DeviceStateData>() {
                            @Override
                            public DeviceStateData obtainResult(BluetoothDevice device, CommandBase cmd) {
                                // A missing command or non-zero status yields null, as do the type
                                // checks below when the command or response is of another kind.
                                if (cmd == null || cmd.getStatus() != 0) return null;
                                if (!(cmd instanceof AuracastAssistantCmd)) return null;
                                AuracastAssistantCmd.Response response = ((AuracastAssistantCmd) cmd).getResponse();
                                if (!(response instanceof ReadDeviceStateResponse)) return null;
                                DeviceStateData deviceState = ((ReadDeviceStateResponse) response).getDeviceStateData();
                                // A valid reply is stored and broadcast to listeners before it is
                                // returned, so it matches a pushed notification.
                                updateDeviceState(device, deviceState);
                                return deviceState;
                            }

                            @Override
                            public int hasResult(BluetoothDevice device, CommandBase cmd) {
                                return 0;
                            }
                        })
        );
    }

    @Override
    public void removeOnAuracastDeviceListener(OnAuracastDeviceListener listener) {
        listenerHelper.removeCallback(listener);
    }

    /**
     * The private constructor means only the enclosing class can create it; it implements the
     * listener interface itself so one call reaches all registered listeners.
     */
    public static final class AuracastDeviceListenerHelper
            extends CbBasicHelper<OnAuracastDeviceListener>
            implements OnAuracastDeviceListener
    {
        private AuracastDeviceListenerHelper() {
        }

        @Override
        public void onAuracstDeviceStateChange(BluetoothDevice device, int[] types, DeviceStateData stateData) {
            // The lambda is handed to postCbEvent, which applies it to registered listeners with
            // the same device, types and data.
            postCbEvent(callback -> callback.onAuracstDeviceStateChange(device, types, stateData));
        }
    }
}
