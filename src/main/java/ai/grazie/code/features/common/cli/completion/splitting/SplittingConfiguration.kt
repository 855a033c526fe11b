package ai.grazie.code.features.common.cli.completion.splitting

import kotlin.random.Random

/**
 * Where a cut starts.
 */
enum class SplittingStrategy {
    BlockBeginning,
    LineBeginning,
    MiddleOfLine,
    MiddleOfToken,
}

/**
 * Where a cut ends: [All] allows every other end strategy.
 */
enum class SplittingEndStrategy {
    All,
    CurrentLine,
    RandomLine,
    Immediate,
    Block;

    infix fun isAllowedWith(configured: SplittingEndStrategy): Boolean = configured == All || configured == this
}

sealed interface SplittingConfiguration {
    /**
     * Options for cutting one file: the start strategies, the random source, whether cuts take in the
     * following line breaks, and the allowed end strategy.
     */
    data class File(
        val strategies: List<SplittingStrategy>,
        val random: Random,
        val fastForwardNewlines: Boolean = false,
        val endStrategy: SplittingEndStrategy = SplittingEndStrategy.All,
    ) : SplittingConfiguration
}
