package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * Named callbacks run when the file player (AudioPlayerManager) finishes a file.
 */
object AudioCompletionRegistry {
    private val callbacks = ConcurrentHashMap<String, () -> Unit>()

    /** Registers (or replaces) the callback under [name]. */
    fun register(name: String, callback: () -> Unit) {
        callbacks[name] = callback
    }

    fun unregister(name: String) {
        callbacks.remove(name)
    }

    /** Runs every registered callback; one that throws does not stop the others. */
    @JvmStatic
    fun notifyCompleted() {
        callbacks.values.forEach { runCatching { it() } }
    }
}
