// Stand-in for the utils library's timestamp: epoch milliseconds.
package ai.grazie.utils.mpp.time

@JvmInline
public value class Timestamp(private val millis: Long) {
    public companion object {
        public fun now(): Timestamp = Timestamp(System.currentTimeMillis())
    }
}
