/*
 * Turns a text range into a CutPoint whose end offset is chosen by advanceBlockEnding and which
 * carries the end strategy, a child-scope flag and a single-line flag. For multi-line ranges the
 * end may, on a random coin flip, be stretched over a following run of closing braces using the
 * skipping helpers below.
 */
package ai.grazie.code.features.kotlin.completion.splitting

import ai.grazie.code.features.common.cli.completion.splitting.CutPoint
import ai.grazie.code.features.common.cli.completion.splitting.SINGLE_LINE_CUT_KEY
import ai.grazie.code.features.common.cli.completion.splitting.SPLITTING_END_STRATEGY_KEY
import ai.grazie.code.features.common.cli.completion.splitting.SUFFIX_STARTS_IN_THE_CHILD_SCOPE_KEY
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy
import ai.grazie.code.features.common.cli.completion.splitting.SplittingStrategy
import ai.grazie.code.features.common.cli.completion.splitting.advanceBackThroughLineBreaks
import ai.grazie.code.features.common.cli.completion.splitting.advanceThroughLineBreaksIfEnabled
import ai.grazie.code.features.common.cli.completion.splitting.onTheSameLine
import ai.grazie.code.files.model.Documents
import fleet.com.jetbrains.lang.parsing.builder.Node
import kotlin.random.Random

fun offsetsToCutPoint(
    start: Int,
    endExclusive: Int,
    strategy: SplittingStrategy,
    endStrategy: SplittingEndStrategy,
    root: Node,
    text: String,
    random: Random,
    fastForwardNewlines: Boolean,
    rBraceCheck: Boolean = true
): CutPoint? {
    // Empty or inverted ranges yield null.
    if (start >= endExclusive) return null
    val nextLineStart: Int = advanceBlockEnding(start, endExclusive, text, random, fastForwardNewlines, rBraceCheck)
    return CutPoint(
        start,
        nextLineStart,
        strategy
    ).apply {
        put(SPLITTING_END_STRATEGY_KEY, endStrategy)
        put(SUFFIX_STARTS_IN_THE_CHILD_SCOPE_KEY, suffixStartsInTheChildScope(this, text, root))
        // The single-line flag uses endExclusive after advanceBackThroughLineBreaks, not
        // endExclusive itself.
        put(
            SINGLE_LINE_CUT_KEY,
            onTheSameLine(start, advanceBackThroughLineBreaks(endExclusive, text), text)
        )
    }
}

private fun advanceBlockEnding(
    offset: Int,
    end: Int,
    text: String,
    random: Random,
    featureFastForwardNewlines: Boolean,
    randomBlockEnding: Boolean
): Int {
    val last = end - 1
    val onOneLine = onTheSameLine(offset, last, text)
    return if (onOneLine) {
        val eol = Documents.getCurrentLineEndExclusive(text, last, featureFastForwardNewlines)
        advanceThroughLineBreaksIfEnabled(eol, text, featureFastForwardNewlines)
    } else {
        var cursor: Int = Documents.getCurrentLineEndExclusive(text, last, featureFastForwardNewlines)
        val afterWhitespaces = advanceThroughWhiteSpaces(cursor, text)
        // Stretching needs three things: rBraceCheck on, a '}' as the first non-whitespace
        // character after the last line, and random.nextBoolean() returning true. getOrNull treats
        // the end of the text as no brace. In "a {\n b\n}", if the cursor stops on the newline at
        // 6, advanceThroughWhiteSpaces lands on the '}' at 7.
        val checkRBrace = if (randomBlockEnding) (text.getOrNull(afterWhitespaces)?.let { it == '}' } == true) && random.nextBoolean() else false
        if (checkRBrace) {
            // From just after the brace, the cursor goes to the end of that line, then over all
            // further whitespace and '}' characters, then back to the start of the line where that
            // run stopped.
            cursor = Documents.getCurrentLineEndExclusive(text, afterWhitespaces + 1, featureFastForwardNewlines)
            cursor = advanceThroughWhiteSpacesAndBlockEndings(cursor, text)
            cursor = Documents.getCurrentLineBeginning(text, cursor)
            if (!featureFastForwardNewlines) advanceBackThroughLineBreaks(cursor, text) else cursor
        } else {
            advanceThroughLineBreaksIfEnabled(cursor, text, featureFastForwardNewlines)
        }
    }
}

/**
 * For "}\n  }\nfoo" starting at 0 this returns 6, the offset of 'f'.
 */
private fun advanceThroughWhiteSpacesAndBlockEndings(offset: Int, text: String): Int {
    var cursor = offset

    while (cursor < text.length) {
        val currentChar = text[cursor]
        if (currentChar.isWhitespace() || currentChar == '}') {
            cursor++
        } else {
            break
        }
    }
    return cursor
}

/**
 * Stops at the first non-whitespace character, or at the end of the text.
 */
private fun advanceThroughWhiteSpaces(offset: Int, text: String): Int {
    var cursor = offset
    while (cursor < text.length && text[cursor].isWhitespace()) cursor++
    return cursor
}
