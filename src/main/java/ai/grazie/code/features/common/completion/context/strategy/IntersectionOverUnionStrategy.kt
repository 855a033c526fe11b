/*
 * Builds a strategy that scores whole files with FileLinesIOUContextScorer and keeps the ones
 * chosen by a MetricFilteringSortingPicker over the FileLinesIOUKey metric. Candidate paths come
 * from PathDistancePathCollector, and FullFileExtractor extracts each file whole.
 */
package ai.grazie.code.features.common.completion.context.strategy

import ai.grazie.code.features.common.completion.context.collector.PathContextCollector
import ai.grazie.code.features.common.completion.context.extractor.FullFileExtractor
import ai.grazie.code.features.common.completion.context.path.PathDistancePathCollector
import ai.grazie.code.features.common.completion.context.picker.MetricFilteringSortingPicker
import ai.grazie.code.features.common.completion.context.scorer.FileLinesIOUContextScorer
import ai.grazie.code.features.common.completion.context.scorer.FileLinesIOUKey
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.files.model.LanguageSet
import ai.grazie.code.insight.model.WorkspaceProvider

/**
 * threshold and preSortLimit default to 1e-3 and 50 and are passed by position as the picker's
 * second and third arguments. Both are nullable, so callers may pass null. The single picker
 * satisfies the strategy's non-empty picker check.
 */
fun <Path : Any, Document : Any> intersectionOverUnionStrategy(
    queriedLanguages: LanguageSet,
    languageProvider: LanguageProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    fileSystemProviderRead: FileSystemProvider.Read<Path>,
    workspaceProvider: WorkspaceProvider<Path>,
    documentProvider: DocumentProvider<Path, Document>,
    threshold: Double? = 1e-3,
    preSortLimit: Int? = 50,
) = ContextCollectionStrategy(
    contextCollector = PathContextCollector(
        pathCollector = PathDistancePathCollector(
            queriedLanguages,
            languageProvider,
            fileSystemProviderSelect,
            fileSystemProviderRead,
            workspaceProvider
        ),
        contextExtractor = FullFileExtractor(documentProvider)
    ),
    scorers = listOf(FileLinesIOUContextScorer(documentProvider)),
    pickers = listOf(MetricFilteringSortingPicker(FileLinesIOUKey, threshold, preSortLimit)),
    workspaceProvider
)
