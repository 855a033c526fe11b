/*
 * Produces line-beginning cut points for a Kotlin file. Only the root node is handled: for every
 * line range of the text, the start of the range after trimStart is passed to the inherited
 * allAvailableCuts with SplittingStrategy.LineBeginning.
 */
package ai.grazie.code.features.kotlin.completion.splitting

import ai.grazie.code.features.common.cli.completion.splitting.CutPoint
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy
import ai.grazie.code.features.common.cli.completion.splitting.SplittingStrategy
import ai.grazie.code.features.common.trimStart
import ai.grazie.code.files.model.Documents
import ai.grazie.code.insight.psi.isRoot
import fleet.com.jetbrains.lang.parsing.builder.Node
import kotlin.random.Random

internal class KotlinLineBeginningSplitter(
    text: String,
    random: Random,
    fastForwardNewlines: Boolean,
    endStrategy: SplittingEndStrategy = SplittingEndStrategy.All
) : KotlinSubSplitter(text, random, fastForwardNewlines, endStrategy) {
    override val cutPoints: MutableList<CutPoint> = mutableListOf()

    override fun processNode(node: Node) {
        // Non-root nodes are ignored, so cuts are collected once per root rather than once per
        // visited node.
        if (!node.isRoot()) return
        processRootNode(node)
    }

    private fun processRootNode(root: Node) {
        cutPoints += Documents.lineRanges(text = text, true)
            .map { trimStart(it, text).start }
            .flatMap { offset ->
                allAvailableCuts(
                    root = root,
                    strategy = SplittingStrategy.LineBeginning,
                    offset = offset
                )
            }
    }
}
