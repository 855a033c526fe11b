package ai.grazie.code.features.common.completion.context.scorer

import ai.grazie.code.features.common.completion.context.CollectedContext
import ai.grazie.code.features.common.completion.context.path.ContextPath
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Names one metric in [CollectedContext.metrics]. */
interface MetricKey {
    val name: String
}

/**
 * Scores the whole batch of collected contexts against the current file ([origin]).
 */
interface ContextScorer<Path> {
    suspend fun score(contexts: List<CollectedContext<Path>>, origin: ContextPath<Path>, offset: Int): List<CollectedContext<Path>>
}

/**
 * Scores each context on its own, as it streams in.
 */
interface PerItemContextScorer<Path> : ContextScorer<Path> {
    suspend fun score(context: CollectedContext<Path>, origin: ContextPath<Path>, offset: Int): CollectedContext<Path>

    override suspend fun score(contexts: List<CollectedContext<Path>>, origin: ContextPath<Path>, offset: Int): List<CollectedContext<Path>> =
        contexts.map { score(it, origin, offset) }
}

/** Runs [scorers] in order over each context of the flow. */
fun <Path> score(
    contexts: Flow<CollectedContext<Path>>,
    scorers: List<PerItemContextScorer<Path>>,
    origin: ContextPath<Path>,
    offset: Int,
): Flow<CollectedContext<Path>> = contexts.map { context -> scorers.fold(context) { scored, scorer -> scorer.score(scored, origin, offset) } }

/** Runs [scorers] in order over the whole list. */
suspend fun <Path> List<CollectedContext<Path>>.score(
    scorers: List<ContextScorer<Path>>,
    origin: ContextPath<Path>,
    offset: Int,
): List<CollectedContext<Path>> = scorers.fold(this) { scored, scorer -> scorer.score(scored, origin, offset) }
