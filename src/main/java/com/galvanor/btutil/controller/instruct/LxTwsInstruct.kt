/*
 * Builds the byte frames sent to the earbuds for each control or query action. Every public method
 * chooses a command id and a payload, either raw bytes or tag-length-value entries from
 * createTlvPayload, and hands them to createFrame, which prepends a five-byte header. The instance
 * keeps two four-bit counters that every createFrame call advances, so frames carry sequence
 * numbers in the order they are built, whether or not they are sent. Queries mostly use command
 * 0x27 with value-less TLV tags, and getBaseInfo packs ten such tags into one frame.
 */
package com.galvanor.btutil.controller.instruct

import com.galvanor.btutil.controller.data.device.DeviceFindPhone

class LxTwsInstruct {
    /** 1 byte 序列号（0~F） */
    private var seqNum = 0x00.toByte()

    /** 1 byte 帧序列号（0~F） */
    private var frameSeq = 0x00.toByte()

    /**
     * 创建固定 5byte Header 的帧
     * @param commandId 命令号
     * @param payload Payload 内容
     */
    private fun createFrame(commandId: Byte, payload: ByteArray): ByteArray {
        // 每创建一条帧，内部序列号和帧序列号自动 +1，本帧使用自增前的值
        val currentSeqNum = seqNum
        // Byte plus Int gives an Int, and masking with 0x0F wraps the counter at sixteen: a value
        // of 15 becomes (15 + 1) and 0x0F = 0.
        seqNum = ((seqNum + 1) and 0x0F).toByte()  // 0~F
        val currentFrameSeq = frameSeq
        frameSeq = ((frameSeq + 1) and 0x0F).toByte()  // 0~F

        // The header layout is sequence number, command id, session, frame sequence and payload
        // length. The length byte holds the size modulo 256, so a 200-byte payload is sent as
        // 0xC8.
        val header = byteArrayOf(
            (currentSeqNum.toInt() and 0x0F).toByte(),  // 1 byte 内部序列号
            commandId,  // 1 byte 命令号
            0x01,  // 1 byte 会话号，固定为1
            (currentFrameSeq.toInt() and 0x0F).toByte(),  // 1 byte 帧序列号
            payload.size.toByte()  // 1 byte payload 长度
        )
        // The result is always 5 + payload.size bytes, with the payload copied after the header.
        return header + payload
    }

    /** 生成 TLV Payload (命令的固定参数) */
    private fun createTlvPayload(tag: Byte, value: ByteArray? = null): ByteArray {
        // When value is null, the entry is just [tag, 0].
        val lengthInt = value?.size ?: 0
        val length = lengthInt.coerceAtMost(255).toByte() // 避免长度溢出，转成 Byte

        // A six-byte value gives [tag, 6, v0..v5], eight bytes in total.
        val tlv = ByteArray(2 + lengthInt)

        tlv[0] = tag
        tlv[1] = length

        if (value != null && lengthInt > 0) {
            // 从 value 的 0 位置开始，复制 lengthInt 个字节到 tlv[2] 开始
            value.copyInto(tlv, 2, 0, lengthInt)
        }

        return tlv
    }

    /**
     * 查找耳机
     * @return byte数组
     */
    fun findEarphone(enable: Boolean): ByteArray {
        // The payload is one raw byte taken from the DeviceFindPhone constants, not a TLV entry.
        // The overload below sends a caller-chosen side byte instead.
        val command = 0x2A.toByte()
        return createFrame(commandId = command, payload = byteArrayOf(if (enable) DeviceFindPhone.TYPE_ALL_START else DeviceFindPhone.TYPE_ALL_STOP))
    }

    /**
     * 播放音乐
     */
    fun musicPlay(): ByteArray {
        // All four music commands share command 0x21 and differ only by tag, so play sends the
        // payload [0x02, 0x00] with a length byte of 2.
        val command = createTlvPayload(0x02)
        return createFrame(0x21, command)
    }

    /**
     * 暂停音乐
     */
    fun musicPause(): ByteArray {
        val command = createTlvPayload(0x03)
        return createFrame(0x21, command)
    }

    /**
     * 上一首
     */
    fun musicPrev(): ByteArray {
        val command = createTlvPayload(0x04)
        return createFrame(0x21, command)
    }

    /**
     * 下一首
     */
    fun musicNext(): ByteArray {
        val command = createTlvPayload(0x05)
        return createFrame(0x21, command)
    }

    /**
     * 查找耳机
     * @param side 要查找的耳机
     */
    fun findEarphone(side: Byte): ByteArray {
        val command = 0x2A.toByte()
        return createFrame(commandId = command, payload = byteArrayOf(side))
    }

