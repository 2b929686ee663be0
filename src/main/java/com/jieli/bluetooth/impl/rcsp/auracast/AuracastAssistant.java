/*
 * Presents a single Auracast assistant by composing three parts and forwarding every interface
 * method to one of them. The constructor builds an AuracastDevice first, then hands that same
 * device object to the receiver and the transmitter, so all three share one target device and one
 * RcspOpImpl. Receiver calls cover scanning, sources and saved records; transmitter calls cover
 * login, configuration and power actions; device calls cover state reads and state listeners.
 * destroy tears the parts down in a fixed order before releasing the base function.
 */
package com.jieli.bluetooth.impl.rcsp.auracast;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.jieli.bluetooth.bean.auracast.AuracastBroadcast;
import com.jieli.bluetooth.bean.auracast.AuracastRecord;
import com.jieli.bluetooth.bean.auracast.ScanOption;
import com.jieli.bluetooth.bean.auracast.state.DeviceStateData;
import com.jieli.bluetooth.bean.auracast.transmitter.TransmitterSettings;
import com.jieli.bluetooth.bean.command.auracast.response.SetResult;
import com.jieli.bluetooth.impl.rcsp.BaseFunction;
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl;
import com.jieli.bluetooth.interfaces.rcsp.auracast.IAuracastAssistant;
import com.jieli.bluetooth.interfaces.rcsp.auracast.basic.IAuracastDevice;
import com.jieli.bluetooth.interfaces.rcsp.auracast.basic.OnAuracastDeviceListener;
import com.jieli.bluetooth.interfaces.rcsp.auracast.receiver.AuracastReceiverCallback;
import com.jieli.bluetooth.interfaces.rcsp.auracast.receiver.IAuracastReceiver;
import com.jieli.bluetooth.interfaces.rcsp.auracast.receiver.OnAuracastRecordListener;
import com.jieli.bluetooth.interfaces.rcsp.auracast.transmitter.IAuracastTransmitter;
import com.jieli.bluetooth.interfaces.rcsp.auracast.transmitter.OnAuracastTransmitterCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * Auracast 助理功能实现类
 */
public class AuracastAssistant extends BaseFunction implements IAuracastAssistant {

    /**
     * Shared by the receiver and transmitter below, so the device they act on is fixed by whatever
     * this object resolves at construction.
     */
    public final IAuracastDevice device;
    public final IAuracastReceiver receiver;
    public final IAuracastTransmitter transmitter;

    /**
     * With no explicit device, AuracastDevice falls back to the device the RcspOpImpl reports as
     * connected at this moment.
     */
    public AuracastAssistant(@NonNull Context context, @NonNull RcspOpImpl rcspOp) {
        this(context, rcspOp, null);
    }

    public AuracastAssistant(@NonNull Context context, @NonNull RcspOpImpl rcspOp, BluetoothDevice device) {
        super(rcspOp);
        // The device must be created before the other two parts, because both constructors receive
        // it.
        this.device = new AuracastDevice(rcspOp, device);
        // Only the receiver gets the Context; the transmitter is built from the device alone.
        this.receiver = new AuracastReceiver(context, this.device);
        this.transmitter = new AuracastTransmitter(this.device);
    }

    @Override
    public void addAuracastReceiverCallback(AuracastReceiverCallback callback) {
        // Receiver callbacks are kept by the receiver, separate from the device-state listeners
        // kept by the device part.
        receiver.addAuracastReceiverCallback(callback);
    }

    @Override
    public void addAuracstRecord(AuracastRecord record) {
        // The misspelled method name matches the receiver interface and is forwarded unchanged.
        receiver.addAuracstRecord(record);
    }

    @Override
    public void addOnAuracastDeviceListener(OnAuracastDeviceListener listener) {
        device.addOnAuracastDeviceListener(listener);
    }

    @Override
    public void addOnAuracastRecordListener(OnAuracastRecordListener listener) {
        receiver.addOnAuracastRecordListener(listener);
    }

    @Override
    public void addOnAuracastTransmitterCallback(OnAuracastTransmitterCallback callback) {
        transmitter.addOnAuracastTransmitterCallback(callback);
    }

    @Override
    public void addSource(@NonNull AuracastBroadcast broadcast, OnRcspActionCallback<Boolean> callback) {
        receiver.addSource(broadcast, callback);
    }

    @Override
    public void checkScanStatus(OnRcspActionCallback<Boolean> callback) {
        receiver.checkScanStatus(callback);
    }

    @Override
    public void clearRecords() {
        receiver.clearRecords();
    }

    @Override
    public void destroy() {
        // Receiver and transmitter are destroyed before the device they were built on;
        // device.destroy is what unregisters the shared RCSP command listener.
        receiver.destroy();
        transmitter.destroy();
        device.destroy();
        // The base class is released last, after every part has finished its own cleanup.
        super.destroy();
    }

    @Override
    public AuracastRecord findAuracastRecord(String address, AuracastBroadcast broadcast) {
        return receiver.findAuracastRecord(address, broadcast);
    }

