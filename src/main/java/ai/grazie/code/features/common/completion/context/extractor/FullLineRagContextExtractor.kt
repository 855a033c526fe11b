package ai.grazie.code.features.common.completion.context.extractor

import ai.grazie.code.features.common.completion.context.CollectedContext
import ai.grazie.code.features.common.completion.context.path.ContextPath
import ai.grazie.code.features.common.completion.context.scorer.queryStart
import ai.grazie.code.files.model.DocumentProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Splits each file into chunks of [RAGSettings.chunkSize] lines, leaving out blank ones. Of the
 * current file only the text above the query (the lines ending at the caret) is chunked, and
 * nothing when [RAGSettings.fromTheSameFile] is off.
 */
class FullLineRagContextExtractor<Path, Document>(
    private val settings: RAGSettings,
    private val documentProvider: DocumentProvider<Path, Document>,
) : ContextExtractor<Path> {
    override fun extract(contextPath: ContextPath<Path>, origin: Path, offset: Int): Flow<CollectedContext<Path>> = flow {
        val isOrigin = contextPath.path == origin
        if (isOrigin && !settings.fromTheSameFile) return@flow
        val document = documentProvider.document(contextPath.path) ?: return@flow
        var text = documentProvider.text(document).toString()
        if (isOrigin) text = text.substring(0, queryStart(text, offset, settings.chunkSize))
        text.removeSuffix("\n").lines().chunked(settings.chunkSize) { it.joinToString("\n") }
            .filter { it.isNotBlank() }
            .forEach { emit(CollectedContext(contextPath, it)) }
    }
}
