package ai.grazie.code.features.common.completion.context.path

import kotlinx.coroutines.flow.Flow

/**
 * Finds the paths that may hold context for the file at a path, lazily, the best first.
 */
fun interface PathCollector<Path> {
    fun collect(path: Path): Flow<ContextPath<Path>>
}
