/*
 * Parses raw packets from a JL Bluetooth device and reports the results to the listener list
 * passed in, through a DeviceInfoDispatcher. parseData is the only entry point. Packets that begin
 * A5 5A are command replies: their type is byte 2, and their payload follows a five-byte header.
 * Any other packet is custom data keyed by byte 0 and passed whole to its handler; unmatched keys
 * go to BluetoothConnectManager.notifyDataReceived. Any exception while parsing is caught and only
 * logged, so a short or malformed packet yields no callback.
 */
package com.galvanor.btutil.controller.analysis

import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager
import com.galvanor.btutil.bluetooth.connect.DeviceInfoDispatcher
import com.galvanor.btutil.bluetooth.connect.interfaces.DeviceInfoListener
import com.galvanor.btutil.constants.HHDeviceConfigurationConstants
import com.galvanor.btutil.controller.data.JlTwsCmd
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.ByteUtils
import com.galvanor.btutil.utils.TypeConversion
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 杰理(JL)蓝牙设备数据解析器类
 *
 * 专门负责解析设备返回的原始蓝牙二进制数据。
 * 根据设备协议规范，解析特定指令下的返回数据，
 * 最终通过接口回调通知给业务层。
 *
 * @property deviceInfoListeners 设备信息监听器集合，用于回调解析结果给业务层
 */
class JlDeviceDataParser(deviceInfoListeners: CopyOnWriteArrayList<DeviceInfoListener>) {

    private val TAG = "Hh-杰理设备数据解析器"

    /**
     * The same TAG labels this class's logs and is given to the dispatcher along with the listener
     * list.
     */
    private val deviceInfoDispatcher = DeviceInfoDispatcher(deviceInfoListeners, TAG)

    /**
     * 解析设备返回的原始二进制数据。
     * 校验数据格式，分类处理不同类型的指令回复。
     *
     * @param data 设备返回的原始字节数组
     */
    fun parseData(data: ByteArray) {
        // 基于杰理指令设置的返回
        try {
            // An empty or one-byte array throws here; the catch at the end of parseData logs it
            // and nothing is dispatched.
            if (data[0] == 0xA5.toByte() && data[1] == 0x5A.toByte()) {
                // 收到指令的回复【3和4为两个字节，为长度】
                val packetHex = TypeConversion.bytes2HexString(data, data.size)
                val typeName = JlTwsCmd().getDataType(data[2])
                HhLog.i(TAG, "接收数据:【$typeName】：$packetHex")
                // The payload starts after the header (two sync bytes, one type byte and two
                // length bytes), and its length comes from payloadLength.
                val packetDataBytes = ByteUtils.subBytes(data, 5, payloadLength(data))
                // Types 7 and 9 only acknowledge a set command and are logged; reply types not
                // listed are dropped without a log line of their own.
                when (data[2]) {
                    6.toByte() -> updateSpatialAudio(packetDataBytes)
                    7.toByte() -> sendLog("设置空间音频", packetDataBytes)
                    8.toByte() -> updateBassBoost(packetDataBytes)
                    9.toByte() -> sendLog("设置重低音", packetDataBytes)
                    12.toByte() -> updateRecordingState(packetDataBytes)
                    else -> {}
                }
            } else {
                // 收到第三方自定义数据返回
                // 确定数据类型
                val packetHex = TypeConversion.bytes2HexString(data, data.size)
                val dataType = JlTwsCmd().getDataType(data[0], false)
                HhLog.i(TAG, "接收数据:【$dataType】：$packetHex")

                // 数据处理
                when (data[0]) {
                    7.toByte() -> updateSupportHeartRate(data)
                    8.toByte() -> updateHeartRateData(data)
                    9.toByte() -> updateSupportBloodOxygen(data)
                    10.toByte() -> updateBloodOxygenData(data)
                    else -> {
                        HhLog.d(TAG, "非自定义杰理设备的回复,抛出设备回复回调")
                        // 未匹配以上指令的数据，交由设备回复回调处理
                        BluetoothConnectManager.notifyDataReceived(data)
                    }
                }
            }

        } catch (e: Exception) {
            HhLog.d(TAG, "数据解析异常，Exception：$e")
        }
    }


    /**
     * 更新空间音频状态。
     *
     * @param data 数据负载部分
     */
    private fun updateSpatialAudio(data: ByteArray) {
        if (data.isEmpty()) {
            HhLog.e(TAG, "空间音频数据格式异常：${TypeConversion.bytes2HexString(data)}")
            return
        }

        // Only a first byte of exactly 1 counts as enabled; 0 or any other value reports disabled.
        val enabled = data[0].toInt() == 1
        deviceInfoDispatcher.dispatchSpatialAudioChanged(enabled)
    }

    /**
     * 更新重低音状态。
     *
     * @param data 数据负载部分
     */
    private fun updateBassBoost(data: ByteArray) {
        if (data.isEmpty()) {
            HhLog.e(TAG, "重低音数据格式异常：${TypeConversion.bytes2HexString(data)}")
            return
        }

        val enabled = data[0].toInt() == 1
        deviceInfoDispatcher.dispatchBassBoostChanged(enabled)
    }

