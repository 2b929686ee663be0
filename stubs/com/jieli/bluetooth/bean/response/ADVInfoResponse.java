/* Stand-in for the JL RCSP SDK's ADVInfoResponse (vendor SDK, not served by any registry): the device settings (battery, name, work mode, keys, product ids) a device reports. */
package com.jieli.bluetooth.bean.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The device settings a device reports: battery, name, work mode, key settings and product ids.
 */
public class ADVInfoResponse {
    private int leftDeviceQuantity;
    private int rightDeviceQuantity;
    private int chargingBinQuantity;
    private boolean leftCharging;
    private boolean rightCharging;
    private boolean deviceCharging;
    private int workModel;
    private List<KeySettings> keySettingsList = new ArrayList<>();
    private String deviceName;
    private int pid;
    private int uid;

    public int getLeftDeviceQuantity() {
        return leftDeviceQuantity;
    }

    public void setLeftDeviceQuantity(int leftDeviceQuantity) {
        this.leftDeviceQuantity = leftDeviceQuantity;
    }

    public int getRightDeviceQuantity() {
        return rightDeviceQuantity;
    }

    public void setRightDeviceQuantity(int rightDeviceQuantity) {
        this.rightDeviceQuantity = rightDeviceQuantity;
    }

    public int getChargingBinQuantity() {
        return chargingBinQuantity;
    }

    public void setChargingBinQuantity(int chargingBinQuantity) {
        this.chargingBinQuantity = chargingBinQuantity;
    }

    public boolean isLeftCharging() {
        return leftCharging;
    }

    public void setLeftCharging(boolean leftCharging) {
        this.leftCharging = leftCharging;
    }

    public boolean isRightCharging() {
        return rightCharging;
    }

    public void setRightCharging(boolean rightCharging) {
        this.rightCharging = rightCharging;
    }

    /**
     * @return whether the charging case is charging
     */
    public boolean isDeviceCharging() {
        return deviceCharging;
    }

    public void setDeviceCharging(boolean deviceCharging) {
        this.deviceCharging = deviceCharging;
    }

    /**
     * @return the work model as the app reads it: 1 or 2 when the device has work modes, 2 when
     *         the special (game) mode is on, anything else when it has none
     */
    public int getWorkModel() {
        return workModel;
    }

    public void setWorkModel(int workModel) {
        this.workModel = workModel;
    }

    public List<KeySettings> getKeySettingsList() {
        return keySettingsList;
    }

    public void setKeySettingsList(List<KeySettings> keySettingsList) {
        this.keySettingsList = keySettingsList;
    }

    /**
     * @return the name the device was given, or null when none was set
     */
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "ADVInfoResponse{left=" + leftDeviceQuantity + ", right=" + rightDeviceQuantity
                + ", bin=" + chargingBinQuantity + ", leftCharging=" + leftCharging
                + ", rightCharging=" + rightCharging + ", deviceCharging=" + deviceCharging + ", workModel=" + workModel
                + ", keySettingsList=" + keySettingsList + ", deviceName='" + deviceName
                + "', pid=" + pid + ", uid=" + uid + "}";
    }

    /**
     * One key setting: which key, which gesture, which function.
     */
    public static class KeySettings {
        private final int keyNum;
        private final int action;
        private final int function;

        /**
         * @param keyNum   the key (the app sends 1 or 2)
         * @param action   the gesture on that key
         * @param function the function bound to it
         */
        public KeySettings(int keyNum, int action, int function) {
            this.keyNum = keyNum;
            this.action = action;
            this.function = function;
        }

        public int getKeyNum() {
            return keyNum;
        }

        public int getAction() {
            return action;
        }

        public int getFunction() {
            return function;
        }

        @Override
        public String toString() {
            return "KeySettings{keyNum=" + keyNum + ", action=" + action + ", function=" + function + "}";
        }
    }
}
