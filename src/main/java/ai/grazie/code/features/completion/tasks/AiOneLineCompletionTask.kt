package ai.grazie.code.features.completion.tasks

import ai.grazie.code.features.common.completion.context.collector.PathContextCollector
import ai.grazie.code.features.common.completion.context.extractor.FullLineRagContextExtractor
import ai.grazie.code.features.common.completion.context.extractor.RAGSettings
import ai.grazie.code.features.common.completion.context.path.AggregatedPathCollector
import ai.grazie.code.features.common.completion.context.path.ContextPath
import ai.grazie.code.features.common.completion.context.path.CurrentPathCollector
import ai.grazie.code.features.common.completion.context.path.PathCollector
import ai.grazie.code.features.common.completion.context.picker.MetricFilteringSortingPicker
import ai.grazie.code.features.common.completion.context.scorer.FullLineRagContextScorer
import ai.grazie.code.features.common.completion.context.scorer.FullLineRagKey
import ai.grazie.code.features.common.completion.context.strategy.ContextCollectionStrategy
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.insight.model.WorkspaceProvider
import ai.grazie.model.nlp.encoder.TextEncoder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Context collection for AI one-line completion in one [language]: chunks of the current file
 * above the caret and of the files of that language in the current directory and the directories
 * above it, up to the workspace root, ranked by token similarity to the lines before the caret.
 * Run it through [strategy].
 */
abstract class AiOneLineCompletionTask<Path, Document>(
    language: Language,
    documentProvider: DocumentProvider<Path, Document>,
    workspaceProvider: WorkspaceProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    encoder: TextEncoder,
    settings: RAGSettings = RAGSettings(),
) {
    val strategy: ContextCollectionStrategy<Path> = ContextCollectionStrategy(
        contextCollector = PathContextCollector(
            pathCollector = AggregatedPathCollector(
                listOf(CurrentPathCollector(), EnclosingDirectoriesPathCollector(language, fileSystemProviderSelect, workspaceProvider))
            ),
            contextExtractor = FullLineRagContextExtractor(settings, documentProvider)
        ),
        scorers = listOf(FullLineRagContextScorer(documentProvider, encoder, settings.chunkSize)),
        pickers = listOf(
            MetricFilteringSortingPicker(
                key = FullLineRagKey,
                threshold = settings.chunksFilterThreshold,
                heapLimit = settings.maxChunksToRetrieve,
                selectLimit = settings.maxChunksNumber
            )
        ),
        workspaceProvider = workspaceProvider
    )
}

/**
 * The other files named as of [language] in the current directory, then in each directory above
 * it while that stays in the workspace.
 */
private class EnclosingDirectoriesPathCollector<Path>(
    private val language: Language,
    private val fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    private val workspaceProvider: WorkspaceProvider<Path>,
) : PathCollector<Path> {
    override fun collect(path: Path): Flow<ContextPath<Path>> = flow {
        var directory = fileSystemProviderSelect.parent(path)
        while (directory != null && workspaceProvider.findWorkspaceRoot(directory) != null) {
            fileSystemProviderSelect.children(directory).collect { child ->
                if (child != path && Language.byFileName(fileSystemProviderSelect.name(child)) == language) emit(ContextPath(child, "EnclosingDirectories"))
            }
            directory = fileSystemProviderSelect.parent(directory)
        }
    }
}
