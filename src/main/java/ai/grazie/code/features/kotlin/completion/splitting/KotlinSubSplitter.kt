/*
 * Collects candidate cut points for Kotlin completion splitting from a parsed syntax tree.
 * Subclasses implement processNode and call allAvailableCuts, which lazily yields cuts in a fixed
 * order: current line end, random later line ends, an empty cut at the offset, then the enclosing
 * block end. Each kind is produced only when the configured endStrategy permits it through
 * isAllowedWith. The text, random source and newline fast-forward flag are shared by every helper
 * and passed on to offsetsToCutPoint and findEnclosingBlockEnd.
 */
package ai.grazie.code.features.kotlin.completion.splitting

import ai.grazie.code.features.common.containingLineIsNotBlank
import ai.grazie.code.features.common.cli.completion.splitting.CutPoint
import ai.grazie.code.features.common.cli.completion.splitting.CutPointCollector
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy
import ai.grazie.code.features.common.cli.completion.splitting.SplittingStrategy
import ai.grazie.code.features.common.cli.completion.splitting.SINGLE_LINE_CUT_KEY
import ai.grazie.code.features.common.cli.completion.splitting.SPLITTING_END_STRATEGY_KEY
import ai.grazie.code.features.common.cli.completion.splitting.SUFFIX_STARTS_IN_THE_CHILD_SCOPE_KEY
import ai.grazie.code.features.common.cli.completion.splitting.advanceBackThroughLineBreaks
import ai.grazie.code.features.common.cli.completion.splitting.allRandomLineEndings
import ai.grazie.code.features.common.cli.completion.splitting.onTheSameLine
import ai.grazie.code.features.common.cli.completion.splitting.singleOrRandom
import ai.grazie.code.files.model.Documents
import ai.grazie.text.TextRange

import fleet.com.jetbrains.lang.parsing.builder.Node

import kotlin.random.Random

/**
 * The constructor values stay fixed for an instance; endStrategy is private and is read only
 * through the isAllowedWith checks below.
 */
abstract class KotlinSubSplitter(
    protected val text: String,
    protected val random: Random,
    protected val fastForwardNewlines: Boolean,
    private val endStrategy: SplittingEndStrategy
) : CutPointCollector {
    /**
     * Implemented by subclasses to inspect one syntax node; cut production goes through
     * allAvailableCuts.
     */
    abstract fun processNode(node: Node)

    protected fun allAvailableCuts(root: Node, strategy: SplittingStrategy, offset: Int): Sequence<CutPoint> {
        // no cuts at all when the line holding the offset is blank
        if (!text.containingLineIsNotBlank(offset)) return emptySequence()
        // The sequence is lazy, so a caller that takes only the first cut never computes the
        // random line list or the enclosing block end.
        return sequence {
            yieldCurrentLineEndRange(strategy, root, offset)
            yieldRandomLineEndRanges(strategy, root, offset)
            yieldImmediateEndRange(strategy, offset)
            yieldBlockEndRange(strategy, root, offset)
        }
    }

    private suspend fun SequenceScope<CutPoint>.yieldCurrentLineEndRange(
        strategy: SplittingStrategy,
        root: Node,
        offset: Int
    ) {
        if (SplittingEndStrategy.CurrentLine isAllowedWith endStrategy) {
            // The range starts at the offset, not the line start, so for offset 4 in "val x = 1"
            // only "x = 1" and onward is covered.
            val lineRange = TextRange(offset, Documents.getCurrentLineEndExclusive(text, offset, fastForwardNewlines))
            if (Documents.isNotBlank(lineRange, text)) {
                // offsetsToCutPoint may return null, in which case this strategy contributes
                // nothing.
                offsetsToCutPoint(
                    lineRange.start, lineRange.endExclusive,
                    strategy,
                    SplittingEndStrategy.CurrentLine,
                    root,
                    text,
                    random,
                    fastForwardNewlines
                )?.let { yield(it) }
            }
        }
    }

    private suspend fun SequenceScope<CutPoint>.yieldRandomLineEndRanges(
        strategy: SplittingStrategy,
        root: Node,
        offset: Int,
        limit: Int = 10
    ) {
        if (SplittingEndStrategy.RandomLine isAllowedWith endStrategy) {
            // At most ten lines after the containing one are considered, and a line is kept only
            // if it is not blank and its end shares block and scope with the offset, so the cut
            // cannot leave the current block.
            val lineRanges = Documents.lineRanges(text, true, offset)
                // skip the containing line since it is handled by [yieldCurrentLineEndRange]
                .drop(1)
                .take(limit)
                .filter {
                    Documents.isNotBlank(it, text)
                            && hasSameBlockAndScope(offset, it.endInclusive, root)
                }.toList()
            (if (allRandomLineEndings()) lineRanges
            else listOfNotNull(singleOrRandom(lineRanges, random))
                    ).mapNotNull {
                // Every cut here starts at the offset and ends at a later line end, so it spans
                // the rest of the current line plus whole lines; allRandomLineEndings decides
                // between all candidates and one picked by singleOrRandom.
                offsetsToCutPoint(
                    offset, it.endExclusive,
                    strategy,
                    SplittingEndStrategy.RandomLine,
                    root,
                    text,
                    random,
                    fastForwardNewlines
                )
            }.let { yieldAll(it) }
        }
    }

    // yield an empty cut point right at the offset
    private suspend fun SequenceScope<CutPoint>.yieldImmediateEndRange(
        strategy: SplittingStrategy,
        offset: Int
    ) {
        if (SplittingEndStrategy.Immediate isAllowedWith endStrategy) {
            yield(
                CutPoint(offset, offset, strategy).apply {
                    // An empty cut cannot reach a child scope or another line, so both flags below
                    // are fixed rather than computed.
                    put(SPLITTING_END_STRATEGY_KEY, SplittingEndStrategy.Immediate)
                    put(SUFFIX_STARTS_IN_THE_CHILD_SCOPE_KEY, false)
                    put(SINGLE_LINE_CUT_KEY, true)
                }
            )
        }
    }

    // cut from the offset to the end of the enclosing block
    private suspend fun SequenceScope<CutPoint>.yieldBlockEndRange(
        strategy: SplittingStrategy,
        root: Node,
        offset: Int
    ) {
        if (SplittingEndStrategy.Block isAllowedWith endStrategy) {
            val enclosingBlockEnd =
                findEnclosingBlockEnd(offset, text, root, random, fastForwardNewlines)
            // A null end means no enclosing block was found and no block cut is made.
            if (enclosingBlockEnd != null) {
                val scopeRange = TextRange(offset, enclosingBlockEnd)
                if (Documents.isNotBlank(scopeRange, text)) {
                    yield(
                        CutPoint(scopeRange.start, scopeRange.endExclusive, strategy).apply {
                            put(SPLITTING_END_STRATEGY_KEY, SplittingEndStrategy.Block)
                            put(
                                SUFFIX_STARTS_IN_THE_CHILD_SCOPE_KEY,
                                suffixStartsInTheChildScope(this, text, root)
                            )
                            // Trailing line breaks are stepped over first, so a block whose end
                            // falls just after a newline still counts as a single-line cut when it
                            // starts on that line.
                            put(
                                SINGLE_LINE_CUT_KEY,
                                start.onTheSameLine(
                                    endExclusive.advanceBackThroughLineBreaks(text),
                                    text
                                )
                            )
                        }
                    )
                }
            }
        }
    }
}