    /**
     * 设置音量
     */
    fun setVolume(volume: Int): ByteArray {
        // toByte keeps only the low eight bits of volume. A volume of 10 gives the payload [0x01,
        // 0x01, 0x0A].
        val command = createTlvPayload(0x01, byteArrayOf(volume.toByte()))
        return createFrame(commandId = 0x21, payload = command)
    }

    /**
     * 自定义按键功能
     * @param keyType 按键动作，0x01（左耳机单击）
     * @param keyFunction 按键功能，0x01（接听/挂断）
     */
    fun setKeyFunc(keyType: Byte, keyFunction: Byte): ByteArray {
        // The action code becomes the tag, so a left single click mapped to answer or hang up
        // sends [0x01, 0x01, 0x01].
        val command = createTlvPayload(keyType, byteArrayOf(keyFunction))
        return createFrame(commandId = 0x22, payload = command)
    }

    /**
     * 获取按键设置
     */
    fun getKeyConfig(): ByteArray {
        val command = createTlvPayload(0x05)
        return createFrame(commandId = 0x27, payload = command)
    }

    /**
     * 设置ANC开启
     */
    fun setAncOn(): ByteArray {
        // The mode byte is raw, with no TLV wrapper, and uses AncMark's values: 0x00 off, 0x01 on,
        // 0x02 transparent.
        return createFrame(commandId = 0x2C, payload = byteArrayOf(0x01.toByte()))
    }

    /**
     * 设置ANC关闭
     */
    fun setAncOff(): ByteArray {
        return createFrame(commandId = 0x2C, payload = byteArrayOf(0x00.toByte()))
    }

    /**
     * 设置ANC通透
     */
    fun setAncTransparent(): ByteArray {
        return createFrame(commandId = 0x2C, payload = byteArrayOf(0x02.toByte()))
    }

    /**
     * 自定义均衡器 接口调用
     */
    fun setEq(eqId: Byte, eqGains: ByteArray): ByteArray {
        // The payload is [gain count, eqId, gains...], with the count placed before the id. Ten
        // gains give a 12-byte payload.
        val eq = ByteArray(2 + eqGains.size)

        // 第1字节：eqGains数组长度
        eq[0] = eqGains.size.toByte()

        // 第2字节：eqId
        eq[1] = eqId

        // eqGains数组放入后续字节
        System.arraycopy(eqGains, 0, eq, 2, eqGains.size)
        return createFrame(commandId = 0x20, payload = eq)
    }

    /**
     * 设置设备名
     */
    fun setDeviceName(name: String): ByteArray {
        // toByteArray encodes the name as UTF-8, so non-ASCII characters take several bytes and
        // the length byte counts bytes, not characters.
        val bleName = name.toByteArray()
        return createFrame(commandId = 0x2D, payload = bleName)
    }

    /**
     * 获取设备名
     */
    fun getBluetoothName(): ByteArray {
        val command = createTlvPayload(0x03)
        return createFrame(commandId = 0x27, payload = command)
    }

    /**
     * 获取血氧功能是否支持
     */
    fun getSupportBloodOxygen(): ByteArray {
        // The payload repeats the command id and then adds 0xFF. The matching setter passes the
        // caller's bytes through unchanged.
        return createFrame(commandId = 0xA9.toByte(), payload = byteArrayOf(0xA9.toByte(), 0xFF.toByte()))
    }

    /**
     * 设置血氧数值
     */
    fun setBloodOxygen(bytes: ByteArray):ByteArray{
        return createFrame(commandId = 0xAA.toByte(), payload = bytes)
    }

    /**
     * 获取静息心跳是否支持
     */
    fun getSupportHeartRate(): ByteArray {
        return createFrame(commandId = 0xA7.toByte(), payload = byteArrayOf(0xA7.toByte(), 0xFF.toByte()))
    }

    /**
     * 设置静息心跳数值
     */
    fun setHeartRate(bytes: ByteArray):ByteArray{
        return createFrame(commandId = 0xA8.toByte(), payload = bytes)
    }

    /**
     * 获取当前ANC模式
     */
    fun getAncMode(): ByteArray {
        val command = createTlvPayload(0xC)
        return createFrame(commandId = 0x27, payload = command)
    }

    /**
     * 获取当前EQ配置参数
     */
    fun getCurrentEqConfig(): ByteArray {
        val command = createTlvPayload(0x04)
        return createFrame(commandId = 0x27, payload = command)
    }

    /**
     * 获取当前音量配置参数
     */
    fun getDeviceVolume(): ByteArray {
        val command = createTlvPayload(0x06)
        return createFrame(commandId = 0x27, payload = command)
    }

