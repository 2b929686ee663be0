/*
 * Decodes response frames from a Bluetooth earbud device and turns them into typed values for
 * registered listeners. parseData is the only public entry: it checks the frame header and status
 * byte, cuts out the parameter bytes and routes them by command type. TLV device-info replies are
 * split by splitTLV into single tag-length-value entries, and deviceInfoAnalysis hands each entry
 * to one update method per tag. Results go out through a DeviceInfoDispatcher built over the
 * caller's listener list. Instead of parsing their parameters, some acknowledgements just call a
 * DeviceController fetch method. The connected-phone cache and MTU in HHConstants are written
 * here, and the phone cache is read back when double connection is reported unsupported.
 */
package com.galvanor.btutil.controller.analysis

import com.galvanor.btutil.HhBluetoothUtils
import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager
import com.galvanor.btutil.bluetooth.connect.DeviceInfoDispatcher
import com.galvanor.btutil.bluetooth.connect.interfaces.DeviceInfoListener
import com.galvanor.btutil.constants.HHConstants
import com.galvanor.btutil.constants.HHDeviceConfigurationConstants
import com.galvanor.btutil.controller.DeviceController
import com.galvanor.btutil.controller.data.LxTwsCmd
import com.galvanor.btutil.controller.data.device.DeviceAncModeInfo
import com.galvanor.btutil.controller.data.device.DeviceBatteryInfo
import com.galvanor.btutil.controller.data.device.DeviceConnectedPhoneInfo
import com.galvanor.btutil.controller.data.device.DeviceCurrentEqInfo
import com.galvanor.btutil.controller.data.device.DeviceKeySetInfo
import com.galvanor.btutil.controller.data.device.DeviceVolumeInfo
import com.galvanor.btutil.controller.data.device.DeviceWorkModeInfo
import com.galvanor.btutil.controller.data.mark.DeviceInfoMark
import com.galvanor.btutil.controller.data.mark.KeySettingsMark
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.ByteUtils
import com.galvanor.btutil.utils.TypeConversion

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps no state between frames; each call works only on the bytes passed in, apart from the
 * shared HHConstants and HHDeviceConfigurationConstants values that some handlers write.
 */
class LxDeviceDataParser(deviceInfoListeners: CopyOnWriteArrayList<DeviceInfoListener>) {
    private val TAG = "Hh-蓝汛设备数据解析器"

    /**
     * Built once over the caller's listener list and used by every update method to publish its
     * result.
     */
    private val deviceInfoDispatcher = DeviceInfoDispatcher(deviceInfoListeners, TAG)


    // 双连接相关回复
    private fun analysisDoubleConnect(data: ByteArray) {
        // Only the first parameter byte is examined: 0x01 calls
        // DeviceController.getIsSupportDoubleConnect, 0x05 just logs the array, and any other
        // value is ignored.
        when (data[0]) {
            0x01.toByte() -> {
                DeviceController.getIsSupportDoubleConnect()
            }
            0x05.toByte() -> {
                HhLog.d(TAG, data.toString())
                return
            }
            else -> {
                return
            }
        }
    }

