/*
 * Wraps a Bluetooth device's nullable name and address as a small value, builds a display string
 * from them, and turns a platform scan list into these values. fromBluetoothDevices drops null
 * devices and those with null or empty addresses, keeping scan order. areDeviceListsEqual compares
 * two lists position by position through areDevicesEqual, which needs matching non-null addresses
 * and then equal names. No state is shared; every member works only on its arguments.
 */
package com.galvanor.btutil.bluetooth.scan.spp.foreverscan.bean

import android.bluetooth.BluetoothDevice
import com.galvanor.btutil.utils.TypeConversion

/**
 * 蓝牙设备信息数据载体
 *
 * 用于封装蓝牙设备的名称与地址信息，精简 BluetoothDevice 冗余属性，适配蓝牙设备列表展示、状态比对场景
 */
data class BluetoothDeviceInfo(
    val name: String?,
    val address: String?
) {
    /**
     * 获取蓝牙设备字符串描述
     *
     * 格式化输出蓝牙设备名称与地址，地址分隔符替换为短横线；设备名称缺失时补充显示"未知"
     *
     * @return 包含设备名称与格式化地址的描述字符串
     */
    override fun toString(): String {
        val safeName = name ?: DEVICE_NAME_EMPTY  // 空安全处理，避免界面空文本
        val formatAddress = TypeConversion.replaceColonWithHyphen(address)  // 地址分隔符格式化
        return "${DEVICE_NAME_PREFIX}${safeName}${DEVICE_ADDRESS_SEPARATOR}${formatAddress}"
    }

    companion object {
        /** 设备名称空值默认显示 */
        private const val DEVICE_NAME_EMPTY = "未知"
        /** 设备名称前缀固定文本 */
        private const val DEVICE_NAME_PREFIX = "名称："
        /** 设备地址分隔符固定文本 */
        private const val DEVICE_ADDRESS_SEPARATOR = "，地址："

        /**
         * 批量转换蓝牙设备系统对象为设备信息列表
         *
         * 过滤空设备与有效地址缺失设备，保留原始扫描列表顺序，适配扫描结果批量处理场景
         *
         * @param devices 系统蓝牙设备列表，null 视为空列表
         * @return 有效蓝牙设备信息列表
         */
        fun fromBluetoothDevices(devices: List<BluetoothDevice?>?): List<BluetoothDeviceInfo> {
            // 空列表/空元素安全过滤，空列表直接返回
            if (devices.isNullOrEmpty()) return emptyList()

            // mapNotNull drops each element for which the lambda yields null, so the result keeps
            // the input order; for example [A, null, B with address ""] becomes [A].
            return devices.mapNotNull { device ->
                // 过滤无效设备：空设备/空地址设备直接剔除
                val address = device?.address
                if (address.isNullOrEmpty()) return@mapNotNull null

                // Getting here means the address was non-empty, so device cannot be null, and its
                // name, possibly null, is passed on as is.
                BluetoothDeviceInfo(name = device.name, address = address)
            }
        }

        /**
         * 批量比对蓝牙设备信息列表，判断两个列表内设备按顺序逐一一致
         *
         * 优先完成引用等价判断，兼顾空值与长度快速校验；底层依赖单设备比对逻辑
         *
         * @param list1 待比对的蓝牙设备信息列表1
         * @param list2 待比对的蓝牙设备信息列表2
         * @return 列表比对结果：一致返回true，不一致/仅一方为null/长度不等返回false
         */
        fun areDeviceListsEqual(list1: List<BluetoothDeviceInfo?>?, list2: List<BluetoothDeviceInfo?>?): Boolean {
            // 引用相同（含均为null）直接返回true
            if (list1 === list2) return true
            // 空值校验：任一列表为null直接返回false
            if (list1 == null || list2 == null) return false
            // 长度快速校验：不一致直接返回false，避免无效循环
            if (list1.size != list2.size) return false

            // 逐设备比对，遇到不一致立即返回false
            for (i in list1.indices) {
                // Order matters, so [A, B] and [B, A] are unequal; two null entries at the same
                // index match through the reference check in areDevicesEqual.
                if (!areDevicesEqual(list1[i], list2[i])) return false
            }
            return true
        }

        /**
         * 比对两个蓝牙设备信息实例，判断设备地址与名称一致性
         *
         * 优先完成引用等价判断，兼顾空值校验；作为列表比对的核心原子逻辑
         *
         * @param device1 待比对的蓝牙设备信息1
         * @param device2 待比对的蓝牙设备信息2
         * @return 设备比对结果：地址与名称均一致返回true，不一致/空值/空地址返回false
         */
        fun areDevicesEqual(device1: BluetoothDeviceInfo?, device2: BluetoothDeviceInfo?): Boolean {
            // 引用相同（含均为null）直接返回true
            if (device1 === device2) return true

            // 空值校验：任一设备为null直接返回false
            if (device1 == null || device2 == null) return false

            // 地址空值校验：任一为null直接返回false
            val addr1 = device1.address
            val addr2 = device2.address
            // Unlike the data class equals, two distinct instances whose addresses are both null
            // compare unequal here; once the addresses match, the name check treats two null names
            // as equal.
            if (addr1 == null || addr2 == null || addr1 != addr2) return false

            // 地址一致时再比对设备名称
            return device1.name == device2.name
        }
    }
}
