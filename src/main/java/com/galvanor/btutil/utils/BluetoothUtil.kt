/*
 * Answers basic Bluetooth readiness questions: whether the adapter exists and is on, whether the
 * runtime permissions for this API level are granted, whether GPS is on, and which bonded devices
 * are peripherals. The adapter and Application are fetched from HhBluetoothUtils on each call, and
 * a null one yields false or an empty list instead of an exception. It also formats addresses and
 * device labels for display.
 */
package com.galvanor.btutil.utils

import android.Manifest
import android.Manifest.permission
import android.annotation.SuppressLint
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.galvanor.btutil.HhBluetoothUtils

/**
 * The lint permission check is suppressed for the whole object; the only explicit
 * BLUETOOTH_CONNECT check here is in getBondedDeviceListToPeripheral.
 */
@SuppressLint("MissingPermission")
object BluetoothUtil {

    /**
     * 检查蓝牙是否打开
     *
     * @return true 打开 false 未打开
     */
    fun checkBlueEnable(): Boolean {
        return if (HhBluetoothUtils.getBluetoothAdapter() != null) {
            HhBluetoothUtils.getBluetoothAdapter()!!.isEnabled
        } else false
    }

    /**
     * 校验设备是否支持蓝牙
     * @return true 支持 false 不支持
     */
    private fun isBluetoothSupport(): Boolean {
        return HhBluetoothUtils.getBluetoothAdapter() != null
    }

    /**
     * 根据byte[]数据获取蓝牙地址
     * @param btAddress byte[]数据
     * @return String
     */
    fun getAddressStringFromByte(btAddress: ByteArray?): String? {
        // Only a 6-byte array is formatted, each byte as two uppercase hex digits, e.g.
        // 0x0A,0xFF,... gives "0A:FF:..."; null or any other length gives null.
        return if (btAddress == null || btAddress.size != 6) null else String.format(
            "%02X:%02X:%02X:%02X:%02X:%02X",
            btAddress[0],
            btAddress[1],
            btAddress[2],
            btAddress[3],
            btAddress[4],
            btAddress[5]
        )
    }

    /**
     * 读取手机目前已配对的列表，只保留外设和未分类设备。
     */
    fun getBondedDeviceListToPeripheral(context: Context): List<BluetoothDevice> {
        // On API 31+ without BLUETOOTH_CONNECT the bonded set is not read and an empty list is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return ArrayList()
        }
        val bondedDevice = HhBluetoothUtils.getBluetoothAdapter()?.bondedDevices
        // Copied into a mutable ArrayList so removeIf can filter it; a null adapter or bonded set
        // gives an empty list.
        val deviceList = ArrayList(bondedDevice ?: emptySet())
        // Keeps only major class PERIPHERAL or UNCATEGORIZED, e.g. a keyboard stays while
        // headphones (AUDIO_VIDEO) are dropped.
        deviceList.removeIf {
            !setOf(
                BluetoothClass.Device.Major.PERIPHERAL,
                BluetoothClass.Device.Major.UNCATEGORIZED
            ).contains(it.bluetoothClass.majorDeviceClass)
        }
        return deviceList
    }

    /**
     * 获取蓝牙需要的所有动态权限
     */
    val requiredPermissions: Array<String>
        get() {
            // From API 31 the scan and connect permissions are required along with both location
            // permissions; below that only the two location permissions are.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                arrayOf(
                    permission.BLUETOOTH_SCAN,
                    permission.BLUETOOTH_CONNECT,
                    permission.ACCESS_FINE_LOCATION,
                    permission.ACCESS_COARSE_LOCATION
                )
            } else {
                arrayOf(
                    permission.ACCESS_FINE_LOCATION,
                    permission.ACCESS_COARSE_LOCATION,
                )
            }
        }

    fun hasAllBluetoothPermissions(): Boolean {
        val application = HhBluetoothUtils.getApplication()
        // A null Application makes hasPermissions return false.
        return hasPermissions(application, requiredPermissions)
    }

    fun hasPermissions(context: Context?, permissions: Array<String>?): Boolean {
        if (context == null || permissions == null) {
            return false
        }
        // Stops at the first permission not granted; an empty array returns true.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * 检查蓝牙功能是否正常
     * @return true 正常 false 不正常
     */
    fun isBluetoothNormal(): Boolean {
        // True needs an adapter that exists and is enabled.
        return checkBlueEnable() && isBluetoothSupport()
    }

    /**
     * 判断GPS是否已经开启
     */
    fun isGpsEnabled(): Boolean {
        val application = HhBluetoothUtils.getApplication() ?: return false
        val locationManager =
            application.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        // Only the GPS provider counts, not network location, and any exception from the lookup is
        // reported as false.
        return try {
            val providerGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            if (providerGps) {
                return true
            }
            false
        } catch (e: Exception) {
            false
        }
    }

    fun printDeviceInfo(device: BluetoothDevice?): String {
        if (device == null) {
            return "null"
        }
        // A null or empty name becomes "Unknown" and colons become dashes, e.g. name "Pad" with
        // "AA:BB:CC:DD:EE:FF" gives "Pad [AA-BB-CC-DD-EE-FF]".
        val name = if (device.name.isNullOrEmpty()) "Unknown" else device.name
        val address = if (device.address.isNullOrEmpty()) "00-00-00-00-00-00" else device.address.replace(":", "-")
        return "$name [$address]"
    }



}
