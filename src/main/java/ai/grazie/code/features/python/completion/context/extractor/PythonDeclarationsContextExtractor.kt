package ai.grazie.code.features.python.completion.context.extractor

import ai.grazie.code.features.common.completion.context.CollectedContext
import ai.grazie.code.features.common.completion.context.extractor.ContextExtractor
import ai.grazie.code.features.common.completion.context.path.ContextPath
import ai.grazie.code.features.python.completion.context.providers.PythonDeclarationsProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList

/**
 * One context per file: its declarations, each on its own line with its members after it. The
 * texts keep their indentation, so the result reads as the file's skeleton. A file without
 * declarations gives nothing.
 */
class PythonDeclarationsContextExtractor<Path>(
    private val declarationsProvider: PythonDeclarationsProvider<Path>,
    private val declarationOptions: PythonDeclarationsProvider.DeclarationOptions,
) : ContextExtractor<Path> {
    override fun extract(contextPath: ContextPath<Path>, origin: Path, offset: Int): Flow<CollectedContext<Path>> = flow {
        val lines = mutableListOf<String>()
        fun render(declaration: PythonDeclarationsProvider.Declaration) {
            lines += declaration.text
            declaration.children.forEach(::render)
        }
        declarationsProvider.collectDeclarations(contextPath.path, declarationOptions).toList().forEach(::render)
        if (lines.isNotEmpty()) emit(CollectedContext(contextPath, lines.joinToString("\n")))
    }
}
