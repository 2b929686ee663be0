/*
 * Checks raw BLE advertising bytes for a given service UUID. Both match methods walk the same
 * length-type-data structure layout, skipping to the next structure after each one, and compare
 * only structures of the service-UUID types: 16-bit lists as little-endian pairs, 128-bit lists as
 * 16-byte groups decoded by parse128BitUuid. TargetServiceUuid holds two 16-bit values and
 * precomputes their 128-bit forms through convert16BitTo128Bit, so callers can match either form.
 */
package com.galvanor.btutil.utils;

import com.galvanor.btutil.log.HhLog;

import java.util.UUID;

/**
 * BLE服务UUID解析工具
 * 支持解析128位UUID、16位UUID
 */
public class BleServiceUuidParser {
    private static final String TAG = "BleServiceUuidParser";


    // 16位UUID在128位中的固定后缀（蓝牙协议规范）
    private static final String UUID_16_SUFFIX = "-0000-1000-8000-00805F9B34FB";

    /**
     * 定义需要的两个目标UUID
     */
    public enum TargetServiceUuid {
        /**
         * Each constant's 128-bit form is built once when the enum is initialized; for example
         * 0xFDB3 becomes the text 0000fdb3-0000-1000-8000-00805F9B34FB before parsing.
         */
        FDB3(0xFDB3),// 名称按16位UUID值
        DF87(0xDF87);

        private final int uuid16;
        private final UUID uuid128;

        TargetServiceUuid(int uuid16) {
            this.uuid16 = uuid16;
            this.uuid128 = convert16BitTo128Bit(uuid16);
        }

        public UUID getUuid128() {
            return uuid128;
        }

        public int getUuid16() {
            return uuid16;
        }
    }

    // 工具函数：16位UUID转128位
    public static UUID convert16BitTo128Bit(int uuid16) {
        // The 16-bit value is zero-padded to four lowercase hex digits after the leading 0000,
        // which fills the first 8-character group of the standard UUID text; UUID.fromString
        // accepts either letter case.
        String fullUuid = String.format("0000%04x%s", uuid16, UUID_16_SUFFIX);
        return UUID.fromString(fullUuid);
    }


    /**
     * 辅助方法：匹配128位Service UUID的广播字段
     */
    public static boolean match128BitServiceUuid(byte[] advertisingData, UUID targetUuid) {
        if (advertisingData == null || advertisingData.length == 0) {
            return false;
        }
        if (targetUuid == null) {
            return false;
        }

        int pointer = 0;
        while (pointer < advertisingData.length) {
            // Each structure starts with a length byte that counts the type byte plus the data; a
            // zero length, or a length byte that is the last byte of the array, stops the scan.
            int length = advertisingData[pointer++] & 0xFF;
            if (length == 0 || pointer >= advertisingData.length) {
                break;
            }

            int adType = advertisingData[pointer++] & 0xFF;
            int fieldLength = length - 1;
            // A structure whose declared data runs past the array ends the scan instead of reading
            // out of bounds, so any later structures are not examined.
            if (pointer + fieldLength > advertisingData.length) {
                break;
            }

            byte[] fieldData = new byte[fieldLength];
            System.arraycopy(advertisingData, pointer, fieldData, 0, fieldLength);
            //仅处理「128位完整 Service UUID（0x06）」「128位不完整 Service UUID（0x07）」
            if (adType == 0x06 || adType == 0x07) {
                // Each 16-byte group of the field is compared in turn; a trailing partial group is
                // not read as a UUID.
                for (int offset = 0; offset + 16 <= fieldLength; offset += 16) {
                    byte[] uuidBytes = new byte[16];
                    System.arraycopy(fieldData, offset, uuidBytes, 0, 16);
                    UUID parsedUuid = parse128BitUuid(uuidBytes);
                        if(parsedUuid.equals(targetUuid)){
                            HhLog.dNoFile(TAG, "匹配到128位Service UUID：" + targetUuid);
                            return true;
                    }
                }
            }

            // The pointer is already past the type byte, so adding the data length lands on the
            // next structure's length byte.
            pointer += fieldLength;
        }
        // False is returned when no 128-bit UUID in the scanned structures equals the target,
        // including when a malformed structure ended the scan early.
        return false;
    }

    /**
     * 辅助方法：匹配16位Service UUID的广播字段
     */
    public static boolean match16BitServiceUuid(byte[] advertisingData, int targetUuid16) {
        if (advertisingData == null || advertisingData.length == 0) {
            return false;
        }
        int pointer = 0;
        while (pointer < advertisingData.length) {
            int length = advertisingData[pointer++] & 0xFF;
            if (length == 0 || pointer >= advertisingData.length) {
                break;
            }

            int adType = advertisingData[pointer++] & 0xFF;
            int fieldLength = length - 1;
            if (pointer + fieldLength > advertisingData.length) {
                break;
            }

            byte[] fieldData = new byte[fieldLength];
            System.arraycopy(advertisingData, pointer, fieldData, 0, fieldLength);

            // Only the 16-bit service UUID list types are read; each entry is two bytes, and an
            // odd trailing byte is dropped by the integer division.
            if (adType == 0x02 || adType == 0x03) {
                int uuidCount = fieldLength / 2;
                for (int i = 0; i < uuidCount; i++) {
                    int index = i * 2;
                    if (index + 1 >= fieldLength) {
                        break;
                    }

                    // Entries are little-endian: bytes B3 FD give 0xFDB3, so a target passed as
                    // 0xFDB3 matches; a target outside 0 to 0xFFFF can never match.
                    int parsedUuid16 = (fieldData[index] & 0xFF) | ((fieldData[index + 1] & 0xFF) << 8);
                    if (parsedUuid16 == targetUuid16) {
                        HhLog.dNoFile(TAG, "匹配到16位Service UUID：0x" + Integer.toHexString(targetUuid16));
                        return true;
                    }
                }
            }

            pointer += fieldLength;
        }
        return false;
    }

    /**
     * 辅助方法：解析128位UUID的字节数组
     * @param uuidBytes 16字节的UUID字节数组（按低位在前读取）
     * @return 标准格式的128位UUID
     */
    private static UUID parse128BitUuid(byte[] uuidBytes) {
        // The 16 bytes are read in little-endian order, with byte 15 as the most significant byte
        // of msb and byte 7 as the most significant byte of lsb. The caller guarantees at least 16 bytes.
        long msb=0;
        long lsb=0;
        //高64位
        for(int i=15;i>=8;i--){
            msb=(msb<<8)|(uuidBytes[i]&0xFF);
        }
        //低64位
        for(int i=7;i>=0;i--){
            lsb=(lsb<<8)|(uuidBytes[i]&0xFF);
        }
        return new UUID(msb,lsb);
    }
}
