/*
 * Decodes reply frames from a charging-box device and turns each one into a typed listener event
 * or a follow-up query. parseData first checks that byte 3 marks a reply. It then cuts out the
 * payload using the length byte at index 4 and branches on the type byte at index 2. The private
 * handlers read fixed payload offsets and write some values into the shared HHConstants and
 * HHDeviceConfigurationConstants holders. They pass the results to a DeviceInfoDispatcher built
 * over the caller's listener list. Replies to set commands instead call DeviceController to query
 * the value again, so listeners get the state from the matching get reply.
 */
package com.galvanor.btutil.controller.analysis

import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager
import com.galvanor.btutil.bluetooth.connect.DeviceInfoDispatcher
import com.galvanor.btutil.bluetooth.connect.interfaces.DeviceInfoListener
import com.galvanor.btutil.constants.HHConstants
import com.galvanor.btutil.constants.HHDeviceConfigurationConstants
import com.galvanor.btutil.controller.DeviceController
import com.galvanor.btutil.controller.data.BoxTwsCmd
import com.galvanor.btutil.controller.data.device.DeviceAncModeInfo
import com.galvanor.btutil.controller.data.device.DeviceBatteryInfo
import com.galvanor.btutil.controller.data.device.DeviceCurrentEqInfo
import com.galvanor.btutil.controller.data.device.DeviceKeySetInfo
import com.galvanor.btutil.controller.data.device.DeviceSppStateInfo
import com.galvanor.btutil.controller.data.device.DeviceVolumeInfo
import com.galvanor.btutil.controller.data.device.DeviceWallPageBinReply
import com.galvanor.btutil.controller.data.device.DeviceWallPageInfo
import com.galvanor.btutil.controller.data.device.DeviceWallPageUploadInfo
import com.galvanor.btutil.controller.data.device.DeviceWorkModeInfo
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.ByteUtils
import com.galvanor.btutil.utils.TimeUtil
import com.galvanor.btutil.utils.TypeConversion
import com.galvanor.btutil.utils.WallPageUploadTimeoutManager

import java.util.concurrent.CopyOnWriteArrayList

import unnamed.DeviceCharset

/**
 * 仓设备数据解析器
 * 负责解析仓设备返回的数据
 *
 * @param deviceInfoListeners 设备信息监听器集合
 */
class BoxDeviceDataParser(deviceInfoListeners: CopyOnWriteArrayList<DeviceInfoListener>) {
    /** 日志标签 */
    private val TAG = "Hh-仓设备数据解析器"

    /** 设备信息分发器 */
    private val deviceInfoDispatcher = DeviceInfoDispatcher(deviceInfoListeners, TAG)

