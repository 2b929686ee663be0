/*
 * Reads an address, two state fields and a brand ID in fixed order from the inherited byteBuffer,
 * continuing from wherever super(parseData) leaves it.
 */
package com.galvanor.btutil.bluetooth.scan.ble.lx.model;

import com.galvanor.btutil.utils.BluetoothUtil;
import com.galvanor.btutil.utils.ParserUtils;

import androidx.annotation.NonNull;

public class DeviceBeaconV2 extends EarbudsBeacon {
    public static final int BEACON_DATA_LENGTH = 13;

    public DeviceBeaconV2(@NonNull byte[] parseData) {
        super(parseData);

        byte[] macBytes = new byte[6];
        byteBuffer.get(macBytes);
        deobfuscateBtAddress(macBytes);
        mBtAddress = BluetoothUtil.INSTANCE.getAddressStringFromByte(macBytes);

        byte stateByte = byteBuffer.get();
        needAuth = ParserUtils.getBitValue(stateByte, 0) == 1;
        // Takes bits 2–3: 0x0D gives 3. The mask also drops sign-extended bits from a negative
        // byte.
        connectionState = (stateByte >> 2) & 0x03;

        // 3 字节小端品牌 ID
        int brandIdLow = byteBuffer.get() & 0xFF;
        int brandIdMid = (byteBuffer.get() & 0xFF) << 8;
        int brandIdHigh = (byteBuffer.get() & 0xFF) << 16;
        // Bytes 0x01, 0x02 and 0x03 give 0x030201. Each & 0xFF prevents sign extension.
        brandId = brandIdHigh | brandIdMid | brandIdLow;
    }

    private void deobfuscateBtAddress(byte[] macBytes) {
        for (int i = 0; i < macBytes.length; i++) {
            // After the cast only the low byte 0xAD applies, and XOR is self-inverse.
            macBytes[i] = (byte) (macBytes[i] ^ 0xFFFFFFAD);
        }
    }
}
