/*
 * Turns Kotlin source text into a list of completion cut points. createAllCuts parses the text
 * once and builds one sub-splitter per configured strategy. It then hands every descendant of the
 * parse root to each splitter in turn, and the splitters collect cuts as a side effect. The
 * collected cuts are concatenated in strategy order and filtered against the configuration, the
 * end strategy and the text bounds.
 */
package ai.grazie.code.features.kotlin.completion.splitting

import ai.grazie.code.features.common.cli.completion.splitting.CutPoint
import ai.grazie.code.features.common.cli.completion.splitting.SplittingConfiguration
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy
import ai.grazie.code.features.common.cli.completion.splitting.SplittingStrategy
import ai.grazie.code.features.common.cli.completion.splitting.TextSplitter
import ai.grazie.code.insight.psi.descendants
import fleet.com.jetbrains.lang.parsing.builder.parse
import fleet.org.jetbrains.kotlin.KotlinPsiParser

import org.jetbrains.annotations.VisibleForTesting

object KotlinSplitter: TextSplitter {

    @VisibleForTesting
    override fun createAllCuts(text: String, configuration: SplittingConfiguration.File): List<CutPoint> {
        val root = parse(KotlinPsiParser(), text)
        // Splitters follow the order of configuration.strategies. A strategy listed twice gets two
        // splitters and so produces duplicate cuts. An unsupported strategy throws
        // IllegalArgumentException.
        val splitters = configuration.strategies.map {
            when (it) {
                SplittingStrategy.MiddleOfToken -> KotlinMiddleOfTokenSplitter(
                    text,
                    configuration.random,
                    configuration.fastForwardNewlines,
                    configuration.endStrategy
                )
                SplittingStrategy.BlockBeginning -> {
                    // Block-beginning splitting is built without an end strategy and accepts only
                    // All. Any other end strategy throws IllegalArgumentException here, before any
                    // node is processed.
                    require(configuration.endStrategy == SplittingEndStrategy.All)
                    KotlinBlockBeginningSplitter(
                        text,
                        configuration.random,
                        configuration.fastForwardNewlines
                    )
                }
                SplittingStrategy.LineBeginning -> KotlinLineBeginningSplitter(
                    text,
                    configuration.random,
                    configuration.fastForwardNewlines,
                    configuration.endStrategy
                )
                SplittingStrategy.MiddleOfLine -> KotlinMiddleOfLineSplitter(
                    text,
                    configuration.random,
                    configuration.fastForwardNewlines,
                    configuration.endStrategy
                )
                else -> throw IllegalArgumentException("Unsupported splitting strategy: $it")
            }
        }
        // Each node is shown to every splitter before the next node, so all splitters see the same
        // node order.
        root.descendants().forEach { node ->
            splitters.forEach { it.processNode(node) }
        }
        // Filtering runs only after every node has been processed, because cutPoints is complete
        // only then. Cuts that are empty or lie outside the text are dropped last.
        return splitters.asSequence()
            .flatMap(KotlinSubSplitter::cutPoints)
            .filter { it.isAllowed(configuration) }
            .filter { it.fitsEndStrategy(configuration) }
            .filterNot { it.isEmptyOrOutside(text) }
            .toList()
    }
}