    /**
     * 解析仓设备返回的数据
     * @param data 接收到的完整数据数组
     */
    fun parseData(data: ByteArray) {
        // Any exception thrown while parsing, including an index past the end of a short frame, is
        // caught below and only logged at debug level, so a bad frame never reaches the caller.
        try {
            val dataHex: String = TypeConversion.bytes2HexString(data, data.size)
            // Byte 2 is the command type. It names the frame in the log and selects the branch
            // below.
            val type: Int = data[2].toInt()
            val dataType = BoxTwsCmd().getDataType(data[2])
            HhLog.i(TAG, "接收数据:【$dataType】：$dataHex")
            val cmd: Int = data[3].toInt()
            // Only frames whose byte 3 equals 0x02 count as replies. Anything else is logged as an
            // error and dropped before any payload byte is read.
            if (cmd != 0x02) {
                HhLog.e(TAG, "响应异常，收到非响应数据：$dataHex")
                return
            }
            // The length byte is masked to 0..255, so 0xC8 gives 200 rather than -56. The payload
            // is the slice at offset 5 with that count, and bytes after it are not passed to the
            // handlers.
            val responseLength = (data[4].toInt() and 0xFF)
            val responseData = ByteUtils.subBytes(data, 5, responseLength)
            when (type) {
                0x01 -> {//获取电量
                    updateBattery(responseData)
                }

                0x02 -> {//获取当前eq
                    updateEq(responseData)
                }

                0x04 -> {//获取抗噪模式
                    updateAncMode(responseData)
                }

                0x05 -> {//获取按键设置
                    updateKeyConfig(responseData)
                }

                // This set reply is not decoded. It triggers the matching get request, whose reply
                // later arrives under its own type and updates listeners. Types 0x07, 0x09, 0x0C,
                // 0x1C, 0x25 and 0x31 follow the same pattern.
                0x06 -> { //设置eq
                    DeviceController.fetchCurrentEqConfig()
                }

                0x07 -> { //设置抗噪模式
                    DeviceController.fetchAncMode()
                }

                0x08 -> {//设置按键功能
                    handleKeyFunctionBack(responseData)
                }

                0x09 -> { //设置蓝牙名称
                    DeviceController.fetchBluetoothName()
                }

                0x0A -> { //查找耳机
                    sendLog("查找耳机", responseData)
                }

                0x0B -> {//获取当前音量
                    updateVolume(responseData)
                }

                0x0C -> {//设置音量
                    DeviceController.fetchDeviceVolume()
                }

                // The SD-mode switch reply has no payload decoding; only the event is dispatched.
                0x0D -> {//仓切换Sd模式
                    deviceInfoDispatcher.dispatchBoxSwitchSdChanged()

                }

                0x0E -> { //获取仓与耳机的连接状态
                    updateSppState(responseData)
                }

                0x10 -> {//app主动获取仓蓝牙名称
                    updateBluetoothName(responseData)
                }

                0x12 -> {//恢复出厂设置
                    sendLog("恢复出厂设置", responseData)
                }

                // Types 0x15 and 0x17 share one parser and differ only in the label written to the
                // log.
                0x15 -> {//mtu
                    updateMtu("仓主动下发Mtu", responseData)
                }

                0x17 -> {//mtu
                    updateMtu("app主动获取设备Mtu", responseData)
                }

                0x18 -> {// LX box screen info
                    updateBoxWallPageInfo(responseData)
                }

                0x19 -> {// reply to the wallpaper parameters
                    updateBoxWallPageUploadInfo(responseData)
                }

                0x1A -> {// reply to a wallpaper bin chunk
                    updateBoxWallPageBinInfo(responseData)
                }

                0x1B -> {//空间音频功能
                    updateSpatialAudio(responseData)
                }

                0x1C -> {//获取空间音频
                    DeviceController.getSpatialAudio()
                }

                0x24 -> {// 设置工作模式
                    updateWorkMode(responseData)
                }

                0x25 -> {// 获取工作模式
                    DeviceController.getWorkMode()
                }

                0x1E -> {// 是否支持心率检测
                    updateSupportHeartRate(responseData)
                }

                0x1F -> {// 心率数据
                    updateHeartRateData(responseData)
                }

                0x20 -> {// 是否支持血氧检测
                    getSupportBloodOxygen(responseData)
                }

                0x21 -> {// 血氧数据
                    updateBloodOxygenData(responseData)
                }

                0x22 -> {// 历史心率数据
                    updateHistoryHeartRateData(responseData)
                }

                0x23 -> {// 历史血氧数据
                    updateHistoryBloodOxygenData(responseData)
                }

                0x27 -> {// 抖音模式
                    updateDouyinData(responseData)
                }

                0x31 -> {//获取抖音模式
                    DeviceController.getDouyinMode()
                }

                else -> {
                    // Unknown types pass the whole frame, header included, to
                    // BluetoothConnectManager so that other code can handle replies this parser
                    // does not decode.
                    HhLog.d(TAG, "非定义好的设备回复,抛出设备回复回调")
                    BluetoothConnectManager.notifyDataReceived(data)
                }
            }
        } catch (e: Exception) {
            HhLog.d(TAG, e.toString())
        }
    }

    //region 具体解析
    private fun updateWorkMode(responseData: ByteArray) {
        // Byte 0 sets two flags. 0x01 gives supported=true and mode=false, 0x02 gives both true,
        // and any other value gives both false. The log reports only the supported flag.
        val modeHeart = responseData[0] == 0x01.toByte()
                || responseData[0] == 0x02.toByte()
        val mode = responseData[0] == 0x02.toByte()

        HhLog.d(TAG, "工作模式：${if (modeHeart) "支持" else "不支持"}")
        deviceInfoDispatcher.dispatchWorkModeChanged(DeviceWorkModeInfo(mode, modeHeart))
    }

