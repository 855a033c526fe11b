// Stand-in for the utils library's timestamp: epoch milliseconds.
package ai.grazie.utils.mpp.time

@JvmInline
public value class Timestamp(public val millis: Long) : Comparable<Timestamp> {
    override fun compareTo(other: Timestamp): Int = millis.compareTo(other.millis)

    public companion object {
        public fun now(): Timestamp = Timestamp(System.currentTimeMillis())
    }
}
