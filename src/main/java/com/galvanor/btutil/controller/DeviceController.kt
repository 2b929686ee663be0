/*
 * Sends control and query commands to the connected Bluetooth device from one singleton entry
 * point. Most methods forward to InstructionHandlerRegistry.handler through a safe call, so
 * nothing is sent when no handler is set. A few commands skip the handler instead: they check
 * BluetoothConnectManager.currentDeviceType, build bytes with a new BoxTwsInstruct, pass them to
 * BluetoothConnectManager.sendData and then log. Long texts go through two shared chunkers that
 * size packets from HHConstants.connectedBleDevicesMtu and put length and index headers in front
 * of each chunk. Each send made here is logged under one tag, with a readable device type name and
 * the hex of the bytes sent.
 */
package com.galvanor.btutil.controller

import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager
import com.galvanor.btutil.constants.HHConstants
import com.galvanor.btutil.controller.instruct.BoxTwsInstruct
// The Java singleton's instance, so InstructionHandlerRegistry.handler reads its getHandler().
import com.galvanor.btutil.controller.strategy.InstructionHandlerRegistry.INSTANCE as InstructionHandlerRegistry
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.TypeConversion
import com.galvanor.btutil.utils.WallPageUploadTimeoutManager
import kotlin.math.min

/**
 * 设备控制器 - 统一所有设备类型的指令调用接口
 * 自动根据当前连接的设备类型路由到对应的实现
 * 本类对外方法都必须返回null或者Unit（空数据 可空的参数则断开的才需要返回null 不可空的参数返回Unit)
 *
 */
object DeviceController {

    /**
     * Shared tag for every log line written by this object, so all sent instructions can be
     * filtered together.
     */
    private const val TAG = "Hh-指令调用"

    /**
     * 记录指令调用信息（简化版）
     * @param instructionName 指令名称
     */
    private fun logInstruction(instructionName: String) {
        // The name is looked up at log time, so it reflects the device type current when the
        // instruction is sent.
        val deviceTypeName = getDeviceTypeName()
        val logMessage = "发送指令---设备类型：$deviceTypeName，指令：$instructionName"
        HhLog.i(TAG, logMessage)
    }

    /**
     * 记录指令调用信息（详细版）
     * @param instructionName 指令名称
     * @param instructionData 指令数据
     */
    private fun logInstruction(instructionName: String, instructionData: ByteArray?) {
        // Null and empty data both fall back to the short form, so a log line never ends with an
        // empty hex field.
        if (instructionData == null || instructionData.isEmpty()) {
            logInstruction(instructionName)
            return
        }

        val deviceTypeName = getDeviceTypeName()
        // Hex form of the exact bytes passed to sendData, so a log line can be compared byte for
        // byte with what was sent.
        val hexData = TypeConversion.bytes2HexString(instructionData)
        val logMessage = "发送指令---设备类型：$deviceTypeName，指令：$instructionName，数据：$hexData"
        HhLog.i(TAG, logMessage)
    }

    /**
     * 获取设备类型名称（用于日志）
     */
    private fun getDeviceTypeName(): String {
        // Maps the numeric type kept by BluetoothConnectManager to a label used only in logs;
        // routing does not depend on it. A code with no branch, such as 9, prints the unknown
        // label with the raw number in brackets, while 0 prints the unknown label alone.
        return when (BluetoothConnectManager.currentDeviceType) {
            0 -> "未知类型"
            1 -> "杰理TWS-BLE"
            2 -> "蓝汛TWS-BLE"
            3 -> "杰理仓"
            4 -> "蓝汛仓"
            5 -> "蓝汛TWS-GATT"
            6 -> "惠联TWS-BLE"
            7 -> "杰理GATT"
            8 -> "贝发卡片"
            100 -> "纯BT耳机"
            else -> "未知类型(${BluetoothConnectManager.currentDeviceType})"
        }
    }

    /**
     * 供 Java 调用的桥接方法（JVM 名称固定为 logInstructionInternal）
     */
    @JvmStatic
    fun logInstructionInternal(instructionName: String, instructionData: ByteArray?) {
        // Forwards unchanged, so Java callers get the same null and empty handling as the Kotlin
        // overloads.
        logInstruction(instructionName, instructionData)
    }

