package unnamed

import android.util.LruCache

/**
 * Kotlin factory wrapper for creating an [LruCache] with custom behavior.
 *
 * @param maxSize maximum total "weight" of entries (see [sizeOf]).
 * @param sizeOf function to calculate the size/weight of a key-value pair.
 * @param create optional function to create/load the value when missing.
 * @param entryRemoved optional callback invoked when entries are removed/evicted.
 */
inline fun <K : Any, V : Any> lruCache(
  maxSize: Int,
  noinline sizeOf: (K, V) -> Int = { _, _ -> 1 },
  noinline create: (K) -> V? = { null },
  noinline entryRemoved: (evicted: Boolean, key: K, oldValue: V, newValue: V?) -> Unit = { _, _, _, _ -> }
): LruCache<K, V> = LruCacheImpl(maxSize, sizeOf, create, entryRemoved)
