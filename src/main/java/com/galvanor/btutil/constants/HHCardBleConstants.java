/*
 * Holds the BLE service, characteristic and descriptor UUIDs as mutable public static fields. The
 * short entries are 16-bit hex strings, and the descriptor is a full 128-bit UUID. switchCardUUID
 * rewrites every one of them, while the getters and setters on INSTANCE read and write the same
 * static fields. Any change is therefore visible across the process, and nothing here synchronizes
 * access.
 */
package com.galvanor.btutil.constants;

import java.util.UUID;

import kotlin.jvm.JvmStatic;
import org.jetbrains.annotations.NotNull;

/**
 * 卡片BLE常量
 */
@SuppressWarnings("ALL")
public final class HHCardBleConstants {

    @NotNull
    public static final HHCardBleConstants INSTANCE = new HHCardBleConstants();

    public static String DATA_SERVICE_UUID = "FFEA";
    public static String DATA_CHARACTERISTIC_NOTIFY_UUID = "FFEB";
    public static String DATA_CHARACTERISTIC_WRITE_UUID = "FFEC";

    // Service for reading static device information like model, firmware version.
    public static String DEVICE_CONFIGURATION_SERVICE_UUID = "180A";
    public static String DEVICE_CONFIGURATION_NOTIFY_UUID = "2A25";

    // Service for reading the battery level.
    public static String BATTERY_SERVICE_UUID = "180F";
    public static String BATTERY_CHARACTERISTIC_NOTIFY_UUID = "2a19";


    /**
     * The 0x2902 Client Characteristic Configuration Descriptor from the Bluetooth standard, which
     * a client writes to enable notifications on a characteristic.
     */
    public static UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"); // Standard CCCD UUID
    /**
     * 默认卡类型，用于切换服务UUID
     */
    public final static int BEIFA_CARD_DEFAULT_TYPE = 100;


    private HHCardBleConstants() {
    }

    @JvmStatic
    public static void switchCardUUID(int type) {
        // Both branches end with the same values: any other type recurses exactly once into this
        // branch. For example, switchCardUUID(5) has the same effect as switchCardUUID(100), and
        // it also overwrites anything set through the setters.
        if (type == BEIFA_CARD_DEFAULT_TYPE) {
            DATA_SERVICE_UUID = "FFEA";
            DATA_CHARACTERISTIC_NOTIFY_UUID = "FFEB";
            DATA_CHARACTERISTIC_WRITE_UUID = "FFEC";
            DEVICE_CONFIGURATION_SERVICE_UUID = "180A";
            DEVICE_CONFIGURATION_NOTIFY_UUID = "2A25";
            BATTERY_SERVICE_UUID = "180F";
            BATTERY_CHARACTERISTIC_NOTIFY_UUID = "2a19";
            DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        } else {
            // Any other type falls back to the default UUIDs
            switchCardUUID(BEIFA_CARD_DEFAULT_TYPE);
        }
    }

    /**
     * These accessors are instance methods over static fields. Calling them on INSTANCE, the only
     * instance the private constructor allows, reads or changes the process-wide values.
     */
    public String getDATA_SERVICE_UUID() {
        return DATA_SERVICE_UUID;
    }

    public void setDATA_SERVICE_UUID(String DATA_SERVICE_UUID) {
        HHCardBleConstants.DATA_SERVICE_UUID = DATA_SERVICE_UUID;
    }

    public String getDATA_CHARACTERISTIC_NOTIFY_UUID() {
        return DATA_CHARACTERISTIC_NOTIFY_UUID;
    }

    public void setDATA_CHARACTERISTIC_NOTIFY_UUID(String DATA_CHARACTERISTIC_NOTIFY_UUID) {
        HHCardBleConstants.DATA_CHARACTERISTIC_NOTIFY_UUID = DATA_CHARACTERISTIC_NOTIFY_UUID;
    }

    public String getDATA_CHARACTERISTIC_WRITE_UUID() {
        return DATA_CHARACTERISTIC_WRITE_UUID;
    }

    public void setDATA_CHARACTERISTIC_WRITE_UUID(String DATA_CHARACTERISTIC_WRITE_UUID) {
        HHCardBleConstants.DATA_CHARACTERISTIC_WRITE_UUID = DATA_CHARACTERISTIC_WRITE_UUID;
    }

    public String getDEVICE_CONFIGURATION_SERVICE_UUID() {
        return DEVICE_CONFIGURATION_SERVICE_UUID;
    }

    public void setDEVICE_CONFIGURATION_SERVICE_UUID(String DEVICE_CONFIGURATION_SERVICE_UUID) {
        HHCardBleConstants.DEVICE_CONFIGURATION_SERVICE_UUID = DEVICE_CONFIGURATION_SERVICE_UUID;
    }

    public String getDEVICE_CONFIGURATION_NOTIFY_UUID() {
        return DEVICE_CONFIGURATION_NOTIFY_UUID;
    }

    public void setDEVICE_CONFIGURATION_NOTIFY_UUID(String DEVICE_CONFIGURATION_NOTIFY_UUID) {
        HHCardBleConstants.DEVICE_CONFIGURATION_NOTIFY_UUID = DEVICE_CONFIGURATION_NOTIFY_UUID;
    }

    public String getBATTERY_SERVICE_UUID() {
        return BATTERY_SERVICE_UUID;
    }

    public void setBATTERY_SERVICE_UUID(String BATTERY_SERVICE_UUID) {
        HHCardBleConstants.BATTERY_SERVICE_UUID = BATTERY_SERVICE_UUID;
    }

    public String getBATTERY_CHARACTERISTIC_NOTIFY_UUID() {
        return BATTERY_CHARACTERISTIC_NOTIFY_UUID;
    }

    public void setBATTERY_CHARACTERISTIC_NOTIFY_UUID(String BATTERY_CHARACTERISTIC_NOTIFY_UUID) {
        HHCardBleConstants.BATTERY_CHARACTERISTIC_NOTIFY_UUID = BATTERY_CHARACTERISTIC_NOTIFY_UUID;
    }

    public @NotNull UUID getDESCRIPTOR_UUID() {
        return DESCRIPTOR_UUID;
    }

    /**
     * Replaces the descriptor for all later readers until switchCardUUID restores the standard
     * CCCD.
     */
    public void setDESCRIPTOR_UUID(@NotNull UUID DESCRIPTOR_UUID) {
        HHCardBleConstants.DESCRIPTOR_UUID = DESCRIPTOR_UUID;
    }

}
