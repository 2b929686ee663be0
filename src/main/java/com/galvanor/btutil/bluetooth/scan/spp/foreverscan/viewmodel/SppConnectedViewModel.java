/*
 * Publishes the connected Bluetooth device list and the first device's MAC as read-only LiveData,
 * fed by a callback registered with the ScanConnectedBtManager singleton.
 * startScanConnectedDevices registers that callback and then starts the manager's receiver.
 * stopScanConnectedDevices unregisters it, and onCleared calls stop so the singleton stops holding
 * this view model's callback once the view model is cleared. The callback writes with setValue,
 * which LiveData allows only on the main thread, so callbacks must arrive there.
 */
package com.galvanor.btutil.bluetooth.scan.spp.foreverscan.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galvanor.btutil.bluetooth.scan.spp.foreverscan.ScanConnectedBtManager;
import com.galvanor.btutil.bluetooth.scan.spp.foreverscan.bean.BluetoothDeviceInfo;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public class SppConnectedViewModel extends ViewModel {

    @NotNull
    private final MutableLiveData<List<BluetoothDeviceInfo>> _connectedDevices = new MutableLiveData<>();

    @NotNull
    private final LiveData<List<BluetoothDeviceInfo>> connectedDevices = _connectedDevices;

    @NotNull
    private final MutableLiveData<String> _firstConnectedDeviceMac = new MutableLiveData<>();

    @NotNull
    private final LiveData<String> firstConnectedDeviceMac = _firstConnectedDeviceMac;

    @NotNull
    private final ScanConnectedBtManager.AudioChannelCallback audioChannelCallback =
        devices -> {
            _connectedDevices.setValue(devices);
            // firstOrNull yields null for an empty list, and a device without an address also
            // yields null; both become "" below, so the MAC LiveData never holds null once it has
            // been set.
            BluetoothDeviceInfo first = (BluetoothDeviceInfo) CollectionsKt.firstOrNull(devices);
            String firstMac = first != null
                ? first.getAddress()
                : null;
            if (firstMac == null) {
                firstMac = "";
            }
            // Only publish the first device's MAC when it changes
            if (!Intrinsics.areEqual(firstMac, _firstConnectedDeviceMac.getValue())) {
                _firstConnectedDeviceMac.setValue(firstMac);
            }
        };

    @NotNull
    public LiveData<List<BluetoothDeviceInfo>> getConnectedDevices() {
        return connectedDevices;
    }

    @NotNull
    public LiveData<String> getFirstConnectedDeviceMac() {
        return firstConnectedDeviceMac;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        stopScanConnectedDevices();
    }

    public final void startScanConnectedDevices() {
        ScanConnectedBtManager.INSTANCE.registerAudioChannelCallback(audioChannelCallback);
        ScanConnectedBtManager.INSTANCE.startReceiver();
    }

    public final void stopScanConnectedDevices() {
        ScanConnectedBtManager.INSTANCE.unregisterAudioChannelCallback(audioChannelCallback);
    }
}