    /**
     * 分包发送文本到盒子（无类型标识）
     *
     * 发送包结构：[文本总长 2字节] + [当前包序号 2字节] + [当前包数据长度 1字节] + [当前包数据]
     */
    private fun sendTextPacketsToBox(
        text: String,
        buildPayload: (ByteArray) -> ByteArray,
        logName: String
    ) {
        // fullLen counts the bytes returned by stringToByteArray, not the characters of text, and
        // every length field below uses that byte count.
        val textBytes = TypeConversion.stringToByteArray(text)
        val fullLen = textBytes.size
        // An empty text sends nothing and logs nothing.
        if (fullLen == 0) return

        val mtu = HHConstants.connectedBleDevicesMtu
        // Ten bytes of the MTU are kept back from each packet for headers, and the chunk size is
        // capped at 255 because the per-packet length field is one byte. Example: MTU 23 gives
        // min(13, 255) = 13 data bytes per packet; MTU 512 gives 255.
        val maxDataPerPacket = min(mtu - 10, 255)

        // An MTU of 10 or less leaves no room for data, so the whole text is dropped with a
        // warning and no packet is sent.
        if (maxDataPerPacket <= 0) {
            HhLog.w(TAG, "$logName: MTU尚未协商（connectedBleDevicesMtu=$mtu），跳过发送")
            return
        }

        // Ceiling division. Example: 30 bytes at 13 per packet gives (30 + 12) / 13 = 3 packets.
        val totalPackets = (fullLen + maxDataPerPacket - 1) / maxDataPerPacket

        for (packetIndex in 0 until totalPackets) {
            val startPos = packetIndex * maxDataPerPacket
            // Only the last packet can be shorter. In the example above the slices are 0..13,
            // 13..26 and 26..30, so the packets carry 13, 13 and 4 bytes.
            val endPos = if (packetIndex == totalPackets - 1) fullLen else (packetIndex + 1) * maxDataPerPacket
            val currentPacketData = textBytes.copyOfRange(startPos, endPos)

            // Every packet repeats the total byte length next to its zero-based index, each as a
            // two-byte field from TypeConversion.intToTowBytesForBig.
            val totalLenBytes = TypeConversion.intToTowBytesForBig(fullLen)
            val packetIndexBytes = TypeConversion.intToTowBytesForBig(packetIndex)
            // toByte keeps only the low 8 bits. maxDataPerPacket is capped at 255 above, so this
            // one-byte length is always exact.
            val currentPacketLenByte = byteArrayOf(currentPacketData.size.toByte())

            // The header fields and the chunk are joined in the order total length, index, chunk
            // length, data. buildPayload then wraps them, and its result is what gets sent and
            // logged.
            val instructionData = buildPayload(totalLenBytes + packetIndexBytes + currentPacketLenByte + currentPacketData)
            // Packets go out back to back in index order; this loop does not wait for any reply
            // between them.
            BluetoothConnectManager.sendData(instructionData)

            // One log line per packet, each with the total length, the packet count and this
            // chunk's size.
            logInstruction(
                "$logName，文本长度：$fullLen，包数量：$totalPackets，" +
                        "当前包数据长度：${currentPacketData.size}",
                instructionData
            )
        }
    }

