/*
 * Keeps static feature flags for three feature groups. Each group has a support flag and a running
 * or on flag, and the heart-rate group also has a static-mode flag. All seven flags start false
 * and are read and written through static accessors with no locking. reset returns every flag to
 * false.
 */
package com.galvanor.btutil.constants;

import org.jetbrains.annotations.NotNull;

/**
 * 保存设备支持的功能及其开关状态
 */
@SuppressWarnings("ALL")
public final class HHDeviceConfigurationConstants {
    @NotNull
    public static final HHDeviceConfigurationConstants INSTANCE = new HHDeviceConfigurationConstants();

    private HHDeviceConfigurationConstants() {
    }

    private static boolean isSupportHeartRate = false;
    /**
     * Unlike the other flags it is public, so code can change it without going through
     * setStaticHeartRate.
     */
    public static boolean isStaticHeartRate = false;
    private static boolean isHeartRateStrat = false;

    private static boolean isSupportOxygen = false;
    private static boolean isOxygenStrat = false;

    private static boolean isSupportDouyin = false;
    private static boolean isDouyinOn = false;

    public static boolean isSupportHeartRate() {
        return isSupportHeartRate;
    }

    public static void setSupportHeartRate(boolean supportHeartRate) {
        isSupportHeartRate = supportHeartRate;
    }

    public static boolean isStaticHeartRate() {
        return isStaticHeartRate;
    }

    public static void setStaticHeartRate(boolean staticHeartRate) {
        isStaticHeartRate = staticHeartRate;
    }

    public static boolean isHeartRateStrat() {
        return isHeartRateStrat;
    }

    public static void setHeartRateStrat(boolean heartRateStrat) {
        isHeartRateStrat = heartRateStrat;
    }

    public static boolean isSupportOxygen() {
        return isSupportOxygen;
    }

    public static void setSupportOxygen(boolean supportOxygen) {
        isSupportOxygen = supportOxygen;
    }

    public static boolean isOxygenStrat() {
        return isOxygenStrat;
    }

    public static void setOxygenStrat(boolean oxygenStrat) {
        isOxygenStrat = oxygenStrat;
    }

    public static boolean isSupportDouyin() {
        return isSupportDouyin;
    }

    public static void setSupportDouyin(boolean supportDouyin) {
        isSupportDouyin = supportDouyin;
    }

    public static boolean isDouyinOn() {
        return isDouyinOn;
    }

    public static void setDouyinOn(boolean douyinOn) {
        isDouyinOn = douyinOn;
    }

    /**
     * Sets all seven flags, support flags included, back to their initial false. For example,
     * after setSupportOxygen(true) and setOxygenStrat(true), both read false again.
     */
    public static void reset() {
        isSupportHeartRate = false;
        isStaticHeartRate = false;
        isHeartRateStrat = false;

        isSupportOxygen = false;
        isOxygenStrat = false;

        isSupportDouyin = false;
        isDouyinOn = false;

    }
}
