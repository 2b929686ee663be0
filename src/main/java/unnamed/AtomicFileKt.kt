/*
 * Adds AtomicFile helpers that read the whole file as bytes or text, and that write through
 * startWrite, then finishWrite on success or failWrite followed by a rethrow on any throwable.
 */
package unnamed

import android.util.AtomicFile

import java.io.FileOutputStream
import java.nio.charset.Charset

fun AtomicFile.readBytes(): ByteArray = readFully()

fun AtomicFile.readText(charset: Charset = Charsets.UTF_8): String = String(readFully(), charset)

inline fun AtomicFile.tryWrite(block: (FileOutputStream) -> Unit) {
    val stream = startWrite()
    try {
        block(stream)
    } catch (e: Throwable) {
        failWrite(stream)
        throw e
    }
    // finishWrite sits outside the try, so an exception thrown by finishWrite itself does not
    // trigger failWrite.
    finishWrite(stream)
}

fun AtomicFile.writeBytes(bytes: ByteArray) {
    val stream = startWrite()
    try {
        stream.write(bytes)
    } catch (e: Throwable) {
        failWrite(stream)
        throw e
    }
    finishWrite(stream)
}

fun AtomicFile.writeText(text: String, charset: Charset = Charsets.UTF_8) {
    writeBytes(text.toByteArray(charset))
}
