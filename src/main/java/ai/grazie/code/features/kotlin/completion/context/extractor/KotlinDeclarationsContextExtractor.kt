package ai.grazie.code.features.kotlin.completion.context.extractor

import ai.grazie.code.features.common.completion.context.CollectedContext
import ai.grazie.code.features.common.completion.context.extractor.ContextExtractor
import ai.grazie.code.features.common.completion.context.path.ContextPath
import ai.grazie.code.features.kotlin.completion.context.providers.KotlinDeclarationsProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * One context per file: its declarations as [declarationsProvider] gives them with [options]
 * (by default the public ones, without bodies); nothing when there are none.
 */
class KotlinDeclarationsContextExtractor<Path>(
    private val declarationsProvider: KotlinDeclarationsProvider<Path>,
    private val options: KotlinDeclarationsProvider.DeclarationOptions = KotlinDeclarationsProvider.DeclarationOptions(),
) : ContextExtractor<Path> {
    override fun extract(contextPath: ContextPath<Path>, origin: Path, offset: Int): Flow<CollectedContext<Path>> = flow {
        val text = declarationsProvider.collectDeclarations(contextPath.path, options)
        if (text.isNotBlank()) emit(CollectedContext(contextPath, text))
    }
}
