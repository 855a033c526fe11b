@file:JvmName("SplittingLines")

package ai.grazie.code.features.common.cli.completion.splitting

import java.util.TreeMap
import kotlin.random.Random

private fun Char.isLineBreak() = this == '\n' || this == '\r'

/** Steps back over the line breaks right before [offset]. */
fun advanceBackThroughLineBreaks(offset: Int, text: String): Int {
    var cursor = offset
    while (cursor > 0 && text[cursor - 1].isLineBreak()) cursor--
    return cursor
}

@JvmName("advanceBackThroughLineBreaksFrom")
fun Int.advanceBackThroughLineBreaks(text: String): Int = advanceBackThroughLineBreaks(this, text)

/** Steps over the line breaks at [offset] when [enabled]. */
fun advanceThroughLineBreaksIfEnabled(offset: Int, text: String, enabled: Boolean): Int {
    if (!enabled) return offset
    var cursor = offset
    while (cursor < text.length && text[cursor].isLineBreak()) cursor++
    return cursor
}

/** Whether no line break lies between the two offsets (one at the later offset does not count). */
fun onTheSameLine(offset1: Int, offset2: Int, text: String): Boolean {
    val from = maxOf(0, minOf(offset1, offset2))
    val to = minOf(text.length, maxOf(offset1, offset2))
    return (from until to).none { text[it] == '\n' }
}

@JvmName("onTheSameLineAs")
fun Int.onTheSameLine(other: Int, text: String): Boolean = onTheSameLine(this, other, text)

/** Null for no items, the item for one, else a random one. */
fun <T> singleOrRandom(items: List<T>, random: Random): T? = when (items.size) {
    0 -> null
    1 -> items[0]
    else -> items[random.nextInt(items.size)]
}

@JvmName("singleOrRandomOf")
fun <T> List<T>.singleOrRandom(random: Random): T? = singleOrRandom(this, random)

/**
 * Whether every fitting random line gives a cut rather than one of them: set by the system property
 * `splitting.allRandomLineEndings`.
 */
fun allRandomLineEndings(): Boolean = System.getProperty("splitting.allRandomLineEndings").toBoolean()

/** For every non-blank line: its first non-blank offset mapped to the end of its last non-blank character. */
fun buildLineBounds(text: String): TreeMap<Int, Int> {
    val bounds = TreeMap<Int, Int>()
    var lineStart = 0
    while (lineStart <= text.length) {
        val lineEnd = text.indexOf('\n', lineStart).let { if (it < 0) text.length else it }
        val start = (lineStart until lineEnd).firstOrNull { !text[it].isWhitespace() }
        if (start != null) bounds[start] = (lineEnd - 1 downTo start).first { !text[it].isWhitespace() } + 1
        lineStart = lineEnd + 1
    }
    return bounds
}

@JvmName("buildLineBoundsOf")
fun String.buildLineBounds(): TreeMap<Int, Int> = buildLineBounds(this)

/** Whether [offset] lies strictly inside the non-blank part of a line of [bounds]. */
fun isInsideLine(offset: Int, bounds: TreeMap<Int, Int>): Boolean {
    val line = bounds.floorEntry(offset) ?: return false
    return line.key < offset && offset < line.value
}

@JvmName("isInsideLineOf")
fun Int.isInsideLine(bounds: TreeMap<Int, Int>): Boolean = isInsideLine(this, bounds)
