// Stand-in for the utilities library's cache factory: size- and age-bounded LRU caches.
package ai.grazie.utils.cache

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object Caching {
    /** A cache of at most [capacity] entries (least recently used dropped first), each kept [maxAge] ms. */
    fun <K, V> suspendable(capacity: Int, maxAge: Long): SuspendableCache<K, V> = object : SuspendableCache<K, V> {
        private val mutex = Mutex()
        private val entries = object : LinkedHashMap<K, Pair<V, Long>>(16, 0.75f, true) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, Pair<V, Long>>) = size > capacity
        }

        override suspend fun getOrPut(key: K, compute: suspend () -> V): V {
            mutex.withLock {
                val entry = entries[key]
                if (entry != null && System.currentTimeMillis() - entry.second < maxAge) return entry.first
            }
            val value = compute()
            mutex.withLock { entries[key] = value to System.currentTimeMillis() }
            return value
        }
    }
}
