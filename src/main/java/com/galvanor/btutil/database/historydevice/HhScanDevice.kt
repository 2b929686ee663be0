/*
 * Room entity for the history_devices table, where each row records one scanned Bluetooth device:
 * its addresses, numeric ids, names from the device and from the advertisement, and an integer
 * device type. The companion object defines the type codes and pure classifier functions that map
 * a code to a family, a capability or a display label. These functions never read the row's own
 * fields, so callers pass deviceType in explicitly. Codes outside the listed constants fall
 * through to false or to a numbered label.
 */
package com.galvanor.btutil.database.historydevice

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 扫蓝牙设备信息保存到数据库类
 */
@Entity(tableName = "history_devices")
data class HhScanDevice(
    // 主键自增
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0,

    // 蓝牙设备BLE的MAC地址
    @ColumnInfo(name = "mac_address")
    var macAddress: String,

    // 产品ID
    @ColumnInfo(name = "pid")
    var pid: Int = 0,

    // 厂商标识
    @ColumnInfo(name = "vid")
    var vid: Int = 0,

    @ColumnInfo(name = "hid")
    var hid: Int = 0,

    // 蓝牙厂商ID，默认为0
    @ColumnInfo(name = "manufacturer_id")
    var manufacturerId: Int = 0,

    // 蓝牙厂商ID的十六进制字符串，默认为空
    @ColumnInfo(name = "manufacturer_id_hex")
    var manufacturerIdHex: String = "",

    // 蓝牙设备经典蓝牙的MAC地址
    @ColumnInfo(name = "classic_bt_address")
    var classicBtAddress: String,

    // 从设备获取到的蓝牙名
    @ColumnInfo(name = "device_name_from_device")
    var deviceNameFromDevice: String? = null,

    // 扫描的时候从广播包解出来的名字
    @ColumnInfo(name = "device_name_from_advertise")
    var deviceNameFromAdvertise: String? = null,

    // 设备类型
    @ColumnInfo(name = "device_type")
    var deviceType: Int = 0,
) {
    /**
     * The device_type column stores these raw Ints, so changing a constant's value changes the
     * meaning of rows already saved. The codes are not contiguous: 9 to 99 are unused and 100 is
     * DEVICE_TYPE_BT_TWS.
     */
    companion object {
        // 0=未知类型,1=杰理TWS-BLE, 2=蓝汛TWS-BLE, 3=杰理仓, 4=蓝汛仓, 5=蓝汛TWS-GATT, 6=惠联TWS-BLE, 7=杰理GATT TWS, 8=贝发卡片, 100=纯BT耳机
        const val DEVICE_TYPE_UNKNOWN: Int = 0 // 未知类型

        /**
         * Constants are grouped here by kind, not in numeric order: 1, 2, 5 and 6 first, then 3
         * and 4, then 7, 8 and 100.
         */
        const val DEVICE_TYPE_JL_BLE_TWS: Int = 1 // 杰理TWS-BLE
        const val DEVICE_TYPE_LX_BLE_TWS: Int = 2 // 蓝汛TWS-BLE
        const val DEVICE_TYPE_LX_GATT_TWS: Int = 5 // 蓝汛TWS-GATT
        const val DEVICE_TYPE_HL_BLE_TWS: Int = 6 // 惠联TWS-BLE

        const val DEVICE_TYPE_JL_BOX: Int = 3 // 杰理仓
        const val DEVICE_TYPE_LX_BOX: Int = 4 // 蓝汛仓

        const val DEVICE_TYPE_JL_GATT_TWS: Int = 7 // 杰理GATT TWS
        const val DEVICE_TYPE_BEIFA_CARD: Int = 8 // 贝发卡片
        const val DEVICE_TYPE_BT_TWS: Int = 100 // 纯BT耳机

        /**
         * 判断是否是蓝汛的TWS耳机
         * @param deviceType 设备类型
         */
        fun isLxTwsMac(deviceType: Int): Boolean {
            // Only 2 and 5 return true. DEVICE_TYPE_LX_BOX (4) is false here, although isLxDevice
            // accepts it.
            return when (deviceType) {
                DEVICE_TYPE_LX_BLE_TWS,
                DEVICE_TYPE_LX_GATT_TWS,
                    -> true

                else -> false
            }
        }

        /**
         * 判断是否是杰理的TWS耳机
         * @param deviceType 设备类型
         */
        fun isJlTwsMac(deviceType: Int): Boolean {
            // Only 1 and 7 return true. DEVICE_TYPE_JL_BOX (3) is false here, although
            // isJlTwsDevice accepts it.
            return when (deviceType) {
                DEVICE_TYPE_JL_BLE_TWS,
                DEVICE_TYPE_JL_GATT_TWS,
                    -> true

                else -> false
            }
        }

        /**
         * 判断是否是杰理的设备（TWS耳机或仓）
         * @param deviceType 设备类型
         */
        fun isJlTwsDevice(deviceType: Int): Boolean {
            // This is a wider set than isJlTwsMac: 3 returns true here but false there.
            return when (deviceType) {
                DEVICE_TYPE_JL_BLE_TWS, DEVICE_TYPE_JL_BOX, DEVICE_TYPE_JL_GATT_TWS,
                    -> true

                else -> false
            }
        }

        /**
         * 判断是否是仓
         * @param deviceType 设备类型
         */
        fun isBoxDevices(deviceType: Int): Boolean {
            // Only codes 3 and 4 count as boxes. Every other value, including 100, returns false.
            return when (deviceType) {
                DEVICE_TYPE_JL_BOX, DEVICE_TYPE_LX_BOX,
                    -> true

                else -> false
            }
        }

        /**
         * 判断是否是蓝汛的设备
         * @param deviceType 设备类型
         */
        fun isLxDevice(deviceType: Int): Boolean {
            // Codes 2, 4 and 5 return true.
            return when (deviceType) {
                DEVICE_TYPE_LX_BLE_TWS, DEVICE_TYPE_LX_BOX, DEVICE_TYPE_LX_GATT_TWS,
                    -> true

                else -> false
            }
        }

        /**
         * 判断该类型的设备是否含BLE MAC
         * @param deviceType 设备类型
         */
        fun isHaveBleMac(deviceType: Int): Boolean {
            // DEVICE_TYPE_UNKNOWN (0) returns true, so a row still at the default type is treated
            // as having a BLE MAC.
            return when (deviceType) {
                DEVICE_TYPE_JL_BLE_TWS,
                DEVICE_TYPE_JL_BOX,
                DEVICE_TYPE_LX_BLE_TWS,
                DEVICE_TYPE_LX_BOX,
                DEVICE_TYPE_HL_BLE_TWS,
                DEVICE_TYPE_BEIFA_CARD,
                DEVICE_TYPE_UNKNOWN,
                    -> true

                // This explicit false branch gives the same result as else. Undefined codes such
                // as 9 also return false.
                DEVICE_TYPE_LX_GATT_TWS,
                DEVICE_TYPE_JL_GATT_TWS,
                DEVICE_TYPE_BT_TWS,
                    -> false

                else -> false
            }
        }

        /**
         * 获取设备类型描述
         */
        fun getDeviceTypeString(deviceType: Int): String {
            // Every defined constant has a fixed label. An undefined code such as 42 gets the
            // unknown label with 42 appended, which keeps it distinct from code 0.
            return when (deviceType) {
                DEVICE_TYPE_UNKNOWN -> "未知类型"
                DEVICE_TYPE_JL_BLE_TWS -> "杰理TWS-BLE"
                DEVICE_TYPE_LX_BLE_TWS -> "蓝汛TWS-BLE"
                DEVICE_TYPE_LX_GATT_TWS -> "蓝汛TWS-GATT"
                DEVICE_TYPE_JL_BOX -> "杰理仓"
                DEVICE_TYPE_LX_BOX -> "蓝汛仓"
                DEVICE_TYPE_BEIFA_CARD -> "贝发卡片"
                DEVICE_TYPE_JL_GATT_TWS -> "杰理GATT"
                DEVICE_TYPE_HL_BLE_TWS -> "惠联TWS-BLE"
                DEVICE_TYPE_BT_TWS -> "纯BT耳机"
                else -> "未知类型($deviceType)"
            }
        }
    }
}