    /**
     * 分包发送文本到盒子（带类型标识：0=原文，1=译文）
     *
     * 发送包结构：[类型标识 1字节] + [文本总长 2字节] + [当前包序号 2字节] + [当前包数据长度 1字节] + [当前包数据]
     */
    private fun sendTextPacketsToBoxForType(
        text: String,
        buildPayload: (ByteArray) -> ByteArray,
        logName: String,
        isOriginalText: Boolean
    ) {
        val textBytes = TypeConversion.stringToByteArray(text)
        val fullLen = textBytes.size
        if (fullLen == 0) return

        val mtu = HHConstants.connectedBleDevicesMtu
        // Eleven bytes are kept back instead of ten because each packet carries an extra type byte
        // ahead of the length fields. Example: MTU 23 gives 12 data bytes per packet, so 30 bytes
        // become 3 packets of 12, 12 and 6.
        val maxDataPerPacket = min(mtu - 11, 255)

        if (maxDataPerPacket <= 0) {
            HhLog.w(TAG, "$logName: MTU尚未协商（connectedBleDevicesMtu=$mtu），跳过发送")
            return
        }

        val totalPackets = (fullLen + maxDataPerPacket - 1) / maxDataPerPacket

        for (packetIndex in 0 until totalPackets) {
            val startPos = packetIndex * maxDataPerPacket
            // Same slicing as the untyped sender, written with min, so the last packet ends at
            // fullLen.
            val endPos = min(startPos + maxDataPerPacket, fullLen)
            val currentPacketData = textBytes.copyOfRange(startPos, endPos)

            // The type byte is the same in every packet of one call: 0x00 for original text, 0x01
            // for translated text.
            val typeByte = if (isOriginalText) byteArrayOf(0x00) else byteArrayOf(0x01)
            val totalLenBytes = TypeConversion.intToTowBytesForBig(fullLen)
            val packetIndexBytes = TypeConversion.intToTowBytesForBig(packetIndex)
            val currentPacketLenByte = byteArrayOf(currentPacketData.size.toByte())

            val instructionData = buildPayload(typeByte + totalLenBytes + packetIndexBytes + currentPacketLenByte + currentPacketData)
            BluetoothConnectManager.sendData(instructionData)

            logInstruction(
                "$logName，文本长度：$fullLen，包数量：$totalPackets，" +
                        "当前包数据长度：${currentPacketData.size}",
                instructionData
            )
        }
    }

    /**
     * app发送翻译文本给仓
     *
     * 分包发送，解决数据超过MTU导致发送失败的问题。
     * 发送包结构：[文本总长 2字节] + [当前包序号 2字节] + [当前包数据长度 1字节] + [当前包数据]
     * 自动减 10 防止指令数据超出 MTU。
     *
     * @param text 翻译文本
     */
    fun appSendTextToBox(text: String) {
        // 仅 3（杰理仓）和 4（蓝汛仓）支持
        val currentDeviceType = BluetoothConnectManager.currentDeviceType
        // Only device types 3 and 4, the two box types in getDeviceTypeName, take this command.
        // Any other type returns at once, without sending or logging.
        if (currentDeviceType != 3 && currentDeviceType != 4) {
            return
        }

        // A new BoxTwsInstruct is made per call. Its method reference becomes the buildPayload
        // that wraps each framed chunk.
        val instruct = BoxTwsInstruct()
        sendTextPacketsToBox(text, instruct::appSendTextToBox, "app发送翻译文本给仓")
    }

    /**
     * 发送翻译文本给仓(彩屏仓的AI对话对齐文本的发送文本方式)
     *
     * 分包发送，解决数据超过MTU导致发送失败的问题。
     * 发送包结构：[文本总长 2字节] + [当前包序号 2字节] + [当前包数据长度 1字节] + [当前包数据]
     * 自动减 10 防止指令数据超出 MTU。
     *
     * @param text 翻译文本
     */
    fun appSendTextToBoxForAi(text: String) {
        // Same type gate and framing as appSendTextToBox; only the BoxTwsInstruct method that
        // wraps each chunk differs.
        val currentDeviceType = BluetoothConnectManager.currentDeviceType
        if (currentDeviceType != 3 && currentDeviceType != 4) {
            return
        }

        val instruct = BoxTwsInstruct()
        sendTextPacketsToBox(
            text,
            instruct::appSendTextToBoxForAi,
            "发送翻译文本给仓（彩屏仓ai对话对齐文本发送文本方式）"
        )
    }

    /**
     * 发送原文译文给仓（彩屏仓的AI对话对齐文本的发送文本方式）
     *
     * 分包发送，解决数据超过MTU导致发送失败的问题。
     * 发送包结构：[类型标识 1字节] + [文本总长 2字节] + [当前包序号 2字节] + [当前包数据长度 1字节] + [当前包数据]
     * 类型标识：0=原文，1=译文
     * 自动减 11（比原版多 1 字节类型标识）防止指令数据超出 MTU。
     *
     * @param text 文本内容（原文或译文）
     * @param isOriginalText 是否为原文（true=原文，false=译文）
     */
    fun appSendTextToBoxForAiForType(text: String, isOriginalText: Boolean) {
        // Same gate on types 3 and 4. The typed sender is used here, so each packet starts with
        // the 0 or 1 type byte.
        val currentDeviceType = BluetoothConnectManager.currentDeviceType
        if (currentDeviceType != 3 && currentDeviceType != 4) {
            return
        }

        val instruct = BoxTwsInstruct()
        sendTextPacketsToBoxForType(
            text, instruct::appSendTextToBoxForAiForType,
            "app发送原文译文给仓（彩屏仓ai对话对齐文本发送文本方式）--35",
            isOriginalText
        )
    }

