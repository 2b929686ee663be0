/*
 * Converts between byte arrays, integers and hex or text strings, for display and for parsing.
 * Every method is stateless; asciiStr2HexStr is the only one that calls another, formatting each
 * character through intToHexString. Output hex is uppercase except in string2HexString, which
 * keeps the lowercase digits of Integer.toHexString. hexString2Bytes and hexString2String read
 * their input two hex digits at a time.
 */
package com.galvanor.btutil.utils

object TypeConversion {


    /**
     * 将 byte[] 转为十六进制字符串
     */
    fun bytes2HexString(data: ByteArray): String {
        return bytes2HexString(data, data.size)
    }

    /**
     * 将 byte[] 转为十六进制字符串，指定字节个数
     */
    fun bytes2HexString(data: ByteArray, count: Int): String {
        val sb = StringBuilder()
        // A count larger than the array is clamped, so only the bytes that exist are printed.
        val len = minOf(count, data.size)
        for (i in 0 until len) {
            // Masking with 0xFF turns a negative byte into 0..255 first, e.g. -1 becomes "FF".
            // Each byte is followed by a space, including the last one.
            sb.append(
                Integer.toHexString(data[i].toInt() and 0xFF)
                    .padStart(2, '0')
                    .uppercase()
            ).append(' ')
        }
        return sb.toString()
    }

    /**
     * ASCII 字符串转十六进制
     */
    fun asciiStr2HexStr(ascStr: String): String {
        val sb = StringBuilder()
        for (c in ascStr) {
            // With a byte length of 1, each character is padded to at least two digits, so "A"
            // becomes "41".
            sb.append(intToHexString(c.code, 1))
        }
        return sb.toString()
    }

    /**
     * 没有符号的大端字节数组转 int，如 {0x00, 0x01} -> 0x0001
     */
    fun byteArrayToInt(bs: ByteArray?): Int {
        require(!(bs == null || bs.isEmpty())) { "字节数组不能为null或空" }
        var result = 0
        for (b in bs) {
            // Each step shifts earlier bytes up one byte, so {0x01, 0xFF} gives 0x01FF = 511. From
            // a fifth byte on, the highest bytes are shifted out and only the last four remain.
            result = (result shl 8) or (b.toInt() and 0xFF)
        }
        return result
    }

    /**
     * 没有符号的小端字节数组转 int，如 {0x00, 0x01} -> 0x0100
     */
    fun byteArrayToIntLittleEndian(bs: ByteArray?): Int {
        require(!(bs == null || bs.isEmpty())) { "字节数组不能为null或空" }
        // Reversing first reuses the big-endian loop, so {0x01, 0x02} gives 0x0201 = 513.
        val reversed = bs.reversedArray()
        var result = 0
        for (b in reversed) {
            result = (result shl 8) or (b.toInt() and 0xFF)
        }
        return result
    }

    /**
     * 将 byte[] 转为 0x 格式的十六进制字符串
     */
    fun bytes20xHexString(data: ByteArray): String {
        val sb = StringBuilder()
        for (b in data) {
            // A negative byte is sign-extended here, e.g. 0x80 gives "ffffff80", so the branch
            // below keeps only the last two digits ("0x80"). A one-digit result such as "5" is
            // padded to "0x05".
            val hex = Integer.toHexString(b.toInt())
            val value = when {
                hex.length > 2 -> "0x" + hex.substring(hex.length - 2).uppercase()
                hex.length == 1 -> "0x0" + hex.uppercase()
                else -> "0x" + hex.uppercase()
            }
            sb.append(value).append(' ')
        }
        return sb.toString()
    }

    /**
     * 将 byte[] 转为十六进制字符串（无分隔符）
     */
    fun bytes2HexStringNotSpase(bs: ByteArray?): String {
        if (bs == null) return ""
        val sb = StringBuilder()
        for (b in bs) {
            // The same sign extension as in bytes20xHexString applies here, trimmed to two digits
            // with no separator.
            val hex = Integer.toHexString(b.toInt())
            val value = when {
                hex.length > 2 -> hex.substring(hex.length - 2).uppercase()
                hex.length == 1 -> "0" + hex.uppercase()
                else -> hex.uppercase()
            }
            sb.append(value)
        }
        return sb.toString()
    }

    /**
     * char 转 byte（ASCII）
     */
    fun char2Byte(character: Char?): Byte? =
        character?.code?.toByte()  // ASCII范围内

    /**
     * byte[] 转成 MAC 地址字符串（以冒号分隔）
     */
    fun getMacAddress(bs: ByteArray?): String {
        if (bs == null) return ""
        // Each byte becomes two uppercase digits, so {0x00, 0x1A} gives "00:1A".
        return bs.joinToString(separator = ":") { "%02X".format(it) }
    }

    /**
     * 将十六进制字符串转为字节数组
     */
    fun hexString2Bytes(hexString: String?): ByteArray {
        if (hexString.isNullOrEmpty()) return byteArrayOf()

        val cleaned = hexString.replace("\\s+".toRegex(), "")
        // An odd digit count gets a leading zero, so "ABC" is read as "0ABC" and gives {0x0A,
        // 0xBC}.
        val normalized = if (cleaned.length % 2 != 0) "0$cleaned" else cleaned

        val result = ByteArray(normalized.length / 2)
        for (i in result.indices) {
            val index = i * 2
            val byteStr = normalized.substring(index, index + 2)
            // Non-hex characters make toInt(16) throw NumberFormatException. Values above 0x7F
            // become negative bytes.
            result[i] = byteStr.toInt(16).toByte()
        }
        return result
    }

    /**
     * 16进制字符串转原始字符串（ASCII）
     */
    fun hexString2String(src: String): String {
        val sb = StringBuilder()
        // Each pair of digits becomes one character, e.g. "4142" gives "AB", so src is read with
        // an even length in mind.
        for (i in src.indices step 2) {
            val byteStr = src.substring(i, i + 2)
            sb.append(byteStr.toInt(16).toChar())
        }
        return sb.toString()
    }

    /**
     * int 转十六进制字符串（每字节两个字符，总长为 byteLen*2）
     */
    fun intToHexString(i: Int, byteLen: Int): String {
        // padStart only pads and never cuts, so (10, 2) gives "000A", but (0x1234, 1) still gives
        // "1234".
        return Integer.toHexString(i)
            .padStart(byteLen shl 1, '0')
            .uppercase()
    }

    /**
     * int 转成大端的两个字节的 byte[]
     */
    fun intToTowBytesForBig(i: Int): ByteArray {
        // Bits above the low 16 are dropped, so 0x12345 gives {0x23, 0x45}.
        return byteArrayOf(
            (i shr 8 and 0xFF).toByte(),
            (i and 0xFF).toByte()
        )
    }

    /**
     * 替换冒号为连字符
     */
    fun replaceColonWithHyphen(s: String?): String? =
        s?.replace(':', '-')

    /**
     * String 转 hex 字符串（ASCII）
     */
    fun string2HexString(str: String): String {
        val sb = StringBuilder()
        for (c in str) {
            sb.append(Integer.toHexString(c.code).padStart(2, '0'))
        }
        return sb.toString()
    }

    // 自定义字符串转字节数组方法
    fun stringToByteArray(value: String): ByteArray {
        // 将字符串按UTF-8编码转换为字节数组
        return value.encodeToByteArray()
    }
}
