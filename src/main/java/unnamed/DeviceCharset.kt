package unnamed

import java.nio.charset.Charset

/**
 * Character set of text the devices send, such as the charging case's Bluetooth name. UTF-8,
 * the same set the LX parser decodes names with and BoxTwsInstruct.setBoxName encodes them with.
 */
object DeviceCharset {
    val charset: Charset = Charsets.UTF_8
}
