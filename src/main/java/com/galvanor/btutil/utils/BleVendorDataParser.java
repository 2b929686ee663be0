/*
 * Finds the first manufacturer-specific structure (AD type 0xFF) in raw advertising bytes and
 * decodes a fixed 29-byte layout from it. parseVendorData calls extractVendorData to locate the
 * structure, checks its length, then reads the company code and stops unless it equals CID_TARGET;
 * otherwise it reads two little-endian 16-bit IDs, a state byte, a six-byte MAC that decryptMac
 * XORs with a one-byte key, and sixteen reserve bytes. Results go into a VendorData whose isValid
 * flag is set only when every step succeeds, and the two helper checks test that flag first.
 */
package com.galvanor.btutil.utils;

import com.galvanor.btutil.log.HhLog;

import java.util.Arrays;

/**
 * 自定义广播数据解析工具
 * 基于蓝牙AD规范，解析厂商自定义广播数据
 */
public class BleVendorDataParser {
    private static final String TAG = "BleVendorDataParser";
    // 【广播数据通用枚举值与常量】
    // 目标公司编码 0x22EB
    private static final int CID_TARGET = 0x22EB;

    // ========== 自定义目标数据配置 ==========
    // 广播AD类型（厂商自定义数据）
    private static final int AD_TYPE_VENDOR = 0xFF;

    // 广播数据字段偏移与长度定义
    private static final int LEN_CID = 2;        // 公司编码长度（字节）
    private static final int LEN_BID = 2;        // 蓝牙ID长度（字节）
    private static final int LEN_PID = 2;        // 产品ID长度（字节）
    private static final int LEN_STATE = 1;      // 状态值长度（字节）
    private static final int LEN_MAC = 6;        // MAC地址长度（字节）
    private static final int LEN_RESERVE = 16;   // 预留字节长度（字节）

    // 核心保留字段偏移
    private static final int OFFSET_CID = 0;
    private static final int OFFSET_BID = OFFSET_CID + LEN_CID;       // BID起始=2
    private static final int OFFSET_PID = OFFSET_BID + LEN_BID;       // PID起始=2+2=4
    private static final int OFFSET_STATE = OFFSET_PID + LEN_PID;     // 状态起始=4+2=6
    private static final int OFFSET_MAC = OFFSET_STATE + LEN_STATE;   // MAC起始=6+1=7
    /**
     * The fields sit back to back, so the reserve bytes end at 13 + 16 = 29, which equals
     * LEN_CUSTOM; the minimum-length check on that total keeps every fixed offset inside the data.
     */
    private static final int OFFSET_RESERVE = OFFSET_MAC + LEN_MAC;   // 预留字节起始=7+6=13

    // 自定义数据总长度（29字节）
    private static final int LEN_CUSTOM = LEN_CID + LEN_BID + LEN_PID +
            LEN_STATE + LEN_MAC + LEN_RESERVE;
    // MAC解密异或密钥（0xAD）
    private static final byte XOR_KEY = (byte) 0xAD;

    // 最小厂商数据长度
    private static final int MIN_VENDOR_DATA_LEN = LEN_CUSTOM;

    /**
     * Mutable result holder; fields set before a failing step keep their values, so an invalid
     * result may still carry a company code or other partial data.
     */
    public static class VendorData {
        private int cid;
        private int bid;
        private int pid;
        /**
         * Holds the raw state byte, 0 to 255; values other than 0 or 1 are logged but still
         * stored.
         */
        private int bluetoothState; // 0=未连接，1=已连接
        private String macAddress;
        private byte[] reserveBytes;
        private boolean isValid;

        public int getBid() {
            return bid;
        }

        public int getBluetoothState() {
            return bluetoothState;
        }

