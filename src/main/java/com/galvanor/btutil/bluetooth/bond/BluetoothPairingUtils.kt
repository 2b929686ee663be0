/*
 * Answers read-only queries over the adapter's bonded devices, each guarded by
 * isBluetoothAvailable. getPairedDeviceByMac returns the first bonded device whose address matches
 * case-insensitively and whose type is classic or dual-mode. getPairedDevices returns every bonded
 * device without a type filter. Both map devices to PairDeviceInfo and substitute a placeholder
 * when the device name is null.
 */
package com.galvanor.btutil.bluetooth.bond

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.galvanor.btutil.HhBluetoothUtils
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.BluetoothUtil

@SuppressLint("MissingPermission")
object BluetoothPairingUtils {
    private const val TAG = "Hh-蓝牙配对"

    /**
     * Declared as a getter, so each use reads HhBluetoothUtils.bluetoothAdapter afresh rather than
     * capturing it once.
     */
    private val bluetoothAdapter: BluetoothAdapter? get() = HhBluetoothUtils.bluetoothAdapter

    /**
     * 配对设备信息数据类
     */
    data class PairDeviceInfo(
        val deviceName: String,
        val deviceMac: String,
        val bondState: Int
    )


    /**
     * DEVICE_TYPE_LE and DEVICE_TYPE_UNKNOWN give false. If reading the type throws, the device is
     * treated as classic, so the error does not drop it from a lookup.
     */
    private fun isClassicBluetoothDevice(device: BluetoothDevice): Boolean {
        return try {
            // 只判断：经典蓝牙（1） + 双模设备（3），排除BLE（2）
            val type = device.type
            type == BluetoothDevice.DEVICE_TYPE_CLASSIC || type == BluetoothDevice.DEVICE_TYPE_DUAL
        } catch (e: Exception) {
            HhLog.w(TAG, "获取设备类型失败，默认视为经典蓝牙：${e.message}")
            true
        }
    }

    /**
     * 获取指定【MAC地址】的指定已配对蓝牙设备
     * @param macAddress 目标设备MAC地址（格式：XX:XX:XX:XX:XX:XX，不区分大小写）
     * @return PairDeviceInfo - 找到返回设备信息，未找到返回null
     */
    @SuppressLint("MissingPermission")
    fun getPairedDeviceByMac(macAddress: String): PairDeviceInfo? {
        // 1. 前置校验：蓝牙可用性检查
        if (!isBluetoothAvailable()) {
            return null
        }

        // 2. 格式化MAC地址（统一转大写）
        val formattedMac = macAddress.trim().uppercase()

        // 3. 遍历已配对设备，匹配MAC地址
        val pairedDevices = bluetoothAdapter?.bondedDevices ?: return null
        // Checks run in order: address, then bond state, then type. A matching address on an
        // LE-only device is skipped and the loop goes on, so the method ends with null. The
        // returned deviceMac is the address as the system reports it, not the caller's formatted
        // input.
        for (device in pairedDevices) {
            // 匹配MAC地址（不区分大小写）
            if (!device.address.equals(formattedMac, ignoreCase = true)) {
                continue
            }


            // 仅匹配：配对状态为BOND_BONDED（已配对成功）
            if (device.bondState != BluetoothDevice.BOND_BONDED) {
                continue
            }

            // 过滤经典蓝牙设备（排除BLE）
            if (isClassicBluetoothDevice(device)) {
                return PairDeviceInfo(
                    deviceName = device.name ?: "未知设备",
                    deviceMac = device.address,
                    bondState = device.bondState
                )
            }
        }

        // 4. 未找到匹配的设备，返回null
        return null
    }


    /**
     * 获取已配对的蓝牙设备列表
     */
    fun getPairedDevices(): List<PairDeviceInfo> {
        val pairList = mutableListOf<PairDeviceInfo>()
        if (!isBluetoothAvailable()) {
            return pairList
        }

        // forEach yields Unit, so the elvis branch below runs only when the adapter or its
        // bondedDevices is null, and it returns the empty list.
        bluetoothAdapter?.bondedDevices?.forEach { device ->
            if (device.bondState != BluetoothDevice.BOND_BONDED) return@forEach
            val deviceName = device.name ?: "未知设备"
            val deviceMac = device.address
            val info = PairDeviceInfo(deviceName, deviceMac, device.bondState)
            pairList.add(info)

            HhLog.d(TAG, "配对设备：名称=$deviceName, MAC=$deviceMac")

        } ?: run {
            HhLog.d(TAG, "暂无已配对的蓝牙设备")
            return pairList
        }

        // The list is empty here when bondedDevices exists but holds no entry in BOND_BONDED.
        if (pairList.isEmpty()) HhLog.d(TAG, "暂无已配对的经典蓝牙设备")
        return pairList
    }

    /**
     * 提前校验蓝牙前置条件（框架层规范：检查权限+状态）
     * @return Boolean 是否满足操作条件
     */
    fun isBluetoothAvailable(): Boolean {
        // Two gates in order, each of which logs an error and returns false:
        // BluetoothUtil.isBluetoothNormal(), then hasAllBluetoothPermissions(). Callers touch the
        // adapter only after both pass.
        val hhBluetoothUtils = BluetoothUtil
        if (!hhBluetoothUtils.isBluetoothNormal()) {
            HhLog.e(TAG, "当前设备不支持蓝牙功能")
            return false
        }

        // 关键：先检查权限，再操作蓝牙（规范：无权限不执行蓝牙核心逻辑）
        if (!hhBluetoothUtils.hasAllBluetoothPermissions()) {
            HhLog.e(TAG, "缺少蓝牙连接权限，无法检查蓝牙状态")
            return false
        }
        return true
    }

}