    private fun getSupportBloodOxygen(responseData: ByteArray) {
        // An empty payload is logged and ignored. Otherwise only byte 0 equal to 0x01 counts as
        // supported.
        if (responseData.isEmpty()) {
            HhLog.e(TAG, "查询是否支持血氧检测：${TypeConversion.bytes2HexString(responseData)}")
            return
        }
        val open = responseData[0] == 0x01.toByte()
        deviceInfoDispatcher.dispatchSupportBloodOxygenChanged(open)
    }

    private fun updateBoxWallPageInfo(data: ByteArray) {
        try {
            // At least 16 bytes are needed because the last field read is byte 15. The constructor
            // gets byte 0, then six two-byte values from pairs 1-2, 3-4, 7-8, 9-10, 11-12 and
            // 13-14, then byte 15. Bytes 5 and 6 are not read.
            if (data.size < 16) {
                HhLog.e(TAG, "仓的壁纸信息解析失败,长度小于16")
                return
            }
            deviceInfoDispatcher.dispatchWallPageChanged(
                DeviceWallPageInfo(
                    data[0].toInt(),
                    TypeConversion.byteArrayToIntLittleEndian(byteArrayOf(data[1], data[2])),
                    TypeConversion.byteArrayToIntLittleEndian(byteArrayOf(data[3], data[4])),
                    TypeConversion.byteArrayToIntLittleEndian(byteArrayOf(data[7], data[8])),
                    TypeConversion.byteArrayToIntLittleEndian(byteArrayOf(data[9], data[10])),
                    TypeConversion.byteArrayToIntLittleEndian(byteArrayOf(data[11], data[12])),
                    TypeConversion.byteArrayToIntLittleEndian(byteArrayOf(data[13], data[14])),
                    data[15].toInt()
                )
            )
        } catch (e: Exception) {
            HhLog.e(TAG, "仓的壁纸信息解析失败：" + e.message)
        }
    }

    private fun updateBoxWallPageBinInfo(responseData: ByteArray) {
        try {
            // Six bytes are required: a two-byte value at 0-1, the result code at 2, a two-byte
            // size at 3-4 and a one-byte size at 5. The single bytes are read unsigned, so 0xFF
            // gives 255.
            if (responseData.size < 6) {
                HhLog.e(TAG, "app发送壁纸bin文件回复解析失败,长度小于6")
                return
            }
            val packageH =
                    TypeConversion.byteArrayToIntLittleEndian(byteArrayOf(responseData[0], responseData[1]))
            val code = responseData[2].toUByte().toInt()
            val uploadSize =
                    TypeConversion.byteArrayToIntLittleEndian(byteArrayOf(responseData[3], responseData[4]))
            val newPaySize = responseData[5].toUByte().toInt()
            deviceInfoDispatcher.dispatchDeviceWallPageBinChanged(
                DeviceWallPageBinReply(
                    packageH, code, uploadSize, newPaySize
                )
            )
        } catch (e: Exception) {
            HhLog.e(TAG, "app发送壁纸bin文件回复解析失败：${e.message}")
        }
    }

    private fun updateBluetoothName(data: ByteArray) {
        sendLog("获取仓蓝牙名称", data)

        // A byte 0 of 0x00 means success. Only then are the remaining bytes decoded as the name
        // with DeviceCharset.charset, so in a reply 00 41 42 only 41 42 form the name. A failed
        // status dispatches nothing.
        val status = data[0] == 0x00.toByte()
        try {
            if (status) {
                val bluetoothName = String(data, 1, data.size - 1, DeviceCharset.charset)
                deviceInfoDispatcher.dispatchDeviceNameChanged(bluetoothName)
            }
        } catch (e: Exception) {
            HhLog.e(TAG, "蓝牙名称解析失败：${e.message}")
        }

    }

