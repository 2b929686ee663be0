/*
 * Declares every command the app can issue to a connected audio device, covering connection,
 * device info, sound settings, playback, key mapping and health sensors. Every method returns
 * void, so any reply must arrive through some other path. BaseInstructionHandler supplies no-op
 * defaults for all methods except connectForCTKD.
 */
package com.galvanor.btutil.controller.strategy.base;

import org.jetbrains.annotations.NotNull;

public interface InstructionHandler {
    void clearPairRecord();

    /**
     * The only operation BaseInstructionHandler leaves without a default, so each concrete handler
     * must implement it.
     */
    void connectForCTKD();

    /**
     * macByte carries the raw address bytes of the phone to drop; callers pass it as bytes, not as
     * a formatted string.
     */
    void disconnectPhoneConnect(@NotNull byte[] macByte);

    void fetchAllEqModeParams();

    void fetchAncMode();

    void fetchBaseInfo();

    void fetchBluetoothName();

    void fetchCurrentEqConfig();

    void fetchDeviceBattery();

    void fetchDeviceMtu();

    void fetchDeviceVolume();

    void fetchKeyConfig();

    /**
     * target is a caller-side selector; each handler maps it to its own device codes.
     */
    void findEarphone(byte target);

    void getBassBoost();

    void getBoxConnectStatusToDevice();

    void getCurrentConnectPhone();

    void getDyMode();

    void getHistoryBloodOxygenData();

    void getHistoryHeartRateData();

    void getIsSupportDoubleConnect();

    void getSleepMode();

    void getSpatialAudio();

    void getSupportBloodOxygen();

    void getSupportHeartRate();

    void getWorkMode();

    void musicNext();

    void musicPause();

    void musicPlay();

    void musicPrev();

    void resetFactory();

    void setAncOff();

    void setAncOn();

    void setAncTransparent();

    void setBassBoost(boolean enabled);

    /**
     * The meaning of flag is left to the implementation; BoxInstructionHandler ignores it.
     */
    void setDeviceName(@NotNull String name, boolean flag);

    void setDoubleConnect(boolean enabled);

    void setDyMode(boolean enabled);

    void setEq(byte mode, @NotNull byte[] eqGains);

    /**
     * keyId and function are passed as ints, but an implementation may narrow them to bytes.
     */
    void setKeyFunc(int keyId, int function);

    void setSleepMode(boolean enabled);

    void setSpatialAudio(boolean enabled);

    void setVolume(int volume);

    void setWorkMode(boolean enabled);

    void startBloodOxygen();

    void startHeartRate(boolean staticMode);

    void stopBloodOxygen();

    void stopHeartRate();
}
