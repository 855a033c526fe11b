package ai.grazie.code.features.common.completion.context.collector

import ai.grazie.code.features.common.completion.context.CollectedContext
import ai.grazie.code.features.common.completion.context.extractor.ContextExtractor
import ai.grazie.code.features.common.completion.context.path.PathCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Extracts contexts from each path of [pathCollector] in order, lazily, so that a limit or a
 * timeout downstream stops the walk.
 */
class PathContextCollector<Path>(
    private val pathCollector: PathCollector<Path>,
    private val contextExtractor: ContextExtractor<Path>,
) : ContextCollector<Path> {
    override fun collect(path: Path, offset: Int): Flow<CollectedContext<Path>> = flow {
        pathCollector.collect(path).collect { emitAll(contextExtractor.extract(it, path, offset)) }
    }
}
