/*
 * Turns an Android BLE ScanResult into a flat map of Chinese-labelled display strings, or null
 * when decoding fails. parseScanResult records the MAC, RSSI and name, then parseScanRecord
 * hex-dumps the raw advertising bytes and walks them in parseAdvertisingFields. That walk sends
 * each AD structure to a helper that writes into the same mutable map. For manufacturer ID 0x0642,
 * parseLanxunDevice decodes an EarbudsBeacon into multi-line text. extractManufacturerData later
 * parses the ID and that text back out of the map, so it depends on their exact string formats.
 */
package com.galvanor.btutil.bluetooth.scan.ble.lx

import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import com.galvanor.btutil.bluetooth.scan.ble.lx.model.DeviceBeacon
import com.galvanor.btutil.bluetooth.scan.ble.lx.model.EarbudsBeacon
import com.galvanor.btutil.log.HhLog
import com.galvanor.btutil.utils.TypeConversion

/**
 * Holds no state; every result travels through the map that parseScanResult creates and passes
 * down to the helpers.
 */
object BleAdvertisingParser {

    private const val TAG = "BleAdvertisingParser"

    /**
     * 解析扫描结果的主函数
     * @param scanResult 蓝牙扫描结果对象
     * @return 结构化的解析数据（键值对），解析异常/无效时返回 null
     */
    fun parseScanResult(scanResult: ScanResult): Map<String, Any>? {
        // mutableMapOf keeps insertion order, so entries appear in parse order, and a later field
        // of the same AD type overwrites an earlier value under the same key.
        val parsedData = mutableMapOf<String, Any>()

        // 1. 获取基础信息（蓝牙设备）
        val device = scanResult.device
        val scanRecord = scanResult.scanRecord
        val rssi = scanResult.rssi

        // 提取MAC地址并格式化（将冒号替换为横杠）
        parsedData["设备MAC"] = TypeConversion.replaceColonWithHyphen(device.address) as Any
        parsedData["信号强度(RSSI)"] = "$rssi dBm"

        // 提取设备名称
        parsedData["设备名称(Device)"] = device.name ?: "未知"

        // 2. 解析广播包数据
        scanRecord?.let {
            // Any exception while walking the raw bytes discards the whole result instead of
            // returning partial data.
            try {
                // 解析advertising相关字段
                parseScanRecord(it, parsedData)
            } catch (e: Exception) {
                val deviceName = parsedData["设备名称(Device)"] as? String ?: "Unknown"
                val mac = parsedData["设备MAC"] as? String ?: "Unknown"
                HhLog.eNoFile(TAG, "解析广播包失败：设备名=$deviceName，MAC=$mac，错误：${e.message}", e)
                return null
            }
        } ?: run {
            // A missing scan record still yields a result containing the MAC, RSSI and name
            // entries.
            parsedData["广播包状态"] = "广播包为空"
        }

        // 解析后结果校验：若存在「解析异常」或「无效广播包格式」，打印日志并终止
        parsedData["蓝汛设备信息"]?.let {
            // parseLanxunDevice writes text starting with "解析异常" when beacon decoding throws, so
            // such results are rejected here. A null or non-earbuds beacon leaves the key absent,
            // and the result is kept.
            if ( it is String && (it.contains("解析异常") || it.contains("无效的广播包格式"))) {
                val deviceName = parsedData["设备名称(Device)"] as? String ?: "Unknown"
                val mac = parsedData["设备MAC"] as? String ?: "Unknown"
                HhLog.eNoFile(TAG, "蓝汛设备解析失败：设备名=$deviceName，MAC=$mac，解析信息=$it")
                return null
            }
        }
        return parsedData
    }