    private fun updateBoxWallPageUploadInfo(data: ByteArray) {
        try {
            // Eleven bytes are required. The code is byte 0, the buffer size is the two bytes at
            // 1-2, the upload size is the four bytes at 3-6 and the last size is the two bytes at
            // 8-9.
            if (data.size < 11) {
                HhLog.e(TAG, "app发送壁纸参数回复解析失败,长度小于11")
                return
            }
            val code = data[0].toUByte().toInt()
            val buffSize =
                    TypeConversion.byteArrayToIntLittleEndian(byteArrayOf(data[1], data[2]))
            val uploadSize =
                    TypeConversion.byteArrayToIntLittleEndian(byteArrayOf(data[3], data[4], data[5], data[6]))
            val paySize =
                    TypeConversion.byteArrayToIntLittleEndian(byteArrayOf(data[8], data[9]))
            // The pending upload timeout is cancelled only after the length check passes and
            // before listeners are told. A reply shorter than 11 bytes therefore leaves the
            // timeout running.
            WallPageUploadTimeoutManager.cancelTimeout()
            deviceInfoDispatcher.dispatchDeviceWallPageUploadChanged(
                DeviceWallPageUploadInfo(
                    code, buffSize, uploadSize, paySize
                )
            )
        } catch (e: Exception) {
            HhLog.e(TAG, "app发送壁纸参数回复解析失败：${e.message}")
        }
    }


    /**
     * 设备MTU通知
     */
    private fun updateMtu(msg: String, data: ByteArray) {
        sendLog(msg, data)
        // Only a 0x00 status is accepted. The MTU is byte 1 read unsigned, so 0xB4 gives 180, and
        // it is stored in HHConstants before the event is dispatched.
        val status = data[0] == 0x00.toByte()
        if (!status) {
            return
        }

        //数据格式异常
        if (data.isEmpty()) {
            HhLog.e(TAG, "EQ数据格式异常：${TypeConversion.bytes2HexString(data, data.size)}")
            return
        }
        val mtu = data[1].toUByte().toInt()
        HHConstants.setConnectedBleDevicesMtu(mtu)
        deviceInfoDispatcher.dispatchMtuChanged(mtu)
    }//updateMtu

    private fun updateSpatialAudio(data: ByteArray) {
        //数据格式异常
        if (data.isEmpty()) {
            HhLog.e(TAG, "空间音频数据格式异常：${TypeConversion.bytes2HexString(data)}")
            return
        }
        // Byte 0 equal to 0x01 means on; any other value dispatches off.
        val open = data[0] == 0x01.toByte()
        deviceInfoDispatcher.dispatchSpatialAudioChanged(open)
    }//updateSpatialAudio

    /**
     * 仓与耳机的连接状态
     */
    private fun updateSppState(data: ByteArray) {
        try {
            // Byte 1 equal to 0x01 is the box-to-earbud connection flag. It is stored globally
            // whatever the status byte says.
            val status = data[0] == 0x00.toByte()
            val sppState = data[1] == 0x01.toByte()
            HHConstants.setBoxConnectedToTws(sppState) // 更新连接状态

            // 只有当 status 为 true 时，才解析 mac 地址
            val mac = if (status) {
                TypeConversion.getMacAddress(ByteUtils.subBytes(data, 2, 6))
            } else {
                ""
            }
            HHConstants.setTwsMacToBox(mac) // 更新 mac 地址
            // 通知监听器
            deviceInfoDispatcher.dispatchSppStateChanged(DeviceSppStateInfo(sppState, mac))
        } catch (e: Exception) {
            HhLog.e(TAG, "屏幕与耳机的连接状态解析失败：${e.message}")
        }

    }

    /**
     * 按键设置后，重新获取按键设置
     */
    private fun handleKeyFunctionBack(responseData: ByteArray) {
        sendLog("设置按键", responseData)
        // The set reply is only logged. A fresh key query is sent, so listeners receive the full
        // key layout from the 0x05 reply.
        DeviceController.fetchKeyConfig()
    }

    private fun updateDouyinData(data: ByteArray) {
        //数据格式异常
        if (data.isEmpty()) {
            HhLog.e(TAG, "抖音模式数据异常：${TypeConversion.bytes2HexString(data)}")
            return
        }
        // Any non-empty reply marks the feature as supported, and byte 0 equal to 0x01 then sets
        // it on. Both values go into HHDeviceConfigurationConstants before the dispatch.
        HHDeviceConfigurationConstants.setSupportDouyin(true)
        val open = data[0] == 0x01.toByte()
        HHDeviceConfigurationConstants.setDouyinOn(open)
        deviceInfoDispatcher.dispatchDouyinModeStateChanged(open)
    }

