package com.galvanor.btutil.bluetooth.scan.ble.lx.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Beacon of an earbuds device: after the common header it carries the classic Bluetooth address,
 * a state byte and the brand ID, which the versioned subclass reads into the fields below.
 */
public abstract class EarbudsBeacon extends DeviceBeacon {
    /**
     * Classic Bluetooth address, "XX:XX:XX:XX:XX:XX".
     */
    @Nullable
    protected String mBtAddress;

    /**
     * Bit 0 of the state byte.
     */
    protected boolean needAuth;

    /**
     * Bits 2-3 of the state byte, 0 to 3.
     */
    protected int connectionState;

    /**
     * No beacon version in this tree carries a custom PID, custom VID or screen flag, so these
     * stay 0 and false until a version that does sets them.
     */
    protected int mCustomPid;
    protected int mCustomVid;
    protected boolean mHasScreen;

    protected EarbudsBeacon(@NonNull byte[] parseData) {
        super(parseData);
    }

    @Nullable
    public String getBtAddress() {
        return mBtAddress;
    }

    public int getCustomPid() {
        return mCustomPid;
    }

    public int getCustomVid() {
        return mCustomVid;
    }

    public boolean isHasScreen() {
        return mHasScreen;
    }
}