    /**
     * 获取当前设备电量
     */
    fun getDeviceBattery(): ByteArray {
        val command = createTlvPayload(0x01)
        return createFrame(commandId = 0x27, payload = command)
    }

    /**
     * 获取当前设备MTU
     */
    fun getDeviceMtu(): ByteArray {
        // -0x1 as a Byte is tag 0xFF.
        val command = createTlvPayload(-0x1)
        return createFrame(commandId = 0x27, payload = command)
    }

    /**
     * 获取当前的睡眠模式
     */
    fun getSleepMode(): ByteArray {
        // An empty payload yields a bare five-byte header with a length of 0.
        return createFrame(commandId = 0x51.toByte(), payload = byteArrayOf())
    }

    /**
     * 设置当前的睡眠模式
     */
    fun setSleepMode(state:Boolean): ByteArray {
        return createFrame(commandId = 0x52.toByte(), payload = byteArrayOf(if (state) 0x01 else 0x00))
    }

    /**
     * 获取所有EQ模式参数
     */
    fun getAllEqModeParams():ByteArray{
        val command = createTlvPayload(0x15)
        return createFrame(commandId = 0x27, payload = command)
    }

    /**
     * 设备恢复出厂设置
     */
    fun resetFactory():ByteArray{
        return createFrame(commandId = 0x24.toByte(), payload = byteArrayOf())
    }

    /**
     * 清空配对设备信息
     */
    fun clearPairRecord():ByteArray{
        return createFrame(commandId = 0x2F.toByte(), payload = byteArrayOf())
    }

    /**
     * 断开连接
     */
    fun disconnectPhoneConnect(macByte: ByteArray):ByteArray{
        // Command 0x33 carries three operations told apart by tag: 0x03 with the caller's address
        // bytes, 0x05 with six zero bytes, and 0x01 with an on or off byte.
        val command = createTlvPayload(0x03,macByte)
        return createFrame(commandId = 0x33.toByte(), payload = command)
    }

    /**
     * 获取当前连接的所有设备信息
     */
    fun getCurrentConnectPhone():ByteArray{
        val command = createTlvPayload(0x05, byteArrayOf(0x00, 0x00, 0x00, 0x00, 0x00, 0x00))
        return createFrame(commandId = 0x33.toByte(), payload = command)
    }

    /**
     * 设置是否开启双设备连接
     */
    fun setDoubleConnect(enable:Boolean):ByteArray{
        val command = createTlvPayload(0x01,byteArrayOf(if (enable) 0x01 else 0x00))
        return createFrame(commandId = 0x33, payload = command)
    }

    /**
     * 查看设备是否开启双设备连接
     */
    fun getIsSupportDoubleConnect():ByteArray{
        val command = createTlvPayload(0x19)
        return createFrame(commandId = 0x27, payload = command)
    }

    /**
     * 设置设备模式
     */
    fun setWorkMode(mode:Boolean):ByteArray{
        // The mode byte as the TLV 08 reply reads it: 1 = low delay, 0 = normal.
        return createFrame(commandId = 0x25, payload = byteArrayOf(if (mode) 0x01 else 0x00))
    }

    /**
     * 查看设备工作模式
     */
    fun getWorkMode():ByteArray{
        val command = createTlvPayload(0x08)
        return createFrame(commandId = 0x27, payload = command)
    }

    /**
     * 基础信息获取
     */
    fun getBaseInfo():ByteArray{
        // Ten value-less entries make a 20-byte payload and a 25-byte frame. Tag 25 matches
        // getIsSupportDoubleConnect's 0x19.
        val command = mergeByteArrays(
            createTlvPayload(-0x1), // MTU
            createTlvPayload(1), // 电量
            createTlvPayload(3), // 名称
            createTlvPayload(12), // 降噪
            createTlvPayload(4), // EQ
            createTlvPayload(5), // 按键
            createTlvPayload(8), // 工作模式
            createTlvPayload(6), // 设备音量
            createTlvPayload(25), // 获取是否支持双连
            createTlvPayload(26),
        )
        return createFrame(commandId = 0x27, payload = command)
    }

    /**
     * The first pass sums the sizes so the result is allocated once, and the second pass copies
     * the arrays in argument order. Calling it with no arguments returns an empty array.
     */
    fun mergeByteArrays(vararg byteArrays: ByteArray): ByteArray {
        // 计算合并后的总长度
        var totalSize = 0
        for (array in byteArrays) {
            totalSize += array.size
        }
        val result = ByteArray(totalSize)
        var index = 0
        for (array in byteArrays) {
            array.copyInto(result, index, 0, array.size)
            index += array.size
        }
        return result
    }

}
