package com.galvanor.btutil.constants;

import org.jetbrains.annotations.NotNull;

/**
 * 保存设备支持的功能及其开关状态
 */
@SuppressWarnings("ALL")
public final class HHDeviceConfigurationConstants {
    /**
     * All flags are static and start false, so one device's settings apply to the whole process
     * until reset is called.
     */
    @NotNull
    public static final HHDeviceConfigurationConstants INSTANCE = new HHDeviceConfigurationConstants();

    private HHDeviceConfigurationConstants() {
    }

    private static boolean isSupportHeartRate = false;
    private static boolean isStaticHeartRate = false;
    private static boolean isHeartRateStrat = false;

    private static boolean isSupportOxygen = false;
    private static boolean isOxygenStrat = false;

    private static boolean isSupportDouyin = false;
    private static boolean isDouyinOn = false;

    public boolean isSupportHeartRate() {
        return isSupportHeartRate;
    }

    /**
     * Setters do not tie a start or on flag to its support flag, so a start or on flag can be true
     * while support is false.
     */
    public void setSupportHeartRate(boolean supportHeartRate) {
        isSupportHeartRate = supportHeartRate;
    }

    public boolean isStaticHeartRate() {
        return isStaticHeartRate;
    }

    public void setStaticHeartRate(boolean staticHeartRate) {
        isStaticHeartRate = staticHeartRate;
    }

    public boolean isHeartRateStrat() {
        return isHeartRateStrat;
    }

    public void setHeartRateStrat(boolean heartRateStrat) {
        isHeartRateStrat = heartRateStrat;
    }

    public boolean isSupportOxygen() {
        return isSupportOxygen;
    }

    public void setSupportOxygen(boolean supportOxygen) {
        isSupportOxygen = supportOxygen;
    }

    public boolean isOxygenStrat() {
        return isOxygenStrat;
    }

    public void setOxygenStrat(boolean oxygenStrat) {
        isOxygenStrat = oxygenStrat;
    }

    public boolean isSupportDouyin() {
        return isSupportDouyin;
    }

    public void setSupportDouyin(boolean supportDouyin) {
        isSupportDouyin = supportDouyin;
    }

    public boolean isDouyinOn() {
        return isDouyinOn;
    }

    public void setDouyinOn(boolean douyinOn) {
        isDouyinOn = douyinOn;
    }

    /**
     * Every flag is returned to false here; a new flag must also be cleared here, or the previous
     * device's value carries over to the next device.
     */
    public void reset() {
        isSupportHeartRate = false;
        isStaticHeartRate = false;
        isHeartRateStrat = false;

        isSupportOxygen = false;
        isOxygenStrat = false;

        isSupportDouyin = false;
        isDouyinOn = false;

    }
}
