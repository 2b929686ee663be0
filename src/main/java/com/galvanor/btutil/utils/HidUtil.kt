/*
 * Finds bonded Bluetooth devices that are currently connected as input devices. Each InputManager
 * input device is paired with a bonded peripheral whose name contains, or is contained in, the
 * input device's name, and the link is then confirmed by calling BluetoothDevice's isConnected
 * method through reflection. The list variant returns every such match, while the address variant
 * returns the first match whose MAC equals the given one. Both return null instead of an empty
 * result when permission is missing on API 31+, the adapter is absent or off, or nothing matches.
 */
package com.galvanor.btutil.utils

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.input.InputManager
import android.os.Build
import android.view.InputDevice
import androidx.core.content.ContextCompat
import com.galvanor.btutil.HhBluetoothUtils
import com.galvanor.btutil.log.HhLog
import java.lang.reflect.InvocationTargetException

object HidUtil {
    const val TAG: String = "HH-HidUtil"

    /**
     * 获取已连接的HID设备
     * @param context        上下文
     */
    @JvmStatic
    fun getConnectedCardDevice(context: Context): List<BluetoothDevice>? {
        // Without BLUETOOTH_CONNECT on API 31+ neither the bonded list nor the connection state is
        // read, and null is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && ContextCompat.checkSelfPermission(
                context,
                "android.permission.BLUETOOTH_CONNECT"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        val bluetoothAdapter = HhBluetoothUtils.getBluetoothAdapter()
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {

            // Only bonded devices of major class PERIPHERAL or UNCATEGORIZED can be returned;
            // input devices with no such name match are ignored.
            val bondedDeviceListToPeripheral: List<BluetoothDevice> =
                BluetoothUtil.getBondedDeviceListToPeripheral(context)
            //生产集合
            val bluetoothDeviceList = ArrayList<BluetoothDevice>()
            val im: InputManager = context.getSystemService(Context.INPUT_SERVICE) as InputManager
            //获取InputDevice对象
            val inputDeviceIds = im.getInputDeviceIds()
            if (inputDeviceIds != null) {
                // Every input device is visited, built-in ones included; they count only when
                // their name matches a bonded peripheral.
                for (deviceId in inputDeviceIds) {
                    //获取手机目前已连接的输入设备列表，包括被动配对的部分外设
                    val inputDevice: InputDevice? = im.getInputDevice(deviceId)
                    if (inputDevice != null) {
                        //获取设备名
                        val name: String? = inputDevice.name
                        // 检测名字是否相似
                        val checkBluetoothDevice = checkBluetoothDeviceContain(
                            bondedDeviceListToPeripheral,
                            (name)!!
                        )

                        //符合条件的,再次检测是否有连接
                        if (checkBluetoothDevice != null) {
                            // A name match alone is not enough, because the device must also
                            // report a connection. A bonded device matched by several input
                            // devices is added once per match, so it can appear more than once.
                            if (checkConnected(checkBluetoothDevice)) {
                                //已经连接
                                bluetoothDeviceList.add(checkBluetoothDevice)
                            }
                        }
                    }
                }
            }

            //对集合判空
            if (!bluetoothDeviceList.isEmpty()) {
                // A non-empty list is returned as is; an empty one becomes null.
                return bluetoothDeviceList
            }
        }
        return null
    }

    /**
     * 获取已连接的HID设备
     * @param context        上下文
     */
    @JvmStatic
    fun getConnectedCardDevice(context: Context, macAddress: String?): BluetoothDevice? {
        // A null, empty or blank address returns null before any Bluetooth call is made.
        if (macAddress.isNullOrBlank()) {
            return null
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && ContextCompat.checkSelfPermission(
                context,
                "android.permission.BLUETOOTH_CONNECT"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        val bluetoothAdapter = HhBluetoothUtils.getBluetoothAdapter()
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {

            // Matching is the same as in the list variant; the full list is built before it is
            // filtered by address.
            val bondedDeviceListToPeripheral: List<BluetoothDevice> =
                BluetoothUtil.getBondedDeviceListToPeripheral(context)
            //生产集合
            val bluetoothDeviceList = ArrayList<BluetoothDevice>()
            val im: InputManager = context.getSystemService(Context.INPUT_SERVICE) as InputManager
            //获取InputDevice对象
            val inputDeviceIds = im.getInputDeviceIds()
            if (inputDeviceIds != null) {
                for (deviceId in inputDeviceIds) {
                    //获取手机目前已连接的输入设备列表，包括被动配对的部分外设
                    val inputDevice: InputDevice? = im.getInputDevice(deviceId)
                    if (inputDevice != null) {
                        //获取设备名
                        val name: String? = inputDevice.name
                        // 检测名字是否相似
                        val checkBluetoothDevice = checkBluetoothDeviceContain(
                            bondedDeviceListToPeripheral,
                            (name)!!
                        )

                        //符合条件的,再次检测是否有连接
                        if (checkBluetoothDevice != null) {
                            if (checkConnected(checkBluetoothDevice)) {
                                //已经连接
                                bluetoothDeviceList.add(checkBluetoothDevice)
                            }
                        }
                    }
                }
            }

            //对集合判空
            if (!bluetoothDeviceList.isEmpty()) {
                // The address comparison ignores case, so "aa:bb:..." matches "AA:BB:..."; the
                // result is null when no connected match has that address.
                val stream = bluetoothDeviceList.stream()
                val get = stream.filter{
                    macAddress.equals(it.address, ignoreCase = true)
                }.findFirst().orElse(null)
                return get
            }
        }
        return null
    }

    /**
     * 名字检测,是否相似
     */
    private fun checkBluetoothDeviceContain(
        bluetoothDeviceList: List<BluetoothDevice>,
        name: String
    ): BluetoothDevice? {
        // Returns the first bonded device, in list order, whose name passes the check; devices
        // with a null or empty name are skipped.
        for (i in bluetoothDeviceList.indices) {
            if (bluetoothDeviceList[i].name == null) {
                continue
            }
            if (bluetoothDeviceList[i].name.isNullOrEmpty()) {
                continue
            }

            //设备名比较,相互包含一方即可
            if (bluetoothDeviceList[i].name
                    .contains(name, ignoreCase = true) || name.contains(
                    bluetoothDeviceList[i].name, ignoreCase = true
                )
            ) {
                // Containment is checked both ways, ignoring case: input name "Keyboard K1"
                // matches bonded "K1", and input "Key" matches bonded "Keyboard".
                return bluetoothDeviceList[i]
            }
        }
        return null
    }

    /**
     * 检查设备是否连接
     *
     * @param device 设备对象
     * @return true: 已连接
     */
    fun checkConnected(device: BluetoothDevice): Boolean {
        var result = false
        try {
            //找到方法
            val method = device.javaClass.getDeclaredMethod("isConnected")
            result = method.invoke(device) as Boolean
            // Logged at error level on every successful check, whether the device is connected or
            // not.
            HhLog.e(
                TAG,
                "checkConnected ---> result: " + result + "    device:[name=" + device.name + ", address=" + device.getAddress() + ", type=" + device.type + ", bondState=" + device.bondState + "]"
            )
        } catch (e: NullPointerException) {
            // Each caught failure leaves result false, so an unreadable state counts as not
            // connected; exceptions of other types propagate to the caller.
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        return result
    }


}
