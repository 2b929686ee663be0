/*
 * Fetches a Result of T for a token; payload types default empty.
 */
package unnamed

interface PayloadSource<T> {
    fun get(
        token: PayloadToken<Any>,
        payloadClasses: List<PayloadType> = emptyList(),
    ): Result<T>
}
