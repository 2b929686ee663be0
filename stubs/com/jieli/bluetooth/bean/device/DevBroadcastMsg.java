/* Stand-in for the JL RCSP SDK's DevBroadcastMsg (vendor SDK, not served by any registry): the battery broadcast a connected device sends. */
package com.jieli.bluetooth.bean.device;

/**
 * A battery broadcast: the charge of the left and right earphones and of the charging case, in
 * percent, and whether each earphone and the case are charging.
 */
public class DevBroadcastMsg {
    private final int leftDeviceQuantity;
    private final int rightDeviceQuantity;
    private final int chargingBinQuantity;
    private final boolean leftCharging;
    private final boolean rightCharging;
    private final boolean deviceCharging;

    /**
     * @param leftDeviceQuantity  left earphone charge, percent
     * @param rightDeviceQuantity right earphone charge, percent
     * @param chargingBinQuantity charging case charge, percent
     * @param leftCharging        whether the left earphone is charging
     * @param rightCharging       whether the right earphone is charging
     * @param deviceCharging      whether the charging case is charging
     */
    public DevBroadcastMsg(int leftDeviceQuantity, int rightDeviceQuantity, int chargingBinQuantity,
                           boolean leftCharging, boolean rightCharging, boolean deviceCharging) {
        this.leftDeviceQuantity = leftDeviceQuantity;
        this.rightDeviceQuantity = rightDeviceQuantity;
        this.chargingBinQuantity = chargingBinQuantity;
        this.leftCharging = leftCharging;
        this.rightCharging = rightCharging;
        this.deviceCharging = deviceCharging;
    }

    public int getLeftDeviceQuantity() {
        return leftDeviceQuantity;
    }

    public int getRightDeviceQuantity() {
        return rightDeviceQuantity;
    }

    public int getChargingBinQuantity() {
        return chargingBinQuantity;
    }

    public boolean isLeftCharging() {
        return leftCharging;
    }

    public boolean isRightCharging() {
        return rightCharging;
    }

    /**
     * @return whether the charging case is charging
     */
    public boolean isDeviceCharging() {
        return deviceCharging;
    }

    @Override
    public String toString() {
        return "DevBroadcastMsg{left=" + leftDeviceQuantity + ", right=" + rightDeviceQuantity
                + ", bin=" + chargingBinQuantity + ", leftCharging=" + leftCharging
                + ", rightCharging=" + rightCharging + ", deviceCharging=" + deviceCharging + "}";
    }
}