    /**
     * Plain holder for the four values returned by extractManufacturerData.
     */
    data class Tuple4<A, B, C, D>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D
    )

    /**
     * 提取关键信息
     * @param parsedData 解析后的数据
     * @return Tuple4<厂商ID, 自定义PID, 自定义VID, 是否带屏幕>
     */
    fun extractManufacturerData(parsedData: Map<String, Any>): Tuple4<Int, Int, Int, Boolean> {
        var manufacturerId = 0
        var customPid = 0
        var customVid = 0
        var hasScreen = false

        try {
            val manufacturerIdStr = parsedData["厂商ID"] as? String ?: "0x0"
            // The ID is stored as text by parseManufacturerData. For example, "0x0642" becomes
            // "0642", which parses as 1602. A missing key falls back to "0x0" and yields 0.
            manufacturerId = manufacturerIdStr.replace("0x", "").toInt(16)
        } catch (e: Exception) {
            // 厂商ID缺失或格式无效时保持为0
        }

        try {
            val lanxunDeviceInfo = parsedData["蓝汛设备信息"] as? String ?: ""
            val lines = lanxunDeviceInfo.split("\n")

            // A line such as "自定义PID：0x00AB（171）" yields 171 from between the full-width
            // parentheses. If a line fails to parse, later lines are skipped, but values already
            // read are kept.
            for (line in lines) {
                when {
                    line.contains("自定义PID：") -> {
                        customPid = line.substringAfter("（").substringBefore("）").toInt()
                    }
                    line.contains("自定义VID：") -> {
                        customVid = line.substringAfter("（").substringBefore("）").toInt()
                    }
                    line.contains("是否带屏幕：") -> {
                        // Only the exact text "是" written by parseLanxunDevice counts as true.
                        hasScreen = line.substringAfter("是否带屏幕：").trim() == "是"
                    }
                }
            }
        } catch (e: Exception) {
            HhLog.wNoFile(TAG, "提取厂商数据失败：${e.message}")
        }

        return Tuple4(manufacturerId, customPid, customVid, hasScreen)
    }

    private fun parseScanRecord(scanRecord: ScanRecord, parsedData: MutableMap<String, Any>) {
        // 从scanRecord直接获取设备名称
        scanRecord.deviceName?.let {
            parsedData["设备名称(广播包)"] = it
        }

        // 解析原始字节数据（标准蓝牙广播包格式）
        val rawBytes: ByteArray = scanRecord.bytes
        // The hex dump covers the whole record, including any trailing padding bytes.
        parsedData["原始数据(十六进制)"] = bytesToHex(rawBytes)

        // 遍历解析广播包中的字段
        parseAdvertisingFields(rawBytes, parsedData)
    }

    /**
     * 字节数组转十六进制字符串
     * @param bytes 原始字节数组
     * @return 格式化的十六进制字符串（每32个字符换行）
     */
    fun bytesToHex(bytes: ByteArray): String {
        val hexChars = "0123456789ABCDEF".toCharArray()
        val chars = CharArray(bytes.size * 2)
        var index = 0
        for (byte in bytes) {
            val intByte = byte.toInt()
            // Masking with 0xFF before the shift keeps negative bytes in range. For example, byte
            // 0xA5 (-91) gives 'A' from the high nibble and '5' from the low one.
            chars[index * 2] = hexChars[(intByte and 0xFF) ushr 4]
            chars[index * 2 + 1] = hexChars[intByte and 0x0F]
            index++
        }
        // Each line of 32 characters holds 16 bytes; an empty array gives an empty string.
        return String(chars).chunked(32).joinToString("\n")
    }

    /**
     * 解析广播包的标准字段（根据AD类型）
     * @param bytes 广播包字节数组
     * @param parsedData 结果映射
     */
    private fun parseAdvertisingFields(bytes: ByteArray, parsedData: MutableMap<String, Any>) {
        var index = 0
        // Each AD structure is one length byte, then one type byte, then length-1 data bytes; the
        // length counts the type byte but not itself.
        while (index < bytes.size) {
            // 读取字段长度（首字节）
            val length = bytes[index].toInt() and 0xFF
            // Scan records are padded with zero bytes after the last structure, so a zero length
            // ends the walk.
            if (length == 0) break // 长度为0表示结束

            index++
            if (index >= bytes.size) break

            // 读取字段类型（第二个字节）
            val type = bytes[index].toInt() and 0xFF
            index++

            // 提取字段数据
            val dataEnd = index + length - 1
            // Trace for bytes 02 01 06: length 2, type 0x01, and index 2 gives dataEnd 3 and data
            // [06]. Adding length-1 moves index to 3, the next length byte. A structure that runs
            // past the array ends the walk.
            if (dataEnd > bytes.size) break
            val fieldData = bytes.copyOfRange(index, dataEnd)

            // 根据AD类型解析字段
            when (type) {
                0x01 -> parseFlags(fieldData, parsedData) // 设备标志位
                0x02, 0x03 -> parse16BitUuids(type, fieldData, parsedData) // 16位UUID
                // The name is decoded with the platform default charset, which is UTF-8 on
                // Android.
                0x09 -> parsedData["完整本地名称"] = String(fieldData) // 完整设备名称
                0x08 -> parsedData["缩短本地名称"] = String(fieldData) // 缩短的设备名称
                // The byte is read as signed, so 0xF4 gives "-12 dBm".
                0x0A -> parsedData["TX功率"] = "${fieldData[0].toInt()} dBm" // 发射功率
                0xFF -> parseManufacturerData(fieldData, parsedData) // 厂商自定义数据
                else -> parsedData["未知类型(0x${type.toString(16).uppercase()})"] =
                    bytesToHex(fieldData) // 未处理的类型
            }

            // 移动到下一个字段（长度字节之后的length个字节）
            index += length - 1
        }
    }

    /**
     * 解析设备标志位（AD类型0x01）
     * @param data 字段数据
     * @param parsedData 结果映射
     */
    private fun parseFlags(data: ByteArray, parsedData: MutableMap<String, Any>) {
        val flags = mutableListOf<String>()
        if (data.isNotEmpty()) {
            val byte = data[0].toInt()
            // Each set bit of the first byte adds one label; bits above 0x10 are ignored.
            if (byte and 0x01 != 0) flags.add("LE有限发现模式")
            if (byte and 0x02 != 0) flags.add("LE通用发现模式")
            if (byte and 0x04 != 0) flags.add("不支持BR/EDR")
            if (byte and 0x08 != 0) flags.add("支持LE和BR/EDR（控制器）")
            if (byte and 0x10 != 0) flags.add("支持LE和BR/EDR（主机）")
        }
        // Empty data still stores the key, with an empty string as its value.
        parsedData["标志位"] = flags.joinToString("\n")
    }

    /**
     * 解析16位UUID列表（AD类型0x02/0x03）
     * @param type AD类型
     * @param data 字段数据
     * @param parsedData 结果映射
     */
    private fun parse16BitUuids(type: Int, data: ByteArray, parsedData: MutableMap<String, Any>) {
        val uuidList = mutableListOf<String>()
        // Each UUID is two little-endian bytes placed into the Bluetooth base UUID. For example,
        // 0F 18 gives "0000180F-0000-1000-8000-00805F9B34FB". An odd trailing byte is skipped.
        for (j in data.indices step 2) {
            if (j + 1 < data.size) {
                val uuid = "0000${String.format("%02X%02X", data[j + 1], data[j])}-0000-1000-8000-00805F9B34FB"
                uuidList.add(uuid)
            }
        }
        val key = if (type == 0x02) "不完整16位UUID" else "完整16位UUID"
        parsedData[key] = uuidList.joinToString("\n")
    }

    /**
     * 解析厂商自定义数据（AD类型0xFF）
     * @param data 字段数据
     * @param parsedData 结果映射
     */
    private fun parseManufacturerData(data: ByteArray, parsedData: MutableMap<String, Any>) {
        // With fewer than two bytes there is no company ID, so nothing is recorded.
        if (data.size < 2) return

        // 前两个字节为厂商ID
        val manufacturerId = (data[1].toInt() and 0xFF shl 8) or (data[0].toInt() and 0xFF)
        val manufacturerData = data.copyOfRange(2, data.size)

        // 记录厂商ID（十六进制格式）
        parsedData["厂商ID"] = String.format("0x%04X", manufacturerId)
        parsedData["厂商自定义数据"] = bytesToHex(manufacturerData)

        // 特定厂商（蓝汛0x0642）的专属解析
        if (manufacturerId == 0x0642) {
            parseLanxunDevice(manufacturerData, parsedData)
        }
    }

    /**
     * 解析蓝汛设备的专属厂商数据
     * @param data 厂商数据
     * @param parsedData 结果映射
     */
    private fun parseLanxunDevice(data: ByteArray, parsedData: MutableMap<String, Any>) {

            // These values are used only in log messages.
            val deviceName = parsedData["设备名称(Device)"] as? String
                ?: parsedData["设备名称(广播包)"] as? String ?: "Unknown"
            val mac = parsedData["设备MAC"] as? String ?: "Unknown"

            try {
                val beacon = DeviceBeacon.getDeviceBeacon(data)
                // Returning early here leaves the vendor info key unset.
                if (beacon == null) {
                    HhLog.eNoFile(
                        TAG,
                        "蓝汛设备解析失败：DeviceBeacon为null，设备名=$deviceName，MAC=$mac"
                    )
                    return
                }
                if (beacon !is EarbudsBeacon) {
                    HhLog.eNoFile(
                        TAG,
                        "蓝汛设备解析失败：设备类型不匹配，期望EarbudsBeacon，实际=${beacon.javaClass.simpleName}，设备名=$deviceName，MAC=$mac"
                    )
                    return
                }
                // extractManufacturerData reads the decimal values inside the full-width
                // parentheses and the "是"/"否" flag. Changing this template changes what it
                // extracts.
                val deviceInfo =
                    """
                    版本：${beacon.beaconVersion}
                    产品ID：${beacon.productId}
                    品牌ID：${beacon.brandId}
                    BT地址：${beacon.btAddress}
                    自定义PID：0x${String.format("%04X", beacon.customPid)}（${beacon.customPid}）
                    自定义VID：0x${String.format("%06X", beacon.customVid)}（${beacon.customVid}）
                    是否带屏幕：${if (beacon.isHasScreen) "是" else "否"}
                    代理ID：${beacon.agentId}
                """.trimIndent() + "\n"

                parsedData["蓝汛设备信息"] = deviceInfo
                HhLog.dNoFile(TAG, "蓝汛设备解析成功：\n$deviceInfo")
            } catch (e: Exception) {
                // The "解析异常" prefix makes parseScanResult return null for this device.
                parsedData["蓝汛设备信息"] = "解析异常：\n${e.message}"
                HhLog.eNoFile(TAG, "蓝汛设备解析失败：设备名=$deviceName，MAC=$mac，错误：${e.message}", e)
            }
    }

}