    @Override
    public List<AuracastRecord> getAuracastRecords(String address) {
        return receiver.getAuracastRecords(address);
    }

    @Override
    public BluetoothDevice getDevice() {
        // Returns the device fixed at construction, not the currently connected one, so it can be
        // null if nothing was connected then.
        return device.getDevice();
    }

    @Override
    public DeviceStateData getDeviceState() {
        // Reads the last state stored in the device's DeviceInfo rather than querying the device;
        // use readDeviceStatus to refresh it.
        return device.getDeviceState();
    }

    @Override
    public List<AuracastBroadcast> getDiscoveredBroadcast() {
        return receiver.getDiscoveredBroadcast();
    }

    @Override
    public AuracastBroadcast getListeningBroadcast() {
        return receiver.getListeningBroadcast();
    }

    @Override
    public AuracastBroadcast getOperationBroadcast() {
        return receiver.getOperationBroadcast();
    }

    @Override
    @NonNull
    public RcspOpImpl getRcspOp() {
        // The same instance was passed to the device part, so callers and parts talk through one
        // RCSP channel.
        return rcspOp;
    }

    @Override
    public TransmitterSettings getTransmitterSettings() {
        return transmitter.getTransmitterSettings();
    }

    @Override
    public boolean isLogin() {
        return transmitter.isLogin();
    }

    @Override
    public boolean isScanning() {
        return receiver.isScanning();
    }

    @Override
    public boolean isSupportAuracast() {
        // Decided from the device configuration type; the receiver and transmitter checks below
        // are separate and answer for their own roles.
        return device.isSupportAuracast();
    }

    @Override
    public boolean isSupportAuracastReceiver() {
        return receiver.isSupportAuracastReceiver();
    }

    @Override
    public boolean isSupportAuracastTransmitter() {
        return transmitter.isSupportAuracastTransmitter();
    }

    @Override
    public void login(@NonNull String password, OnRcspActionCallback<Integer> callback) {
        transmitter.login(password, callback);
    }

    @Override
    public void modifyLoginPassword(@NonNull String oldPwd, @NonNull String newPwd, OnRcspActionCallback<Integer> callback) {
        transmitter.modifyLoginPassword(oldPwd, newPwd, callback);
    }

    @Override
    public void readConfiguration(int[] configTypes, OnRcspActionCallback<TransmitterSettings> callback) {
        transmitter.readConfiguration(configTypes, callback);
    }

    @Override
    public void readDeviceStatus(int[] stateTypes, OnRcspActionCallback<DeviceStateData> callback) {
        // A successful read also updates the cached state and notifies device listeners, so
        // getDeviceState reflects it afterwards.
        device.readDeviceStatus(stateTypes, callback);
    }

    @Override
    public void reboot(OnRcspActionCallback<Boolean> callback) {
        transmitter.reboot(callback);
    }

    @Override
    public void removeAuracastReceiverCallback(AuracastReceiverCallback callback) {
        receiver.removeAuracastReceiverCallback(callback);
    }

    @Override
    public void removeAuracastRecord(AuracastRecord record) {
        receiver.removeAuracastRecord(record);
    }

    @Override
    public boolean removeAuracastRecords(String deviceAddress) {
        // Unlike removeAuracastRecord, this returns a result from the receiver, reporting whether
        // records for that address were removed.
        return receiver.removeAuracastRecords(deviceAddress);
    }

    @Override
    public void removeOnAuracastDeviceListener(OnAuracastDeviceListener listener) {
        device.removeOnAuracastDeviceListener(listener);
    }

    @Override
    public void removeOnAuracastRecordListener(OnAuracastRecordListener listener) {
        receiver.removeOnAuracastRecordListener(listener);
    }

    @Override
    public void removeOnAuracastTransmitterCallback(OnAuracastTransmitterCallback callback) {
        transmitter.removeOnAuracastTransmitterCallback(callback);
    }

    @Override
    public void removeSource(OnRcspActionCallback<Boolean> callback) {
        receiver.removeSource(callback);
    }

    @Override
    public void requestListeningSource(OnRcspActionCallback<AuracastBroadcast> callback) {
        receiver.requestListeningSource(callback);
    }

    @Override
    public void reset(OnRcspActionCallback<Boolean> callback) {
        transmitter.reset(callback);
    }

    @Override
    public void setConfiguration(@NonNull TransmitterSettings transmitterSettings, OnRcspActionCallback<List<SetResult>> callback) {
        transmitter.setConfiguration(transmitterSettings, callback);
    }

    @Override
    public void shutdown(OnRcspActionCallback<Boolean> callback) {
        transmitter.shutdown(callback);
    }

    @Override
    public void startScan(@NonNull ScanOption scanOption, OnRcspActionCallback<Integer> callback) {
        // The scan result is reported as an Integer; its meaning is defined by the receiver.
        receiver.startScan(scanOption, callback);
    }

    @Override
    public void stopScan(OnRcspActionCallback<Boolean> callback) {
        receiver.stopScan(callback);
    }
}
