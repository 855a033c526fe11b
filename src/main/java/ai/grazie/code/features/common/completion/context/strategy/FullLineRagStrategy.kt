/*
 * Builds a retrieval strategy that gathers candidate files from up to three path collectors, cuts
 * them into contexts with FullLineRagContextExtractor, scores them with FullLineRagContextScorer
 * and selects through one MetricFilteringSortingPicker keyed by FullLineRagKey. Every tuning value
 * comes from the RAGSettings argument, so one settings instance controls extraction, scoring and
 * selection together.
 */
package ai.grazie.code.features.common.completion.context.strategy

import ai.grazie.code.activity.model.EditorActivityProvider
import ai.grazie.code.features.common.completion.context.collector.PathContextCollector
import ai.grazie.code.features.common.completion.context.extractor.FullLineRagContextExtractor
import ai.grazie.code.features.common.completion.context.extractor.RAGSettings
import ai.grazie.code.features.common.completion.context.path.AggregatedPathCollector
import ai.grazie.code.features.common.completion.context.path.CurrentPathCollector
import ai.grazie.code.features.common.completion.context.path.PathDistancePathCollector
import ai.grazie.code.features.common.completion.context.path.RecentFilesPathCollector
import ai.grazie.code.features.common.completion.context.picker.MetricFilteringSortingPicker
import ai.grazie.code.features.common.completion.context.scorer.FullLineRagContextScorer
import ai.grazie.code.features.common.completion.context.scorer.FullLineRagKey
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.files.model.LanguageSet
import ai.grazie.code.insight.model.WorkspaceProvider
import ai.grazie.model.nlp.encoder.TextEncoder

/**
 * listOfNotNull removes the CurrentPathCollector when settings.fromTheSameFile is false, which
 * leaves two collectors; otherwise three are aggregated in the listed order. The scorer runs in
 * the per-item or the batch stage of ContextCollectionStrategy, depending on whether it implements
 * PerItemContextScorer. The picker takes settings.chunksFilterThreshold as its threshold,
 * settings.maxChunksToRetrieve as heapLimit and settings.maxChunksNumber as selectLimit, and
 * settings.chunkSize is also passed to the scorer.
 */
fun <Path : Any, Document : Any> fullLineRagStrategy(
    settings: RAGSettings,
    queriedLanguages: LanguageSet,
    languageProvider: LanguageProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    fileSystemProviderRead: FileSystemProvider.Read<Path>,
    workspaceProvider: WorkspaceProvider<Path>,
    editorActivityProvider: EditorActivityProvider<Path>,
    documentProvider: DocumentProvider<Path, Document>,
    textEncoder: TextEncoder,
) = ContextCollectionStrategy<Path>(
    contextCollector = PathContextCollector(
        pathCollector = AggregatedPathCollector(
            listOfNotNull(
                // highest priority: the same file
                CurrentPathCollector<Path>().takeIf { settings.fromTheSameFile },
                // recently used files
                RecentFilesPathCollector<Path>(
                    queriedLanguages,
                    languageProvider,
                    workspaceProvider,
                    editorActivityProvider,
                    fileSystemProviderRead
                ),
                // files in the same directory -> parent directories
                PathDistancePathCollector<Path>(
                    queriedLanguages,
                    languageProvider,
                    fileSystemProviderSelect,
                    fileSystemProviderRead,
                    workspaceProvider
                )
            )
        ),
        contextExtractor = FullLineRagContextExtractor(settings, documentProvider)
    ),
    scorers = listOf(FullLineRagContextScorer(documentProvider, textEncoder, settings.chunkSize)),
    pickers = listOf(
        MetricFilteringSortingPicker(
            key = FullLineRagKey,
            threshold = settings.chunksFilterThreshold,
            heapLimit = settings.maxChunksToRetrieve,
            selectLimit = settings.maxChunksNumber
        )
    ),
    workspaceProvider
)
