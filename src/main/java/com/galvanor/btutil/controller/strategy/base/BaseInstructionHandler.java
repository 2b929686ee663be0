/*
 * Gives every handler operation except connectForCTKD a default that does nothing, so a concrete
 * handler overrides only the operations its device supports and calls it does not override are
 * silently ignored. Because connectForCTKD has no body here, every concrete subclass must supply
 * it. The InstructionContext passed in at construction is the one channel subclasses use to send
 * packets and write log entries.
 */
package com.galvanor.btutil.controller.strategy.base;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public abstract class BaseInstructionHandler implements InstructionHandler {
    /**
     * Set once in the constructor and never replaced, so every call on one handler shares the same
     * sender and logger.
     */
    @NotNull
    private final InstructionContext ctx;

    /**
     * A null context is rejected at once by the Kotlin null check, not later on first use.
     */
    public BaseInstructionHandler(@NotNull InstructionContext ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.ctx = ctx;
    }

    /**
     * Final, so subclasses cannot swap the context that their instruction methods send through.
     */
    @NotNull
    public final InstructionContext getCtx() {
        return this.ctx;
    }

    /**
     * Default no-op: nothing is sent or logged unless a subclass overrides this.
     */
    @Override
    public void resetFactory() {}

    @Override
    public void clearPairRecord() {}

    /**
     * Even though the default does nothing, the array is still null-checked, so a null argument
     * fails here rather than being ignored.
     */
    @Override
    public void disconnectPhoneConnect(@NotNull byte[] macByte) {
        Intrinsics.checkNotNullParameter(macByte, "macByte");
    }

    @Override
    public void findEarphone(byte target) {}

    @Override
    public void getCurrentConnectPhone() {}

    @Override
    public void fetchDeviceMtu() {}

    @Override
    public void fetchBaseInfo() {}

    @Override
    public void fetchDeviceBattery() {}

    @Override
    public void fetchBluetoothName() {}

    /**
     * Default ignores both the name and the flag; only the null check on the name has any effect.
     */
    @Override
    public void setDeviceName(@NotNull String name, boolean flag) {
        Intrinsics.checkNotNullParameter(name, "name");
    }

    @Override
    public void getBoxConnectStatusToDevice() {}

    @Override
    public void getWorkMode() {}

    @Override
    public void setWorkMode(boolean enabled) {}

    @Override
    public void getSpatialAudio() {}

    @Override
    public void setSpatialAudio(boolean enabled) {}

    @Override
    public void getDyMode() {}

    @Override
    public void setDyMode(boolean enabled) {}

    /**
     * Default drops both the mode and the gain array; the array is still required to be non-null.
     */
    @Override
    public void setEq(byte mode, @NotNull byte[] eqGains) {
        Intrinsics.checkNotNullParameter(eqGains, "eqGains");
    }

    @Override
    public void fetchAllEqModeParams() {}

    @Override
    public void setBassBoost(boolean enabled) {}

    @Override
    public void getBassBoost() {}

    @Override
    public void getSleepMode() {}

    @Override
    public void setSleepMode(boolean enabled) {}

    @Override
    public void getIsSupportDoubleConnect() {}

    @Override
    public void setDoubleConnect(boolean enabled) {}

    @Override
    public void fetchCurrentEqConfig() {}

    @Override
    public void fetchAncMode() {}

    @Override
    public void setAncOn() {}

    @Override
    public void setAncOff() {}

    @Override
    public void setAncTransparent() {}

    @Override
    public void fetchDeviceVolume() {}

    @Override
    public void setVolume(int volume) {}

    @Override
    public void musicPlay() {}

    @Override
    public void musicPause() {}

    @Override
    public void musicPrev() {}

    @Override
    public void musicNext() {}

    @Override
    public void setKeyFunc(int keyId, int function) {}

    @Override
    public void fetchKeyConfig() {}

    @Override
    public void getSupportHeartRate() {}

    @Override
    public void getSupportBloodOxygen() {}

    @Override
    public void getHistoryHeartRateData() {}

    @Override
    public void startHeartRate(boolean staticMode) {}

    @Override
    public void stopHeartRate() {}

    @Override
    public void getHistoryBloodOxygenData() {}

    @Override
    public void startBloodOxygen() {}

    @Override
    public void stopBloodOxygen() {}
}
