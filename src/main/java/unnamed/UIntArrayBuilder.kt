/*
 * Collects UInt values into a growable array, counting the given buffer's elements as already
 * collected; build returns a copy cut to that count.
 */
package unnamed

internal class UIntArrayBuilder internal constructor(bufferWithData: UIntArray) : PrimitiveArrayBuilder<UIntArray>() {
    private var data: UIntArray = bufferWithData
    override var position = bufferWithData.size
        private set
    init {
        ensureCapacity(10)
    }

    // Returns a copy trimmed to the collected elements
    override fun build(): UIntArray {
        return data.copyOf(position)
    }

    internal fun append(element: UInt) {
        ensureCapacity()
        data[position++] = element
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (data.size < requiredCapacity) {
            // The array grows to at least double its size, so a 10-slot array that needs 11 slots
            // becomes 20.
            data = data.copyOf(requiredCapacity.coerceAtLeast(data.size * 2))
        }
    }
}
