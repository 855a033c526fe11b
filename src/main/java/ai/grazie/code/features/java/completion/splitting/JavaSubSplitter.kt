package ai.grazie.code.features.java.completion.splitting

import ai.grazie.code.features.common.containingLineIsNotBlank
import ai.grazie.code.features.common.cli.completion.splitting.CutPoint
import ai.grazie.code.features.common.cli.completion.splitting.CutPointCollector
import ai.grazie.code.features.common.cli.completion.splitting.SINGLE_LINE_CUT_KEY
import ai.grazie.code.features.common.cli.completion.splitting.SPLITTING_END_STRATEGY_KEY
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy
import ai.grazie.code.features.common.cli.completion.splitting.SplittingStrategy
import ai.grazie.code.features.common.cli.completion.splitting.advanceBackThroughLineBreaks
import ai.grazie.code.features.common.cli.completion.splitting.advanceThroughLineBreaksIfEnabled
import ai.grazie.code.features.common.cli.completion.splitting.allRandomLineEndings
import ai.grazie.code.features.common.cli.completion.splitting.onTheSameLine
import ai.grazie.code.features.common.cli.completion.splitting.singleOrRandom
import ai.grazie.code.files.model.Documents
import ai.grazie.text.TextRange

import fleet.com.jetbrains.lang.parsing.builder.Node

import kotlin.random.Random

/**
 * Base for Java splitters. All candidate cuts start at the given offset and differ only in where they
 * end. Of the cuts with an empty middle, one in [emptyMiddleFraction] is kept (none for 0).
 */
abstract class JavaSubSplitter(
    protected val text: String,
    protected val random: Random,
    protected val fastForwardNewlines: Boolean,
    private val emptyMiddleFraction: Int,
    private val endStrategy: SplittingEndStrategy,
) : CutPointCollector {
    abstract override val cutPoints: MutableList<CutPoint>

    abstract fun processNode(node: Node)

    fun splitterCutPoints(): List<CutPoint> {
        var emptyMiddles = 0
        return cutPoints.filter {
            it.start != it.endExclusive || emptyMiddleFraction > 0 && emptyMiddles++ % emptyMiddleFraction == 0
        }
    }

    /**
     * In order: to the end of the current line, to the end of a random following line of the same
     * block and scope, an empty middle, and to the end of the enclosing block; each only when allowed
     * with the configured end strategy. Nothing on a blank line.
     */
    protected fun allAvailableCuts(root: Node, strategy: SplittingStrategy, offset: Int): Sequence<CutPoint> {
        if (!text.containingLineIsNotBlank(offset)) return emptySequence()
        return sequence {
            if (SplittingEndStrategy.CurrentLine isAllowedWith endStrategy) {
                val lineEnd = Documents.getCurrentLineEndExclusive(text, offset, fastForwardNewlines)
                if (Documents.isNotBlank(TextRange(offset, lineEnd), text)) {
                    offsetsToCutPoint(offset, lineEnd, strategy, text, fastForwardNewlines, SplittingEndStrategy.CurrentLine)
                        ?.let { yield(it) }
                }
            }
            if (SplittingEndStrategy.RandomLine isAllowedWith endStrategy) {
                val lines = Documents.lineRanges(text, true, offset).drop(1).take(10)
                    .filter { Documents.isNotBlank(it, text) && hasSameBlockAndScope(offset, it.endInclusive, root) }
                    .toList()
                (if (allRandomLineEndings()) lines else listOfNotNull(lines.singleOrRandom(random)))
                    .mapNotNull {
                        offsetsToCutPoint(offset, it.endExclusive, strategy, text, fastForwardNewlines, SplittingEndStrategy.RandomLine)
                    }
                    .let { yieldAll(it) }
            }
            if (SplittingEndStrategy.Immediate isAllowedWith endStrategy) {
                yield(CutPoint(offset, offset, strategy).apply {
                    put(SPLITTING_END_STRATEGY_KEY, SplittingEndStrategy.Immediate)
                    put(SINGLE_LINE_CUT_KEY, true)
                })
            }
            if (SplittingEndStrategy.Block isAllowedWith endStrategy) {
                // On a closing-brace line the block ends before the offset: no cut then.
                val blockEnd = findEnclosingBlockEnd(offset, text, root, random, fastForwardNewlines)
                if (blockEnd != null && blockEnd > offset && Documents.isNotBlank(TextRange(offset, blockEnd), text)) {
                    yield(CutPoint(offset, blockEnd, strategy).apply {
                        put(SPLITTING_END_STRATEGY_KEY, SplittingEndStrategy.Block)
                        put(SINGLE_LINE_CUT_KEY, start.onTheSameLine(advanceBackThroughLineBreaks(endExclusive, text), text))
                    })
                }
            }
        }
    }
}

/**
 * A cut from [start] to the end of the line holding the last character before [endExclusive];
 * null for an empty or reversed range.
 */
internal fun offsetsToCutPoint(
    start: Int,
    endExclusive: Int,
    strategy: SplittingStrategy,
    text: String,
    fastForwardNewlines: Boolean,
    endStrategy: SplittingEndStrategy = SplittingEndStrategy.Block,
): CutPoint? {
    if (start >= endExclusive) return null
    val lineEnd = Documents.getCurrentLineEndExclusive(text, endExclusive - 1, fastForwardNewlines)
    return CutPoint(start, advanceThroughLineBreaksIfEnabled(lineEnd, text, fastForwardNewlines), strategy).apply {
        put(SPLITTING_END_STRATEGY_KEY, endStrategy)
        put(SINGLE_LINE_CUT_KEY, onTheSameLine(start, advanceBackThroughLineBreaks(endExclusive, text), text))
    }
}