    /**
     * Expects one TLV entry laid out as tag, paramsLength, bandCount, then repeated blocks of a
     * mode code followed by bandCount gain bytes. It returns one DeviceCurrentEqInfo per complete
     * block, or null on any length problem or when no block fits.
     */
    private fun analysisEqList(dataBytes: ByteArray): List<DeviceCurrentEqInfo>? {
        if (dataBytes.size < 3) {
            HhLog.e(TAG, "EQ列表数据格式错误：数据长度不足")
            return null
        }
        // 1. 解析参数长度和参数体
        val paramsLength = dataBytes[1].toInt() and 0xFF
        // Rejects an empty body and a length byte that claims more bytes than the entry holds;
        // bytes after the declared length are left out by the copy below.
        if (paramsLength == 0 || dataBytes.size < 2 + paramsLength) {
            HhLog.e(TAG, "EQ列表数据格式错误：参数长度异常，paramsLength=${paramsLength}, dataSize=${dataBytes.size}")
            return null
        }
        val paramsBytes = dataBytes.copyOfRange(2, 2 + paramsLength)
        if (paramsBytes.isEmpty()) {
            HhLog.e(TAG, "EQ列表数据格式错误：参数数据为空")
            return null
        }
        // 2. 提取固定字段
        val bandCount = paramsBytes[0].toInt() and 0xFF
        // Each mode block is one code byte plus one gain byte per band, e.g. bandCount 2 gives
        // blocks of 3 bytes.
        val modeDescLength = bandCount + 1
        // 3. 校验剩余数据至少包含一个完整的模式结构
        if (paramsBytes.size - 1 < modeDescLength) {
            HhLog.e(TAG, "EQ列表数据格式错误：数据不足以解析一个模式，需要=${modeDescLength}，实际=${paramsBytes.size - 1}")
            return null
        }
        // 4. 循环解析所有模式
        val eqList = mutableListOf<DeviceCurrentEqInfo>()
        var currentPos = 1 // 跳过第一个字节（bandCount），从第二个字节开始解析模式数据
        // With params [2, 0x01, g1, g2, 0x02, g3, g4] the loop reads mode 1 at position 1 and mode
        // 2 at position 4, then stops at 7; a trailing partial block shorter than modeDescLength
        // is skipped silently.
        while (currentPos + modeDescLength <= paramsBytes.size) {
            val modeCode = paramsBytes[currentPos].toInt() and 0xFF
            currentPos++
            val gainByteArray = ByteArray(10)
            if (bandCount > 0) {
                val gainBytes = paramsBytes.copyOfRange(currentPos, currentPos + bandCount)
                gainBytes.copyInto(gainByteArray, 0, 0, gainBytes.size.coerceAtMost(10)) // 安全拷贝，避免数组越界
            }
            val eqModeInfo = DeviceCurrentEqInfo(
                equilibriumMode = modeCode,
                equilibriumInfo = gainByteArray,
                freqs = intArrayOf(31, 63, 125, 250, 500, 1000, 2000, 4000, 8000, 16000)
            )
            eqList.add(eqModeInfo)
            currentPos += bandCount
        }
        if (eqList.isEmpty()) {
            HhLog.w(TAG, "EQ列表数据解析完成，但未解析到任何模式")
            return null
        }

        return eqList
    }

    /**
     * Receives a single TLV entry that still carries its tag at index 0 and length at index 1, so
     * each update method reads its values from index 2 on. Tags not listed are logged and dropped.
     */
    private fun deviceInfoAnalysis(data: ByteArray) {
        HhLog.i(TAG, "解析设备信息：${DeviceInfoMark().deviceInAnalysis(data)}")
        when (data[0]) {
            0x01.toByte() -> { // 电池信息
                updateBattery(data)
            }
            0x08.toByte() -> { // 工作模式
                updateWorkMode(data)
            }
            0x03.toByte() -> { // 蓝牙名称
                updateBluetoothName(data)
            }
            0x04.toByte() -> { // EQ
                updateEq(data)
            }
            0x05.toByte() -> { // 按键配置
                updateKeyConfig(data)
            }
            0x06.toByte() -> { // 音量信息
                updateVolume(data)
            }
            0x0C.toByte() -> { // ANC模式
                updateAncMode(data)
            }
            0xFF.toByte() -> { // MTU大小
                updateMtu(data)
            }
            0x15.toByte() -> { // EQ列表
                updateEqList(data)
            }
            0x19.toByte() -> { // 是否支持双连接
                updateDoubleConnectSupport(data)
            }
            0x1A.toByte() -> { // 已连接手机信息
                updateConnectPhoneInfo(data)
            }
            else -> {}
        }
    }

    private fun getSupportBloodOxygen(data: ByteArray) {
        if (data.isEmpty()) {
            HhLog.e(TAG, "查询是否支持血氧检测：${TypeConversion.bytes2HexString(data)}")
            return
        }
        // The flag comes from the second parameter byte; only 0x01 counts as supported.
        val isSupport = data[1] == 0x01.toByte()
        deviceInfoDispatcher.dispatchSupportBloodOxygenChanged(isSupport)
    }

    private fun handleKeyFunctionBack(data: ByteArray) {
        // Runs after a key-setting acknowledgement: the reply is handed to KeySettingsMark, then
        // the key configuration is requested again through DeviceController.
        KeySettingsMark().keySettingsAnalysis(data)
        DeviceController.fetchKeyConfig()
    }


    private fun sendLog(prefix: String, data: ByteArray) {
        // Only the first parameter byte matters: 0x00 is logged as success and any other value as
        // failure.
        HhLog.d(TAG, "${prefix}：${if (data[0] == 0x00.toByte()) "成功" else "失败"}")
    }

