package ai.grazie.code.features.common.completion.context.collector

import ai.grazie.code.features.common.completion.context.CollectedContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Produces the contexts for a completion point lazily, one by one.
 */
fun interface ContextCollector<Path> {
    fun collect(path: Path, offset: Int): Flow<CollectedContext<Path>>
}

/** The contexts for the completion at [offset] in [path]. */
fun <Path> ContextCollector<Path>.contexts(path: Path, offset: Int): Flow<CollectedContext<Path>> = collect(path, offset)

/** A collector that finds nothing. */
fun <Path> emptyContextCollector(): ContextCollector<Path> = ContextCollector { _, _ -> emptyFlow() }
