package ai.grazie.code.features.common.completion.context.path

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Runs the collectors in priority order and skips a path that an earlier one already gave.
 */
class AggregatedPathCollector<Path>(private val collectors: List<PathCollector<Path>>) : PathCollector<Path> {
    override fun collect(path: Path): Flow<ContextPath<Path>> = flow {
        val seen = HashSet<Path>()
        for (collector in collectors) {
            collector.collect(path).collect { if (seen.add(it.path)) emit(it) }
        }
    }
}
