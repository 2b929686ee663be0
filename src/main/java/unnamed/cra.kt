/*
 * Maps a StateFlow of Int to a Flow of SharingCommand; the companion offers three preset
 * instances.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StateFlow

interface cra {

    fun command(ids: StateFlow<Int>): Flow<SharingCommand>

    companion object {


        val Eagerly: cra = o7b()


        val Lazily: cra = p7b()

        // Passes both arguments unchanged to q7b.
        fun WhileSubscribed(
            extraBufferCapacity: Long = 0L,
            replayExpirationMillis: Long = Long.MAX_VALUE
        ): cra {
            return q7b(extraBufferCapacity, replayExpirationMillis)
        }
    }
}