    /**
     * TLV格式解析方法
     * 将包含多个信息的TLV数据逐条拆分并调用deviceInfoAnalysis处理
     *
     * @param data 完整的TLV数据
     */
    private fun splitTLV(data: ByteArray) {
        val size = data.size
        var offset = 0

        // Example: params [0x01,0x03,0x50,0x5A,0x64, 0x06,0x01,0x0A] yield a 5-byte battery entry
        // at offset 0 and a 3-byte volume entry at offset 5, after which offset 8 ends the loop; a
        // single leftover byte is also ignored.
        while (offset + 1 < size) { // 至少需要1字节标签 + 1字节长度
            // 1. 解析标签
            val startIndex = offset
            val tag = data[offset]
            offset++ // 跳过标签字节

            // 2. 解析长度
            val length = data[offset].toUByte().toInt() and 0xFF // 转为无符号Int [0,255]
            offset++ // 跳过长度字节


            // 3. 计算需要提取的字节范围（标签 + 长度 + value）
            val fullTlvSize = 1 + 1 + length // 标签1B + 长度1B + value(length B)
            val endIndex = startIndex + fullTlvSize
            // An entry whose declared length runs past the buffer stops parsing; entries already
            // handed on have been dispatched and are not undone.
            if (endIndex > size) {
                HhLog.w(TAG, "TLV数据不完整，终止解析")
                break
            }

            // 4. 提取完整TLV数据并调用处理方法
            val tlvData = data.copyOfRange(startIndex, endIndex)
            deviceInfoAnalysis(tlvData)

            // 5. 移动偏移量到下一个TLV数据起点
            offset = endIndex
        }

    }


    /**
     * 解析 ANC 模式信息
     * 格式: [Tag(1B)] [Length(1B)] [ancFunc(1B)]
     */
    private fun updateAncMode(data: ByteArray) {
        if (data.size < 3) {
            HhLog.e(TAG, "ANC模式数据格式错误")
            return
        }
        // supportAnc is always true here; the mode is the raw signed value byte.
        val ancInfo = DeviceAncModeInfo(supportAnc = true, ancMode = data[2].toInt())
        deviceInfoDispatcher.dispatchAncModeChanged(ancInfo)
    }


    /**
     * 电量信息解析
     *
     * [2] 主电量 [3] 副电量 [4] 充电盒电量（仅当数据长度大于5时读取）
     */
    private fun updateBattery(data: ByteArray) {
        // Levels are read as unsigned bytes; the charging-case byte at index 4 is used only when
        // the entry has more than five bytes, otherwise 0 is passed.
        val mainBattery: Int = data[2].toInt() and 0xFF
        val viceBattery: Int = data[3].toInt() and 0xFF
        val chargeBattery: Byte = if (data.size > 5) data[4] else 0
        val batteryInfo =
            DeviceBatteryInfo(mainBattery, viceBattery, chargeBattery.toInt())
        deviceInfoDispatcher.dispatchBatteryChanged(batteryInfo)
    }

    private fun updateBloodOxygenData(data: ByteArray) {
        if (data.isEmpty()) {
            HhLog.e(TAG, "心率数据解析：${TypeConversion.bytes2HexString(data)}")
            return
        }
        // Clears the blood-oxygen start flag before publishing, and the reading at index 2 is
        // always dispatched with true as its second argument.
        HHDeviceConfigurationConstants.setOxygenStrat(false)
        val value = data[2].toInt() and 0xFF
        deviceInfoDispatcher.dispatchBloodOxygenDataChanged(value, true)
    }

    /**
     * 蓝牙名称解析
     */
    private fun updateBluetoothName(data: ByteArray) {
        if (data.size < 3) {
            HhLog.e(TAG, "蓝牙名称数据格式错误")
            return
        }
        try {
            // Everything after the tag and length is decoded as UTF-8, so the name length follows
            // the entry size, not the length byte.
            val dataStr = String(data, 2, data.size - 2, Charsets.UTF_8)
            deviceInfoDispatcher.dispatchDeviceNameChanged(dataStr)
        } catch (e: Exception) {
            HhLog.e(TAG, "蓝牙名称解析失败：${e.message}")
        }

    }

