/*
 * Lazily decodes the elements of one JSON array from a shared lexer, one value per next() call.
 * hasNext spots the closing bracket, consumes it, rejects a second array right after it and
 * requires end of input. next consumes the comma before every element but the first. Only hasNext
 * checks for the end, so it must come before each next.
 */
package unnamed

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.internal.StreamingJsonDecoder
import kotlinx.serialization.json.internal.WriteMode

/**
 * Additional wrapper over plain iterator used for the streaming decoding
 */
@PublishedApi
internal class StreamingJsonIterator<T>(
    private val json: Json,
    private val lexer: pn9,
    private val deserializer: DeserializationStrategy<T>,
): Iterator<T> {
    private var isFirst = true
    /**
     * Once set, hasNext returns false without reading the lexer again.
     */
    private var isDone = false

    override fun hasNext(): Boolean {
        if (isDone) return false
        // Token 9 ends an array, token 8 begins one.
        // If array wrapper is always present -- throw exception
        return if (lexer.peekNextToken() == 9.toByte()) {
            isDone = true
            lexer.consumeNextToken(9.toByte())
            if (lexer.isNotEof()) {
                if (lexer.peekNextToken() == 8.toByte()) lexer.fail("There is a start of the new array after the one parsed to sequence. " +
                        "ARRAY_WRAPPED mode doesn't merge consecutive arrays.\n" +
                        "If you need to parse a stream of arrays, please use WHITESPACE_SEPARATED mode instead.")
                lexer.expectEof()
            }
            false
        } else {
            // Input ended before the closing bracket, so the lexer reports token 9 as expected.
            if (!lexer.isNotEof() && !isDone) lexer.fail(9.toByte())
            true
        }
    }

    override fun next(): T {
        if (isFirst) {
            isFirst = false
        } else {
            lexer.consumeNextToken(',')
        }
        return StreamingJsonDecoder(json, WriteMode.OBJ, lexer, deserializer.descriptor, null)
                .decodeSerializableValue(deserializer)
    }
}