    /**
     * 更新录音操作状态。
     *
     * @param data 数据负载部分
     */
    private fun updateRecordingState(data: ByteArray) {
        if (data.isEmpty()) {
            HhLog.e(TAG, "解析设备通知App录音操作状态异常：${TypeConversion.bytes2HexString(data)}")
            return
        }

        // Any nonzero first byte is reported as recording active.
        val stopped = data[0].toInt() == 0
        deviceInfoDispatcher.dispatchRecordingStateChanged(!stopped)
    }

    /**
     * 处理设置指令的回调结果。
     *
     * @param commandName 指令名称
     * @param data 数据负载部分
     */
    private fun sendLog(commandName: String, data: ByteArray) {
        // A 0x00 first byte means success. An empty payload throws here and is caught by
        // parseData.
        val success = data[0] == 0x00.toByte()
        HhLog.d(TAG, "$commandName：${if (success) "成功" else "失败"}")
    }

    /**
     * 更新血氧检测能力。
     *
     * @param data 数据负载部分
     */
    private fun updateSupportBloodOxygen(data: ByteArray) {
        if (data.isEmpty()) {
            HhLog.e(TAG, "查询是否支持血氧检测：${TypeConversion.bytes2HexString(data)}")
            return
        }

        // The isEmpty check does not cover index 1, so a packet of only the key byte throws here
        // and is caught by parseData.
        val supported = data[1] == 0x01.toByte()
        deviceInfoDispatcher.dispatchSupportBloodOxygenChanged(supported)
    }

    /**
     * 更新支持心率检测。
     *
     * @param data 数据负载部分
     */
    private fun updateSupportHeartRate(data: ByteArray) {
        if (data.isEmpty()) {
            HhLog.e(TAG, "查询是否支持心率检测：${TypeConversion.bytes2HexString(data)}")
            return
        }

        // Status 2 means unsupported and status 1 means collecting. For example, status 0 gives
        // supported = true and collecting = false.
        val supportHeartRate = data[1] != 0x02.toByte()
        val collecting = data[1] == 0x01.toByte()
        deviceInfoDispatcher.dispatchSupportHeartRateChanged(supportHeartRate, collecting)
    }

    /**
     * 处理开启心率检测的回调结果。
     *
     * @param data 数据负载部分
     */
    private fun updateHeartRateData(data: ByteArray) {
        if (data.isEmpty()) {
            HhLog.e(TAG, "心率数据解析：${TypeConversion.bytes2HexString(data)}")
            return
        }

        var staticHeartRate = true
        val collecting = data[1] == 0x01.toByte()
        // The mask reads the byte as unsigned 0..255, so 0xB4 gives 180 rather than -76.
        val heartRate = data[2].toInt() and 0xff

        // Above 1, the static flag comes from the shared configuration. Otherwise it is true only
        // when the status is 0. For example, [8, 0, 0] dispatches (true, false, 0).
        if (heartRate > 1) {
            // 大于1，说明心率检测有结果，是否为静态心率取当前配置
            staticHeartRate = HHDeviceConfigurationConstants.isStaticHeartRate
            deviceInfoDispatcher.dispatchHeartRateDataChanged(staticHeartRate, collecting, heartRate)
        } else {
            // 小于等于1，是否为静态心率根据状态字节判定
            staticHeartRate = data[1] == 0x00.toByte()
            deviceInfoDispatcher.dispatchHeartRateDataChanged(staticHeartRate, collecting, heartRate)
        }
    }


    /**
     * 处理血氧检测数据。
     *
     * @param data 数据负载部分
     */
    private fun updateBloodOxygenData(data: ByteArray) {
        if (data.isEmpty()) {
            HhLog.e(TAG, "心率数据解析：${TypeConversion.bytes2HexString(data)}")
            return
        }
        // 收到血氧数据后，将标志位置为false
        HHDeviceConfigurationConstants.setOxygenStrat(false)

        // Despite the variable name, this holds the blood-oxygen value, read from byte 2 as
        // unsigned.
        var heartRate = data[2].toInt() and 0xff
        // Only the pair FF 00 marks a timeout or failure, so [10, FF, 00] dispatches (0, false).
        // [10, FF, 05] still counts as a valid reading of 5.
        if (data[1] == (-1).toByte() && data[2] == 0x00.toByte()) {
            HhLog.e(TAG, "血氧数据解析：超时或失败未出结果时发送")
            deviceInfoDispatcher.dispatchBloodOxygenDataChanged(heartRate, false)
            return
        }
        deviceInfoDispatcher.dispatchBloodOxygenDataChanged(heartRate, true)
    }

    /**
     * The length is little-endian: byte 3 = 0x04 and byte 4 = 0x01 give 0x0104 = 260.
     */
    private fun payloadLength(data: ByteArray): Int {
        val low = data[3].toInt() and 0xff
        val high = data[4].toInt() and 0xff
        return (high shl 8) or low
    }
}