        public int getCid() {
            return cid;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public int getPid() {
            return pid;
        }

        public byte[] getReserveBytes() {
            return reserveBytes;
        }

        public boolean isValid() {
            return isValid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public void setBluetoothState(int bluetoothState) {
            this.bluetoothState = bluetoothState;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setReserveBytes(byte[] reserveBytes) {
            this.reserveBytes = reserveBytes;
        }

        public void setValid(boolean valid) {
            isValid = valid;
        }

        @Override
        public String toString() {
            // Any non-zero state, not only 1, is printed as connected.
            return "VendorData{" +
                    "cid=0x" + Integer.toHexString(cid) +
                    ", bid=0x" + Integer.toHexString(bid) +
                    ", pid=0x" + Integer.toHexString(pid) +
                    ", bluetoothState=" + (bluetoothState == 0 ? "未连接" : "已连接") +
                    ", macAddress='" + macAddress + '\'' +
                    ", reserveBytes=" + Arrays.toString(reserveBytes) +
                    ", isValid=" + isValid +
                    '}';
        }
    }

    /**
     * 小端字节数组转整型（仅支持2字节，否则返回0）
     */
    private static int bytesToShort(byte[] bytes, int offset, int length) {
        // Zero is returned both for a real zero value and for a wrong length or out-of-range
        // offset, so callers cannot tell them apart. Example: bytes EB 22 give 0x22EB.
        if (length != 2 || offset + length > bytes.length) {
            return 0;
        }
        return (bytes[offset + 1] & 0xFF) << 8 | (bytes[offset] & 0xFF);
    }

    /**
     * MAC地址解密：异或密钥解密（十六进制密文→MAC地址格式）
     */
    private static String decryptMac(byte[] encryptedMac) {
        // Returns a placeholder text rather than throwing when the input is missing or not six
        // bytes long.
        if (encryptedMac == null || encryptedMac.length != LEN_MAC) {
            return "无效MAC";
        }

        // 异或解密
        byte[] decryptedBytes = new byte[LEN_MAC];
        for (int i = 0; i < LEN_MAC; i++) {
            // Each byte is XORed with the same one-byte key; applying the same key again would
            // restore the input.
            decryptedBytes[i] = (byte) (encryptedMac[i] ^ XOR_KEY);
        }

        // 字节数组转MAC地址字符串（格式：XX:XX:XX:XX:XX:XX）
        StringBuilder macBuilder = new StringBuilder();
        for (int i = 0; i < LEN_MAC; i++) {
            // %02X prints each byte as two uppercase hex digits, with a negative byte shown as its
            // unsigned value, e.g. (byte) 0xF3 as F3.
            macBuilder.append(String.format("%02X", decryptedBytes[i]));
            if (i < LEN_MAC - 1) {
                macBuilder.append(":");
            }
        }
        return macBuilder.toString();
    }

    /**
     * 解析广播数据，提取自定义目标数据
     * @param rawBytes 广播原始字节数据
     * @return 解析后的 VendorData（含isValid标识），异常时不抛错
     */
    public static VendorData parseVendorData(byte[] rawBytes) {
        // 1. 初始化返回对象
        VendorData vendorData = new VendorData();
        // Starting as invalid means every early return below hands back an invalid result without
        // extra work.
        vendorData.setValid(false);

        // 2. 空数据校验
        if (rawBytes == null || rawBytes.length == 0) {
            HhLog.eNoFile(TAG, "广播数据为空");
            return vendorData;
        }

        // 3. 提取Manufacturer Specific Data（AD类型0xFF）
        byte[] vendorDataBytes = extractVendorData(rawBytes);
        // Data longer than 29 bytes is accepted and the extra bytes are ignored; shorter or absent
        // data returns the invalid result.
        if (vendorDataBytes == null || vendorDataBytes.length < MIN_VENDOR_DATA_LEN) {
            HhLog.eNoFile(TAG, "未找到厂商自定义数据或数据长度不足，长度：" + (vendorDataBytes != null ? vendorDataBytes.length : 0));
            return vendorData;
        }

        try {
            // 4. 核心字段解析
            // 4.1 公司编码
            int cid = bytesToShort(vendorDataBytes, OFFSET_CID, LEN_CID);
            // The company code is stored before the match check, so a caller can read a mismatched
            // code from an invalid result.
            vendorData.setCid(cid);

            // 公司编码匹配校验
            if (cid != CID_TARGET) {
                HhLog.wNoFile(TAG, "公司编码不匹配，当前：0x" + Integer.toHexString(cid) + "，目标：0x" + Integer.toHexString(CID_TARGET));
                return vendorData; // 不匹配则无效，不执行后续解析
            }

            // 4.2 蓝牙ID
            int bid = bytesToShort(vendorDataBytes,OFFSET_BID, LEN_BID); // 2字节转Int
            vendorData.setBid(bid);

            // 4.3 产品ID（PID）
            int pid = bytesToShort(vendorDataBytes, OFFSET_PID, LEN_PID); // 2字节转Int
            vendorData.setPid(pid);

            // 4.4 蓝牙状态（连接状态判断）
            int bluetoothStateByte = vendorDataBytes[OFFSET_STATE] & 0xFF;
            // 校验状态值合法性（0=未连接，1=已连接）
            if (bluetoothStateByte < 0 || bluetoothStateByte > 1) {
                HhLog.wNoFile(TAG, "蓝牙状态值非法：0x" + Integer.toHexString(bluetoothStateByte));
            }
            vendorData.setBluetoothState(bluetoothStateByte);

            // 4.5 MAC地址解密
            byte[] encryptedMac = Arrays.copyOfRange(vendorDataBytes, OFFSET_MAC, OFFSET_MAC + LEN_MAC);
            vendorData.setMacAddress(decryptMac(encryptedMac));

            // 4.6 预留字节提取
            byte[] reserveBytes = Arrays.copyOfRange(vendorDataBytes, OFFSET_RESERVE, OFFSET_RESERVE + LEN_RESERVE);
            vendorData.setReserveBytes(reserveBytes);

            // 5. 标记数据有效
            vendorData.setValid(true);
            HhLog.dNoFile(TAG, "厂商数据解析成功：" + vendorData.toString());
        } catch (Exception e) {
            // Any exception during field parsing is logged and leaves the result invalid, with
            // whatever fields were already set.
            HhLog.eNoFile(TAG, "解析厂商数据异常", e);
            vendorData.setValid(false);
        }

        return vendorData;
    }

    /**
     * 从广播数据中提取厂商自定义数据（AD类型0xFF）
     */
    private static byte[] extractVendorData(byte[] rawBytes) {
        // Walks the same length-type-data structures; only the first structure of type 0xFF is
        // returned, and null comes back when none is found or a malformed structure stops the
        // walk.
        int ptr = 0;
        while (ptr < rawBytes.length) {
            int length = rawBytes[ptr++] & 0xFF;
            if (length == 0 || ptr >= rawBytes.length) break;

            int type = rawBytes[ptr++] & 0xFF;
            int dataLen = length - 1;

            if (ptr + dataLen > rawBytes.length) break;

            if (type == AD_TYPE_VENDOR) {
                byte[] vendorData = new byte[dataLen];
                System.arraycopy(rawBytes, ptr, vendorData, 0, dataLen);
                return vendorData;
            }

            ptr += dataLen;
        }

        return null;
    }

    /**
     * 辅助方法：判断目标设备是否已连接
     */
    public static boolean isBluetoothConnected(VendorData vendorData) {
        // 逻辑：数据有效 且 蓝牙状态 = 1（已连接）
        return vendorData.isValid() && vendorData.getBluetoothState() == 1;
    }

    /**
     * 辅助方法：判断是否为目标产品
     * @param targetPid 目标产品ID
     */
    public static boolean isTargetProduct(VendorData vendorData, int targetPid) {
        // Invalid data never matches, even when its stored PID equals the target; a null argument
        // throws NullPointerException.
        return vendorData.isValid() && vendorData.getPid() == targetPid;
    }
}
