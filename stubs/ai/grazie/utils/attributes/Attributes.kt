// Stand-in for the utils library's attribute store: an immutable map of keyed values with modification times.
package ai.grazie.utils.attributes

import ai.grazie.utils.mpp.time.Timestamp

public class Attributes(private val entries: Map<Key, Entry> = emptyMap()) {
    public data class Key(val name: String)

    public class Entry(public val value: Any, public val modified: Timestamp)

    public fun get(key: Key): Entry? = entries[key]

    /** A new store with [value] under [key]; an equal value keeps the old entry and its time. */
    public fun put(key: Key, value: Entry): Attributes {
        if (entries[key]?.value == value.value) return this
        return Attributes(entries + (key to value))
    }

    public companion object {
        public fun wrap(value: Any, key: Key): Entry = Entry(value, Timestamp.now())

        public fun unwrap(key: Key, entry: Entry): Any? = entry.value
    }
}