    /**
     * 清除配对记录
     */
    fun clearPairRecord() = InstructionHandlerRegistry.handler?.clearPairRecord()

    /**
     * 连接并执行/发起 CTKD 流程
     */
    fun connectForCTKD() = InstructionHandlerRegistry.handler?.connectForCTKD()

    /**
     * 断开已经连接成功的手机的连接
     *
     * @param macByte 手机蓝牙地址，数组长度为6
     */
    fun disconnectPhoneConnect(macByte: ByteArray) = InstructionHandlerRegistry.handler?.disconnectPhoneConnect(macByte)

    /**
     * 获取所有EQ模式参数
     */
    fun fetchAllEqModeParams() = InstructionHandlerRegistry.handler?.fetchAllEqModeParams()

    /**
     * 获取ANC模式
     */
    fun fetchAncMode() {
        // Block body, so the handler's result is dropped and Unit is returned. The
        // expression-bodied methods instead return the handler's result, or null when no handler
        // is registered.
        InstructionHandlerRegistry.handler?.fetchAncMode()
    }

    /**
     * 获取基本信息
     */
    fun fetchBaseInfo() = InstructionHandlerRegistry.handler?.fetchBaseInfo()

    /**
     * 获取蓝牙名称
     */
    fun fetchBluetoothName() {
        InstructionHandlerRegistry.handler?.fetchBluetoothName()
    }

    /**
     * 获取当前EQ配置
     */
    fun fetchCurrentEqConfig() {
        InstructionHandlerRegistry.handler?.fetchCurrentEqConfig()
    }

    /**
     * 获取设备电量
     */
    fun fetchDeviceBattery() {
        InstructionHandlerRegistry.handler?.fetchDeviceBattery()
    }

    /**
     * 获取当前设备的mtu
     */
    fun fetchDeviceMtu() {
        // As with every handler call here, nothing is sent when InstructionHandlerRegistry.handler
        // is null.
        InstructionHandlerRegistry.handler?.fetchDeviceMtu()
    }

    /**
     * 获取当前音量
     */
    fun fetchDeviceVolume() {
        InstructionHandlerRegistry.handler?.fetchDeviceVolume()
    }

    /**
     * 获取按键配置
     */
    fun fetchKeyConfig() {
        InstructionHandlerRegistry.handler?.fetchKeyConfig()
    }

    /**
     * 查找耳机
     */
    fun findEarphone(flag: Byte) = InstructionHandlerRegistry.handler?.findEarphone(flag)

    /**
     * 获取飞智模式状态
     */
    fun getBassBoost() = InstructionHandlerRegistry.handler?.getBassBoost()

    /**
     * 获取蓝牙仓的信息
     */
    fun getBluetoothBoxInfo() {
        // Only type 4 is served. Unlike the text senders, other types still leave a log line
        // marking the feature as missing.
        val currentDeviceType = BluetoothConnectManager.currentDeviceType
        if (currentDeviceType == 4) {
            val instruct = BoxTwsInstruct()
            // The bytes come from BoxTwsInstruct directly, not from the registered handler, so
            // this send does not depend on a handler being set.
            val instructionData = instruct.getBluetoothBoxInfo()
            BluetoothConnectManager.sendData(instructionData)
            logInstruction("获取蓝牙仓的信息", instructionData)
        } else {
            logInstruction("获取蓝牙仓的信息-无此功能")
        }
    }

    /**
     * 设备向盒子询问盒子当前是否已连接
     */
    fun getBoxConnectStatusToDevice() = InstructionHandlerRegistry.handler?.getBoxConnectStatusToDevice()

    /**
     * 获取当前连接的手机信息
     */
    fun getCurrentConnectPhone() = InstructionHandlerRegistry.handler?.getCurrentConnectPhone()

    /**
     * 抖音模式
     */
    fun getDouyinMode() = InstructionHandlerRegistry.handler?.getDyMode()

    /**
     * 获取历史血氧数据
     */
    fun getHistoryBloodOxygenData() = InstructionHandlerRegistry.handler?.getHistoryBloodOxygenData()

