package com.galvanor.btutil.bluetooth.scan.ble.lx.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Beacon an LX device carries in its manufacturer data (company 0x0642), given here without the
 * two company-ID bytes.
 * <p>
 * Every version starts with the same 3-byte header: the beacon version (1 byte) and the product
 * ID (2 bytes, little-endian). The constructor reads that header and leaves {@link #byteBuffer}
 * just past it, so a subclass reads its own fields from there. For DeviceBeaconV2 the header and
 * its 10 bytes (MAC 6, state 1, brand ID 3) make up its BEACON_DATA_LENGTH of 13.
 */
public abstract class DeviceBeacon {
    /**
     * Beacon version of the layout DeviceBeaconV2 reads.
     */
    private static final int BEACON_VERSION_V2 = 2;

    /**
     * Little-endian view of the beacon bytes, positioned after the header.
     */
    @NonNull
    protected final ByteBuffer byteBuffer;

    private final int mBeaconVersion;
    private final int mProductId;

    /**
     * Set by the subclass that reads it from the beacon.
     */
    protected int brandId;

    /**
     * No beacon version in this tree carries an agent ID, so it stays 0.
     */
    protected int mAgentId;

    protected DeviceBeacon(@NonNull byte[] parseData) {
        byteBuffer = ByteBuffer.wrap(parseData).order(ByteOrder.LITTLE_ENDIAN);
        mBeaconVersion = byteBuffer.get() & 0xFF;
        mProductId = byteBuffer.getShort() & 0xFFFF;
    }

    /**
     * Builds the beacon for the version in the first byte.
     *
     * @param data manufacturer data after the company ID
     * @return the beacon, or null for an unknown version or data too short for its layout
     */
    @Nullable
    public static DeviceBeacon getDeviceBeacon(@Nullable byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        int version = data[0] & 0xFF;
        if (version == BEACON_VERSION_V2 && data.length >= DeviceBeaconV2.BEACON_DATA_LENGTH) {
            return new DeviceBeaconV2(data);
        }
        return null;
    }

    public int getBeaconVersion() {
        return mBeaconVersion;
    }

    public int getProductId() {
        return mProductId;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getAgentId() {
        return mAgentId;
    }
}
