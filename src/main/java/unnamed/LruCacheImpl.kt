/*
 * Subclasses android.util.LruCache and forwards its sizing, creation and removal hooks to the
 * function values passed to the constructor.
 */
package unnamed

import android.util.LruCache

/**
 * Implementation that delegates to callback functions.
 */
class LruCacheImpl<K : Any, V : Any>(
  maxSize: Int,
  private val sizeOfFn: (K, V) -> Int,
  private val createFn: (K) -> V?,
  private val entryRemovedFn: (evicted: Boolean, key: K, oldValue: V, newValue: V?) -> Unit
) : LruCache<K, V>(maxSize) {

  override fun sizeOf(key: K, value: V): Int = sizeOfFn(key, value)

  /**
   * LruCache calls this on a get miss; a null result leaves the key uncached.
   */
  override fun create(key: K): V? = createFn(key)

  override fun entryRemoved(evicted: Boolean, key: K, oldValue: V, newValue: V?) {
    entryRemovedFn(evicted, key, oldValue, newValue)
  }
}