    /**
     * 已连接手机信息
     */
    private fun updateConnectPhoneInfo(data: ByteArray) {
        // Layout: tag, length, a count byte, then entries made of one length byte, six MAC bytes,
        // one status byte and len minus 7 name bytes; the loop runs on the remaining buffer size.
        try {
            if (data.size < 3) {
                HhLog.e(TAG, "已连接手机信息数据长度不足")
                return
            }
            val tempList = mutableListOf<DeviceConnectedPhoneInfo>()
            val parameterCount = data[2].toInt() and 0xFF
            var offset = 3
            // 循环解析所有连接信息条目
            while (offset < data.size) {
                // 检查至少能读取到长度字节
                if (offset + 1 > data.size) break

                var len = data[offset].toInt() and 0xFF
                // Seven covers the MAC plus the status byte; a shorter entry would leave a
                // negative name length.
                if (len < 7) { // 长度应≥7
                    HhLog.w(TAG, "单条连接信息长度异常: len=$len")
                    break
                }

                // 检查是否有足够数据读取本条内容（长度字节 + 内容）
                if (offset + 1 + len > data.size) {
                    HhLog.w(TAG, "连接信息数据不完整，剩余长度不足")
                    break
                }

                offset++ // 跳过长度字节

                // 提取本条核心信息
                val macByte = ByteUtils.subBytes(data, offset, 6) // MAC 6字节
                offset += macByte.size

                // The displayed MAC is each raw byte XORed with 0xAD and printed as
                // colon-separated upper-case hex, while the untouched bytes are kept in
                // phoneMacByte for disconnect requests.
                val xorMacByte = ByteArray(6)

                for (i in 0 until 6) {
                    xorMacByte[i] = (macByte[i].toInt() and 0xFF xor 0xAD).toByte()
                }

                val macStr = xorMacByte.joinToString(":") {
                    "%02X".format(
                        it.toInt() and 0xFF
                    )
                }

                val status = data[offset].toInt() and 0xFF // 连接状态
                offset++ // 跳过状态字节

                len -= (macByte.size + 1) // 已读取MAC和状态，剩余为名称长度

                // 提取名称
                val nameStr = if (len > 0) {
                    // NUL padding at either end is trimmed from the name.
                    String(data, offset, len, Charsets.UTF_8).trim('\u0000')
                } else {
                    ""
                }
                offset += len

                tempList.add(
                    DeviceConnectedPhoneInfo(
                        phoneMacByte = macByte,
                        phoneMac = macStr,
                        phoneName = nameStr,
                        phoneConnectState = (status == 1)
                    )
                )
            }

            // 更新缓存数据（线程安全）
            synchronized(HHConstants.connectedPhones) {
                // The shared cache is replaced only after the whole buffer has been parsed; if an
                // exception is thrown earlier, the old list stays as it was.
                HHConstants.connectedPhones.clear()
                HHConstants.connectedPhones.addAll(tempList)
            }

            HhLog.d(TAG, "已连接手机信息解析完成，共 ${tempList.size} 条")

        } catch (e: Exception) {
            HhLog.e(TAG, "解析已连接的手机相关信息-异常: ${e.message}")
        }
    }

    private fun updateDoubleConnectSupport(data: ByteArray) {
        // The length byte is compared as a signed byte, so only values 1 to 127 go on to read the
        // flag.
        if (data[1] > 0x00) {
            val isSupport = data[2] == 0x01.toByte()
            deviceInfoDispatcher.dispatchIsSupportDoubleConnectChanged(true, isSupport)
            // 断开本机外的其他连接
            if (!isSupport) {
                // When double connection is off, every cached phone whose name differs from this
                // phone's adapter name is disconnected, so the result depends on connectedPhones
                // having been filled by an earlier 0x1A entry.
                val localName = HhBluetoothUtils.getBluetoothAdapter()!!.name
                HHConstants.connectedPhones.forEach {
                    if (it.phoneName != localName) {
                        DeviceController.disconnectPhoneConnect(it.phoneMacByte)
                    }
                }
            }
        }
    }

    /**
     * 当前 EQ 信息
     */
    private fun updateEq(data: ByteArray) {
        val eqInfoList = analysisEqList(data)
        if (eqInfoList.isNullOrEmpty()) {
            HhLog.e(TAG, "EQ数据格式异常：${TypeConversion.bytes2HexString(data, data.size)}")
            return
        }
        // Only the first mode block is published as the current EQ; any further blocks are
        // dropped.
        deviceInfoDispatcher.dispatchCurrentEqChanged(eqInfoList[0])
    }


