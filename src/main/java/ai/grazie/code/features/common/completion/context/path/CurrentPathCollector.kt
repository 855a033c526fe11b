/*
 * Yields only the queried file itself, tagged "CurrentFile", without checking existence or
 * workspace.
 */
package ai.grazie.code.features.common.completion.context.path

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * The current file itself.
 */
class CurrentPathCollector<Path> : PathCollector<Path> {
    override fun collect(path: Path): Flow<ContextPath<Path>> = flowOf(ContextPath(path, "CurrentFile"))
}
