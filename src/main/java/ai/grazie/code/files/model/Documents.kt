package ai.grazie.code.files.model

import ai.grazie.text.TextRange

/**
 * Line arithmetic over a document's text.
 */
object Documents {
    /**
     * The lines of [text] from the one holding [fromOffset] on, each with its line break when
     * [withLineEnds]. A last line without a line break is included, an empty one is not.
     */
    fun lineRanges(text: String, withLineEnds: Boolean, fromOffset: Int = 0): Sequence<TextRange> =
        generateSequence(getCurrentLineBeginning(text, fromOffset)) { start ->
            text.indexOf('\n', start).takeIf { it >= 0 && it + 1 < text.length }?.plus(1)
        }.takeWhile { it < text.length }.map { start ->
            val lineBreak = text.indexOf('\n', start)
            when {
                lineBreak < 0 -> TextRange(start, text.length)
                withLineEnds -> TextRange(start, lineBreak + 1)
                else -> TextRange(start, lineBreak)
            }
        }

    /** The start of the line holding [offset]. */
    fun getCurrentLineBeginning(text: String, offset: Int): Int = text.lastIndexOf('\n', offset - 1) + 1

    /** The end of the line holding [offset], after its line break when [withLineBreak]. */
    fun getCurrentLineEndExclusive(text: String, offset: Int, withLineBreak: Boolean): Int {
        val lineBreak = text.indexOf('\n', offset)
        return when {
            lineBreak < 0 -> text.length
            withLineBreak -> lineBreak + 1
            else -> lineBreak
        }
    }

    /** Whether [range] holds a non-whitespace character; false for a reversed range. */
    fun isNotBlank(range: TextRange, text: String): Boolean =
        (maxOf(range.start, 0) until minOf(range.endExclusive, text.length)).any { !text[it].isWhitespace() }
}

fun lineRanges(text: String, withLineEnds: Boolean): List<TextRange> = Documents.lineRanges(text, withLineEnds).toList()

@JvmName("lineRangesOf")
fun String.lineRanges(withLineEnds: Boolean): List<TextRange> = Documents.lineRanges(this, withLineEnds).toList()

fun String.getCurrentLineBeginning(offset: Int): Int = Documents.getCurrentLineBeginning(this, offset)
