/*
 * Turns the repository's device-count LiveData into a yes/no "any devices stored" signal and
 * pushes a value only when that answer changes.
 */
package com.aldazo.contutor.newproject.database.devicelist.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.aldazo.contutor.newproject.database.devicelist.DeviceListRepository;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.annotation.NonNull;

public class DevicesStatusViewModel extends AndroidViewModel {
    private final MediatorLiveData<Boolean> hasDevicesLiveData = new MediatorLiveData<>();
    /**
     * Holds the last value pushed. It stays null until the first count arrives, so the first count
     * always produces an emission.
     */
    private Boolean lastHasDevices = null;
    public DevicesStatusViewModel(@NonNull Application application) {
        super(application);
        hasDevicesLiveData.addSource(DeviceListRepository.getInstance().getDeviceCountLiveData(), count -> {
            // A null count is treated as no devices. Example: counts 0, 2, 3, 0 emit false, true,
            // false; the 3 is dropped because the answer is still true.
            Boolean hasDevices = count != null && count > 0;
            if (lastHasDevices == null || !lastHasDevices.equals(hasDevices)) {
                lastHasDevices = hasDevices;
                hasDevicesLiveData.setValue(hasDevices);
            }
        });
    }
    public LiveData<Boolean> getHasDevicesLiveData() {
        return hasDevicesLiveData;
    }
}
