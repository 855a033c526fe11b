/*
 * Wraps a file's whole text as a single context, ignoring the completion origin and offset, so the
 * current file comes out whole like any other file.
 */
package ai.grazie.code.features.common.completion.context.extractor

import ai.grazie.code.features.common.completion.context.CollectedContext
import ai.grazie.code.features.common.completion.context.path.ContextPath
import ai.grazie.code.files.model.DocumentProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The whole text of each file; a path with no document gives nothing.
 */
class FullFileExtractor<Path, Document>(private val documentProvider: DocumentProvider<Path, Document>) : ContextExtractor<Path> {
    override fun extract(contextPath: ContextPath<Path>, origin: Path, offset: Int): Flow<CollectedContext<Path>> = flow {
        // A path with no document ends the flow empty instead of failing.
        val document = documentProvider.document(contextPath.path) ?: return@flow
        emit(CollectedContext(contextPath, documentProvider.text(document).toString()))
    }
}
