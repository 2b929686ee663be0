package unnamed

import kotlinx.coroutines.sync.Mutex

/**
 * Tries the lock without suspending, passes whether it was taken to block, and unlocks afterwards
 * only if it was acquired.
 */
inline fun <R> Mutex.withTryLock(owner: Any? = null, block: (Boolean) -> R): R {
    val locked = tryLock(owner)
    try {
        return block(locked)
    } finally {
        if (locked) unlock(owner)
    }
}
