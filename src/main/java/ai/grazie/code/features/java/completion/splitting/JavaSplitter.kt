/*
 * Serves as the Java entry point for splitting. It parses the text once, builds one sub-splitter
 * per configured strategy, and hands each node from root.descendants() to every sub-splitter in
 * strategy order. After the walk, it concatenates each splitter's splitterCutPoints in that same
 * order and drops the cuts that isExcludedCut rejects. Any strategy without a Java splitter raises
 * IllegalArgumentException.
 */
package ai.grazie.code.features.java.completion.splitting

import ai.grazie.code.features.common.cli.completion.splitting.CutPoint
import ai.grazie.code.features.common.cli.completion.splitting.SplittingConfiguration
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy
import ai.grazie.code.features.common.cli.completion.splitting.SplittingStrategy
import ai.grazie.code.features.common.cli.completion.splitting.TextSplitter
import ai.grazie.code.features.java.JavaPsiParser
import ai.grazie.code.insight.psi.descendants
import ai.grazie.code.insight.psi.isExcludedCut

import fleet.com.jetbrains.lang.parsing.builder.parse

import org.jetbrains.annotations.VisibleForTesting

object JavaSplitter : TextSplitter {
    @VisibleForTesting
    override fun createAllCuts(text: String, configuration: SplittingConfiguration.File): List<CutPoint> {
        val root = parse(JavaPsiParser(), text)
        val splitters = configuration.strategies.map {
            when (it) {
                SplittingStrategy.BlockBeginning -> {
                    // The block-beginning splitter is built without an end strategy, so a
                    // configuration with any other end strategy fails here with
                    // IllegalArgumentException instead of being silently ignored.
                    require(configuration.endStrategy == SplittingEndStrategy.All)
                    // The splitter takes no end strategy; it always uses All.
                    JavaBlockBeginningSplitter(
                        text,
                        configuration.random,
                        configuration.fastForwardNewlines,
                    )
                }
                SplittingStrategy.LineBeginning -> JavaLineBeginningSplitter(
                    text,
                    configuration.random,
                    configuration.fastForwardNewlines,
                    endStrategy = configuration.endStrategy,
                )
                SplittingStrategy.MiddleOfLine -> JavaMiddleOfLineSplitter(
                    text,
                    configuration.random,
                    configuration.fastForwardNewlines,
                    endStrategy = configuration.endStrategy,
                )
                SplittingStrategy.MiddleOfToken -> JavaMiddleOfTokenSplitter(
                    text,
                    configuration.random,
                    configuration.fastForwardNewlines,
                    endStrategy = configuration.endStrategy,
                )
                else -> throw IllegalArgumentException("Unsupported splitting strategy: $it")
            }
        }
        // Every node is handed to every splitter before any cut point is read, because the
        // sub-splitters fill their lists only while processNode runs.
        root.descendants()
            .forEach { node ->
                splitters.forEach { splitter -> splitter.processNode(node) }
            }

        // The exclusion filter runs over the concatenated results. Identical cuts found by
        // different strategies are not merged, so they all stay in the list.
        return splitters
            .asSequence()
            .flatMap { splitter -> splitter.splitterCutPoints() }
            .filterNot { cut -> text.isExcludedCut(cut) }
            .toList()
    }
}