    /**
     * EQ 列表信息
     */
    private fun updateEqList(data: ByteArray) {
        val eqList = analysisEqList(data)
        if (eqList.isNullOrEmpty()) {
            HhLog.e(TAG, "EQ数据格式异常：${TypeConversion.bytes2HexString(data, data.size)}")
            return
        }
        deviceInfoDispatcher.dispatchEqListChanged(eqList)
    }

    /**
     * 心率数据
     */
    private fun updateHeartRateData(data: ByteArray) {
        if (data.isEmpty()) {
            HhLog.e(TAG, "心率数据解析：${TypeConversion.bytes2HexString(data)}")
            return
        }
        // The static flag is read from shared configuration, not from the frame.
        val isStatic = HHDeviceConfigurationConstants.isStaticHeartRate
        val heartRate = data[2].toInt() and 0xFF
        // A second parameter byte of 0x01 marks the measurement as started; any other value stores
        // and dispatches it as stopped, still passing the heart rate from index 2.
        if (data[1] == 0x01.toByte()) {
            HHDeviceConfigurationConstants.setHeartRateStrat(true)
            deviceInfoDispatcher.dispatchHeartRateDataChanged(isStatic, true, heartRate)

        } else {
            HHDeviceConfigurationConstants.setHeartRateStrat(false)
            deviceInfoDispatcher.dispatchHeartRateDataChanged(isStatic, false, heartRate)
        }
    }

    /**
     * 按键配置
     */
    private fun updateKeyConfig(data: ByteArray) {
        if (data.size < 3) {
            HhLog.e(TAG, "按键配置数据格式错误")
            return
        }
        val infoList = ArrayList<DeviceKeySetInfo>()

        val paramsLength = data[1].toInt()  // paramLength，有效数据长度
        val paramsByte = ByteUtils.subBytes(data, 2, paramsLength)

        // Settings come in three-byte groups; a trailing group with fewer than three bytes is
        // skipped.
        for (i in 0..(paramsByte.size - 1) step 3) {
            if (i + 2 >= paramsByte.size) break
            // Example: a first byte of 3 gives side 1 (odd) and configType 2, since (3 + 1) / 2 =
            // 2; a byte of 4 gives side 2 and configType 2.
            val leftRight = if(paramsByte[i] % 2 == 1) 1 else 2
            val configType = (paramsByte[i] + 1) / 2
            val keyEs = paramsByte[i + 2].toInt()
            infoList.add(DeviceKeySetInfo(leftRight, configType, keyEs))
        }

        if (infoList.isNotEmpty()) {
            deviceInfoDispatcher.dispatchKeySetChanged(infoList)
        } else {
            HhLog.e(TAG, "按键设置数据异常：${TypeConversion.bytes2HexString(data, data.size)}")
        }
    }

    /**
     * MTU 大小
     */
    private fun updateMtu(data: ByteArray) {
        if (data.isEmpty()) {
            HhLog.e(TAG, "EQ数据格式异常：${TypeConversion.bytes2HexString(data, data.size)}")
            return
        }
        // The MTU is stored globally in HHConstants before listeners are told.
        val mtu = data[2].toInt() and 0xFF
        HHConstants.connectedBleDevicesMtu = mtu
        deviceInfoDispatcher.dispatchMtuChanged(mtu)
    }

    /**
     * 设备助眠,关闭模式检测数据.
     */
    private fun updateSleepModeData(data: ByteArray) {
        // True only when the first parameter byte is 0x01; both sleep-mode commands share this
        // handler.
        deviceInfoDispatcher.dispatchSleepModeChanged((data[0] == 0x01.toByte()))
    }

    /**
     * 设备是否支持心率检测
     */
    private fun updateSupportHeartRate(data: ByteArray) {
        if (data.isEmpty()) {
            HhLog.e(TAG, "查询是否支持心率检测：${TypeConversion.bytes2HexString(data)}")
            return
        }
        // The first flag is false only when the second byte is 0x02; the second is true only for
        // 0x01, so 0x00 gives true then false.
        deviceInfoDispatcher.dispatchSupportHeartRateChanged(
            (data[1] != 0x02.toByte()),
            (data[1] == 0x01.toByte())
        )
    }

    /**
     * 音量
     */
    private fun updateVolume(data: ByteArray) {
        if (data.size < 3) {
            HhLog.e(TAG, "音量数据格式错误")
            return
        }
        val mainVolume = data[2]  // tlv_dataType_volume[2]【主从音量】
        // The device volume is passed with a fixed maximum of 100.
        val localVolume = DeviceVolumeInfo(mainVolume.toInt(), 100, true)
        deviceInfoDispatcher.dispatchVolumeChanged(localVolume)
    }