    /**
     * 获取历史心率数据
     */
    fun getHistoryHeartRateData() = InstructionHandlerRegistry.handler?.getHistoryHeartRateData()

    /**
     * 获取是否支持双连
     */
    fun getIsSupportDoubleConnect() = InstructionHandlerRegistry.handler?.getIsSupportDoubleConnect()

    /**
     * 睡眠模式
     */
    fun getSleepMode() = InstructionHandlerRegistry.handler?.getSleepMode()

    /**
     * 获取空间音频状态
     */
    fun getSpatialAudio() = InstructionHandlerRegistry.handler?.getSpatialAudio()

    /**
     * 获取是否支持血氧
     */
    fun getSupportBloodOxygen() = InstructionHandlerRegistry.handler?.getSupportBloodOxygen()

    /**
     * 获取是否支持心率
     */
    fun getSupportHeartRate() = InstructionHandlerRegistry.handler?.getSupportHeartRate()

    /**
     * 工作模式
     */
    fun getWorkMode() {
        InstructionHandlerRegistry.handler?.getWorkMode()
    }

    /**
     * 音乐下一首
     */
    fun musicNext() = InstructionHandlerRegistry.handler?.musicNext()

    /**
     * 音乐暂停
     */
    fun musicPause() = InstructionHandlerRegistry.handler?.musicPause()

    /**
     * 音乐播放
     */
    fun musicPlay() = InstructionHandlerRegistry.handler?.musicPlay()

    /**
     * 音乐上一首
     */
    fun musicPrev() = InstructionHandlerRegistry.handler?.musicPrev()

    /**
     * 恢复设备原厂
     */
    fun resetFactory() = InstructionHandlerRegistry.handler?.resetFactory()

    /**
     * app发送壁纸bin文件数据到设备（硬件使用）
     *
     * @param info bin文件每段的二进制数据
     */
    fun sendWallPageBinInfo(info: ByteArray) {
        // Type 4 only, like getBluetoothBoxInfo. Each call sends the given segment as a single
        // instruction; no splitting is done here, so segment size is up to the caller.
        val currentDeviceType = BluetoothConnectManager.currentDeviceType
        if (currentDeviceType == 4) {
            val instruct = BoxTwsInstruct()
            val instructionData = instruct.sendWallPageBinInfo(info)
            BluetoothConnectManager.sendData(instructionData)
            logInstruction("传输图片bin文件数据", instructionData)
        } else {
            logInstruction("传输图片bin文件数据-无此功能")
        }
    }

    /**
     * app发送壁纸参数到到设备(硬件使用)
     *
     * @param info 壁纸参数具体内容
     */
    fun sendWallPageUploadInfo(info: ByteArray) {
        // Type 4 only; other types just log that the feature is missing and start no timeout.
        val currentDeviceType = BluetoothConnectManager.currentDeviceType
        if (currentDeviceType == 4) {
            val instruct = BoxTwsInstruct()
            val instructionData = instruct.sendWallPageUploadInfo(info)
            BluetoothConnectManager.sendData(instructionData)
            logInstruction("app发送壁纸参数", instructionData)

            // The timeout is started only after the data has been passed to sendData. Its callback
            // logs the same bytes again and calls dispatchWallPageUploadTimeout. When the callback
            // fires, and what cancels it, is decided inside WallPageUploadTimeoutManager.
            WallPageUploadTimeoutManager.startTimeout {
                logInstruction("app发送壁纸参数-等待回复超时", instructionData)
                BluetoothConnectManager.dispatchWallPageUploadTimeout()
            }
        } else {
            logInstruction("app发送壁纸参数-无此功能")
        }
    }

    /**
     * 关闭降噪
     */
    fun setAncOff() = InstructionHandlerRegistry.handler?.setAncOff()

    /**
     * 开启标准降噪
     */
    fun setAncOn() = InstructionHandlerRegistry.handler?.setAncOn()

    /**
     * 开启通透模式
     */
    fun setAncTransparent() = InstructionHandlerRegistry.handler?.setAncTransparent()

    /**
     * 飞智模式
     *
     * @param enable true：打开，false：关闭
     */
    fun setBassBoost(enable: Boolean) = InstructionHandlerRegistry.handler?.setBassBoost(enable)

