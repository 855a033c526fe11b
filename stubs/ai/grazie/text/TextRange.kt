// Stand-in for the text library's TextRange: a half-open range of offsets; a reversed one (start > end) is allowed and empty.
package ai.grazie.text

data class TextRange(val start: Int, val endExclusive: Int) {
    val endInclusive: Int get() = endExclusive - 1
    val length: Int get() = endExclusive - start

    operator fun contains(offset: Int): Boolean = offset in start until endExclusive

    operator fun contains(other: TextRange): Boolean = start <= other.start && other.endExclusive <= endExclusive
}