    /**
     * 工作模式
     */
    private fun updateWorkMode(data: ByteArray) {
        val isLowDelay = data[2] == 0x01.toByte()
        // Only values 0 and 1 count as supported, and low delay means 1; any other byte reports
        // unsupported and not low delay.
        val isSupport = (data[2] == 0x00.toByte() || data[2] == 0x01.toByte())
        val workMode = DeviceWorkModeInfo(isLowDelay, isSupport)
        deviceInfoDispatcher.dispatchWorkModeChanged(workMode)
    }

    /**
     * Frame layout as read here: byte 0 below 0x80 marks a response, byte 1 is the command type,
     * byte 2 the status, byte 4 the parameter length, and parameters start at index 5. Frames with
     * byte 0 at 0x80 or above are ignored without logging.
     */
    fun parseData(data: ByteArray) {
        // 响应数据
        try {
            val hex = TypeConversion.bytes2HexString(data, data.size)
            if ((data[0].toInt() and 0xFF) < 0x80) {
                val dataTypeName = LxTwsCmd().getDataType(data[1])
                HhLog.i(TAG, "接收数据:【$dataTypeName】：$hex")
                // 判断是否成功
                if (data[2] == 0x02.toByte() || data[2] == 0x03.toByte()) {
                    // Reached only for status 0x02 or 0x03; other statuses take the error branch
                    // below. E.g. a frame [0x10, 0x27, 0x02, x, 0x08, ...] passes the eight bytes
                    // from index 5 on as TLV input.
                    val valueType: Byte = data[1]
                    val params = ByteUtils.subBytes(data, 5, data[4].toInt() and 0xFF)
                    when (valueType) {
                        0x20.toByte() -> { // EQ
                            // EQ, volume, ANC and name acknowledgements do not read params; they
                            // just call the matching DeviceController fetch method.
                            DeviceController.fetchCurrentEqConfig() // 查询最新EQ参数
                        }
                        0x21.toByte() -> { // 音量
                            DeviceController.fetchDeviceVolume() // 查找最新音量
                        }
                        0x22.toByte() -> { // 按键设置
                            handleKeyFunctionBack(params)
                        }
                        0x24.toByte() -> { // 恢复出厂设置
                            sendLog("回复出厂设置", params)
                        }
                        0x27.toByte(), 0x28.toByte() -> { // TLV格式的设备信息
                            splitTLV(params)
                        }
                        0x2A.toByte() -> { // 查找耳机
                            sendLog("查找耳机", params)
                        }
                        0x2C.toByte() -> { // ANC模式
                            DeviceController.fetchAncMode() // 获取ANC模式信息
                        }
                        0x2D.toByte() -> { // 名称
                            DeviceController.fetchBluetoothName() // 获取设备名称
                        }
                        0x2F.toByte() -> { // 清除配对
                            sendLog("清除配对记录", params)
                        }
                        0x33.toByte() -> { // 双连接
                            analysisDoubleConnect(params)
                        }
                        0xA7.toByte() -> { // 获取是否支持心率检测
                            updateSupportHeartRate(params)
                        }
                        0xA8.toByte() -> { // 获取心率检测数据
                            updateHeartRateData(params)
                        }
                        0xA9.toByte() -> { // 获取是否支持血氧检测
                            getSupportBloodOxygen(params)
                        }
                        0xAA.toByte() -> { // 获取血氧检测数据
                            updateBloodOxygenData(params)
                        }
                        0x51.toByte() -> { // 助眠模式检测数据
                            updateSleepModeData(params)
                        }
                        0x52.toByte() -> { // 助眠模式关闭检测数据
                            updateSleepModeData(params)
                        }
                        else -> {
                            HhLog.d(TAG, "非定义好的设备回复,抛出设备回复回调")
                            // Command types without a handler are passed on raw, header included,
                            // to BluetoothConnectManager.
                            BluetoothConnectManager.notifyDataReceived(data)
                        }
                    }
                } else {
                    HhLog.e(TAG, "响应异常，收到非响应数据：$hex")
                }
            }
        } catch (e: Exception) {
            // Any exception from a handler, such as an index past the end of a short array, ends
            // here and is logged at debug level, so the rest of the frame is dropped.
            HhLog.d(TAG, e.toString())
        }
    }
}
