/*
 * Collects a cut point candidate at the first non-whitespace character of every line of a Java
 * file. Only the root node passed to processNode triggers any work: the whole text is split into
 * lines, each line start is moved past its leading whitespace, and the inherited allAvailableCuts
 * turns each such offset into cut points that accumulate in cutPoints.
 */
package ai.grazie.code.features.java.completion.splitting

import ai.grazie.code.features.common.cli.completion.splitting.CutPoint
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy
import ai.grazie.code.features.common.cli.completion.splitting.SplittingStrategy
import ai.grazie.code.features.common.trimStart
import ai.grazie.code.files.model.lineRanges
import ai.grazie.code.insight.psi.isRoot

import fleet.com.jetbrains.lang.parsing.builder.Node

import kotlin.random.Random

class JavaLineBeginningSplitter(
    text: String,
    random: Random,
    fastForwardNewlines: Boolean,
    emptyMiddleFraction: Int = 5,
    endStrategy: SplittingEndStrategy = SplittingEndStrategy.All,
) : JavaSubSplitter(text, random, fastForwardNewlines, emptyMiddleFraction, endStrategy) {
    override val cutPoints = mutableListOf<CutPoint>()

    override fun processNode(node: Node) {
        if (isRoot(node)) {
            processRootNode(node)
        }
    }

    private fun processRootNode(root: Node) {
        // Line ranges keep their line ends. For a line "    int x;", trimStart moves the offset
        // four characters past the line start, onto the i.
        lineRanges(text, withLineEnds = true)
            .map { lineRange -> trimStart(lineRange, text).start }
            .flatMap { lineBeginningOffset -> allAvailableCuts(root, SplittingStrategy.LineBeginning, lineBeginningOffset) }
            .forEach(cutPoints::add)
    }
}
