package ai.grazie.code.features.hcl.completion

import ai.grazie.code.features.common.completion.context.CollectedContext
import ai.grazie.code.features.common.completion.context.extractor.ContextExtractor
import ai.grazie.code.features.common.completion.context.path.ContextPath
import ai.grazie.code.features.hcl.completion.providers.HclVariablesProvider
import ai.grazie.code.files.model.DocumentProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * One context per file holding its `variable` and `locals` blocks, separated by blank lines;
 * nothing for a file without them or without a document.
 */
class HclVariablesAndLocalsExtractor<Path, Document>(
    private val documentProvider: DocumentProvider<Path, Document>,
    private val variablesProvider: HclVariablesProvider<Path>,
) : ContextExtractor<Path> {
    override fun extract(contextPath: ContextPath<Path>, origin: Path, offset: Int): Flow<CollectedContext<Path>> = flow {
        if (documentProvider.document(contextPath.path) == null) return@flow
        val blocks = variablesProvider.variablesAndLocals(contextPath.path)
        if (blocks.isNotEmpty()) emit(CollectedContext(contextPath, blocks.joinToString("\n\n")))
    }
}