    private fun updateHeartRateData(responseData: ByteArray) {
        if (responseData.isEmpty()) {
            HhLog.e(TAG, "心率数据解析异常：${TypeConversion.bytes2HexString(responseData)}")
            return
        }
        // Byte 0 is a state, the slice at offset 1 with count 6 is the time, and byte 7 is the
        // value read unsigned. State 0x02 or 0xFF records the measurement as stopped and
        // dispatches false; any other state records it as running and dispatches true. The static
        // flag comes from stored configuration, not from this frame.
        val isStaticHeartRate = HHDeviceConfigurationConstants.isStaticHeartRate()
        val heartRate = responseData[7].toUByte().toInt()
        val time = TimeUtil.convertBytesToLong(ByteUtils.subBytes(responseData, 1, 6))
        when (responseData[0]) {
            0x02.toByte(), 0xFF.toByte() -> {
                HHDeviceConfigurationConstants.setHeartRateStrat(false)
                deviceInfoDispatcher.dispatchHeartRateDataToBoxChanged(
                    isStaticHeartRate,
                    false,
                    heartRate,
                    time
                )
            }

            else -> {
                HHDeviceConfigurationConstants.setHeartRateStrat(true)
                deviceInfoDispatcher.dispatchHeartRateDataToBoxChanged(
                    isStaticHeartRate,
                    true,
                    heartRate,
                    time
                )
            }
        }
    }

    private fun updateBloodOxygenData(responseData: ByteArray) {
        if (responseData.isEmpty()) {
            HhLog.e(TAG, "心率数据解析异常：${TypeConversion.bytes2HexString(responseData)}")
            return
        }
        // This reply has the same layout as the live heart-rate reply: state at byte 0, time slice
        // at offset 1 with count 6, value at byte 7. A state of 0x02 or 0xFF marks the measurement
        // as stopped.
        val bloodOxygen = responseData[7].toUByte().toInt()
        val time = TimeUtil.convertBytesToLong(ByteUtils.subBytes(responseData, 1, 6))
        when (responseData[0]) {
            0x02.toByte(), 0xFF.toByte() -> {
                HHDeviceConfigurationConstants.setOxygenStrat(false)
                deviceInfoDispatcher.dispatchBloodOxygenDataToBoxChanged(bloodOxygen, false, time)
            }

            else -> {
                HHDeviceConfigurationConstants.setOxygenStrat(true)
                deviceInfoDispatcher.dispatchBloodOxygenDataToBoxChanged(bloodOxygen, true, time)
            }
        }
    }

    private fun updateHistoryHeartRateData(responseData: ByteArray) {
        if (responseData.isEmpty()) {
            HhLog.e(TAG, "心率数据解析异常：${TypeConversion.bytes2HexString(responseData)}")
            return
        }
        // History records have no state byte. The time is the slice at offset 0 with count 6, and
        // the heart rate is byte 6 read unsigned.
        val heartRate = responseData[6].toUByte().toInt()
        val time = TimeUtil.convertBytesToLong(ByteUtils.subBytes(responseData, 0, 6))
        deviceInfoDispatcher.dispatchHeartRateHistoryDataToBoxChanged(heartRate, time)
    }

    private fun updateHistoryBloodOxygenData(responseData: ByteArray) {
        if (responseData.isEmpty()) {
            HhLog.e(TAG, "心率数据解析异常：${TypeConversion.bytes2HexString(responseData)}")
            return
        }
        // This uses the same history layout as heart rate: time slice at offset 0 with count 6,
        // value at byte 6 read unsigned.
        val bloodOxygen = responseData[6].toUByte().toInt()
        val time = TimeUtil.convertBytesToLong(ByteUtils.subBytes(responseData, 0, 6))
        deviceInfoDispatcher.dispatchBloodOxygenHistoryDataToBoxChanged(bloodOxygen, time)
    }

    private fun updateSupportHeartRate(responseData: ByteArray) {
        if (responseData.isEmpty()) {
            HhLog.e(TAG, "查询是否支持心率检测：${TypeConversion.bytes2HexString(responseData)}")
            return
        }
        // Byte 0 sets two flags. 0x01 gives static=true and monitor=true, 0x02 gives both false,
        // and any other value, such as 0x00, gives static=true and monitor=false.
        val staticHeartRate = responseData[0] != 0x02.toByte()
        val hasHeartRateMonitor = responseData[0] == 0x01.toByte()
        deviceInfoDispatcher.dispatchSupportHeartRateChanged(
            staticHeartRate,
            hasHeartRateMonitor
        )
    }

