package ai.grazie.code.features.common.completion.context.strategy

import ai.grazie.code.features.common.completion.context.CollectedContext
import kotlin.time.Duration

/**
 * A named strategy whose limits are fixed when it is built.
 */
interface LegacyContextCollectionStrategy<Path> {
    val name: String
    val description: String

    suspend fun collectContext(path: Path, offset: Int): List<CollectedContext<Path>>
}

/**
 * Runs [strategy] with the given [preScoreLimit] and [preScoreTimeout].
 */
class LegacyContextCollectionStrategyDelegate<Path>(
    override val name: String,
    override val description: String,
    private val strategy: ContextCollectionStrategy<Path>,
    private val preScoreLimit: Int,
    private val preScoreTimeout: Duration,
) : LegacyContextCollectionStrategy<Path> {
    override suspend fun collectContext(path: Path, offset: Int): List<CollectedContext<Path>> =
        strategy.collectContext(path, offset, preScoreLimit, preScoreTimeout)
}
