// Stand-in for the utilities library's suspendable cache interface.
package ai.grazie.utils.cache

/**
 * A cache whose values are computed by suspending functions.
 */
interface SuspendableCache<K, V> {
    /** The cached value of [key], or the result of [compute], which is then cached. */
    suspend fun getOrPut(key: K, compute: suspend () -> V): V
}
