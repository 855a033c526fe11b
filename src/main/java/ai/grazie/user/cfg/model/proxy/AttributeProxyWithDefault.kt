package ai.grazie.user.cfg.model.proxy

import ai.grazie.utils.attributes.Attributes
import ai.grazie.utils.mpp.time.Timestamp

/**
 * Class serves as proxy to access specified attribute.
 * Always returns attribute value, so gives a default value if it's not yet set.
 */
class AttributeProxyWithDefault<out T: Any>(
    val key: Attributes.Key,
    val default: T,
) {
    /** Returns attribute value or default one if attribute is not yet set. */
    fun get(attributes: Attributes): @UnsafeVariance T =
        @Suppress("UNCHECKED_CAST")
        attributes.get(key)
            ?.let { Attributes.unwrap(key, it) as T? }
            ?: default


    /** Returns attribute modification time or null if it's not yet set. */
    fun time(attributes: Attributes): Timestamp? =
        attributes.get(key)
            ?.modified

    /** Sets attribute value, possibly changing its modification time. */
    fun set(value: @UnsafeVariance T, attributes: Attributes): Attributes =
        attributes.put(key, Attributes.wrap(value, key))
}