    /**
     * 设置设备名称
     *
     * @param name 设备名称
     * @param bothEarphone 是否同时设置两只耳机 true:同时设置 false:不同时设置
     */
    fun setDeviceName(name: String, bothEarphone: Boolean) = InstructionHandlerRegistry.handler?.setDeviceName(name, bothEarphone)

    /**
     * 设置双连
     *
     * @param onOff true：开，false：关
     */
    fun setDoubleConnect(onOff: Boolean) = InstructionHandlerRegistry.handler?.setDoubleConnect(onOff)

    /**
     * 抖音模式
     *
     * @param enable true：打开，false：关闭
     */
    fun setDouyinMode(enable: Boolean) = InstructionHandlerRegistry.handler?.setDyMode(enable)

    /**
     * 设置EQ
     *
     * @param motivation 动机
     * @param eqGains 所有的eq值
     */
    fun setEq(motivation: Byte, eqGains: ByteArray) = InstructionHandlerRegistry.handler?.setEq(motivation, eqGains)

    /**
     * 设置按键功能
     *
     * @param funcNum 某个按键位置
     * @param funcValue 功能值
     */
    fun setKeyFunc(funcNum: Int, funcValue: Int) = InstructionHandlerRegistry.handler?.setKeyFunc(funcNum, funcValue)

    /**
     * 设置睡眠模式
     *
     * @param isOpen true：打开，false：关闭
     */
    fun setSleepMode(isOpen: Boolean) = InstructionHandlerRegistry.handler?.setSleepMode(isOpen)

    /**
     * 设置空间音频
     *
     * @param enable true：开，false：关
     */
    fun setSpatialAudio(enable: Boolean) = InstructionHandlerRegistry.handler?.setSpatialAudio(enable)

    /**
     * 设置音量
     *
     * @param volume 音量大小
     */
    fun setVolume(volume: Int) {
        // The volume is passed through with no range check here.
        InstructionHandlerRegistry.handler?.setVolume(volume)
    }

    /**
     * 工作模式
     *
     * @param enable true：打开，false：关闭
     */
    fun setWorkMode(enable: Boolean) {
        // Block body like setVolume, so callers get Unit even when no handler is registered.
        InstructionHandlerRegistry.handler?.setWorkMode(enable)
    }

    /**
     * 开始血氧测量
     */
    fun startBloodOxygen() = InstructionHandlerRegistry.handler?.startBloodOxygen()

    /**
     * 开始测量心率
     *
     * @param onOrOff 心率测量开启
     */
    fun startHeartRate(onOrOff: Boolean) = InstructionHandlerRegistry.handler?.startHeartRate(onOrOff)

    /**
     * 开始播放睡眠音乐
     */
    fun startSleepMusic() {
        // Both box types 3 and 4 are accepted here, unlike getBluetoothBoxInfo and the wallpaper
        // senders, which accept only 4.
        val currentDeviceType = BluetoothConnectManager.currentDeviceType
        if (currentDeviceType == 3
            || currentDeviceType == 4
        ) {
            val instruct = BoxTwsInstruct()
            val instructionData = instruct.startSleepMusic()
            BluetoothConnectManager.sendData(instructionData)
            // Logged after sendData, with the same bytes that were handed over.
            logInstruction("开始播放睡眠音乐", instructionData)
        } else {
            logInstruction("开始播放睡眠音乐-无此功能")
        }
    }

    /**
     * 停止血氧测量
     */
    fun stopBloodOxygen() = InstructionHandlerRegistry.handler?.stopBloodOxygen()

    /**
     * 停止测量心率
     */
    fun stopHeartRate() = InstructionHandlerRegistry.handler?.stopHeartRate()

    /**
     * 停止播放睡眠音乐
     */
    fun stopSleepMusic() {
        // Mirrors startSleepMusic with the same gate; on any other type a stop request only writes
        // a log line.
        val currentDeviceType = BluetoothConnectManager.currentDeviceType
        if (currentDeviceType == 3
            || currentDeviceType == 4
        ) {
            val instruct = BoxTwsInstruct()
            val instructionData = instruct.stopSleepMusic()
            BluetoothConnectManager.sendData(instructionData)
            logInstruction("停止播放睡眠音乐", instructionData)
        } else {
            logInstruction("停止播放睡眠音乐-无此功能")
        }
    }

}
