package ai.grazie.code.features.common.completion.context.extractor

import ai.grazie.code.features.common.completion.context.CollectedContext
import ai.grazie.code.features.common.completion.context.path.ContextPath
import kotlinx.coroutines.flow.Flow

/**
 * Turns one path into zero or more contexts. [origin] and [offset] locate the completion, so the
 * current file can be treated apart.
 */
fun interface ContextExtractor<Path> {
    fun extract(contextPath: ContextPath<Path>, origin: Path, offset: Int): Flow<CollectedContext<Path>>
}