    /**
     * 获取按键设置
     */
    private fun updateKeyConfig(data: ByteArray) {
        sendLog("获取按键设置", data)
        // A non-zero status returns here without dispatching.
        if (data[0] != 0x00.toByte()) {
            return
        }
        // 准备存储结果的列表
        val keySetList = mutableListOf<DeviceKeySetInfo>()
        // 提取需要处理的字节
        val subBytes = ByteUtils.subBytes(data, 1, 8)
        // 前4个字节为 key 1，其余为 key 2
        subBytes.forEachIndexed { index, value ->
            // 计算当前是第几个数字
            val currentIndex = index + 1
            // 判断当前是1还是2
            val keyType = if (currentIndex <= 4) 1 else 2
            // 调整 key 的值
            val adjustedNumber = if (currentIndex <= 4) currentIndex else currentIndex - 4
            // 创建并添加对象
            keySetList.add(DeviceKeySetInfo(keyType, adjustedNumber, value.toInt()))
        }

        if (keySetList.isNotEmpty()) {
            // 通知监听器
            deviceInfoDispatcher.dispatchKeySetChanged(keySetList)
        } else {
            HhLog.e(TAG, "按键设置数据异常：${TypeConversion.bytes2HexString(data, data.size)}")
        }

    }//updateKeyConfig

    /**
     * 获取音量
     */
    private fun updateVolume(data: ByteArray) {
        sendLog("获取音量", data)
        if (data[0] != 0x00.toByte()) {
            return
        }
        // Byte 1 is read unsigned and scaled by 100/16, with truncation: 8 gives 50, 16 gives 100,
        // and 3 gives 18.75, truncated to 18. The maximum is fixed at 100.
        val info = DeviceVolumeInfo(
            ((data[1].toUByte().toInt()) / 16f * 100).toInt(), 100, true
        )
        deviceInfoDispatcher.dispatchVolumeChanged(info)
    }//updateVolume

    /**
     * 获取抗噪模式
     */
    private fun updateAncMode(data: ByteArray) {
        sendLog("获取anc", data)
        if (data[0] != 0x00.toByte()) {
            return
        }
        // 通知监听器
        deviceInfoDispatcher.dispatchAncModeChanged(
            DeviceAncModeInfo(
                true,
                data[1].toInt()
            )
        )
    }//updateAncMode


    /**
     * 获取EQ
     */
    private fun updateEq(data: ByteArray) {
        sendLog("获取eq", data)

        if (data[0] != 0x00.toByte()) {
            return
        }

        //当前的EQ
        val currentEq = data[1]
        // 通知监听器
        deviceInfoDispatcher.dispatchCurrentEqChanged(DeviceCurrentEqInfo(currentEq.toInt()))
    }//updateEq

    /**
     * 获取电量
     */
    private fun updateBattery(data: ByteArray) {
        sendLog("获取电量", data)
        if (data[0] != 0x00.toByte()) {
            return
        }


        // The left and right levels are bytes 1 and 2 read unsigned. The box level is byte 3 when
        // the payload has at least four bytes, and 0 otherwise.
        val deviceLeftBatteryInfo = (data[1].toUByte().toInt())
        val deviceRightBatteryInfo = (data[2].toUByte().toInt())
        val deviceBoxBatteryInfo = if (data.size >= 4) data[3] else 0x00.toByte()
        // 通知监听器
        deviceInfoDispatcher.dispatchBatteryChanged(
            DeviceBatteryInfo(
                deviceLeftBatteryInfo, deviceRightBatteryInfo, deviceBoxBatteryInfo.toInt()
            )
        )
    }//updateBattery
    //endregion

    private fun sendLog(msg: String, responseData: ByteArray) {
        // Byte 0 is the status: 0x00 logs success and anything else logs failure. An empty payload
        // throws here, and parseData's catch absorbs it, since every call comes from within it.
        val isOk = responseData[0] == 0x00.toByte()
        HhLog.d(TAG, "$msg：${if (isOk) "成功" else "失败"}")
    }
}
