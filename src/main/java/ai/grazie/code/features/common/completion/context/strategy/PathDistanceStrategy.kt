/*
 * Builds a strategy that takes candidate paths from PathDistancePathCollector, extracts each file
 * whole with FullFileExtractor and applies no scoring, so selection is left to the single
 * allContextPicker() picker.
 */
package ai.grazie.code.features.common.completion.context.strategy

import ai.grazie.code.features.common.completion.context.collector.PathContextCollector
import ai.grazie.code.features.common.completion.context.extractor.FullFileExtractor
import ai.grazie.code.features.common.completion.context.path.PathDistancePathCollector
import ai.grazie.code.features.common.completion.context.picker.allContextPicker
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.files.model.LanguageSet
import ai.grazie.code.insight.model.WorkspaceProvider

/**
 * It uses the same collector and extractor as intersectionOverUnionStrategy but passes no scorers.
 * Contexts still go through the strategy's workspace-root filter, the preScoreLimit cap and the
 * timeout before they reach the picker.
 */
fun <Path : Any, Document : Any> pathDistanceStrategy(
    queriedLanguages: LanguageSet,
    languageProvider: LanguageProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    fileSystemProviderRead: FileSystemProvider.Read<Path>,
    workspaceProvider: WorkspaceProvider<Path>,
    documentProvider: DocumentProvider<Path, Document>
) = ContextCollectionStrategy<Path>(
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
    scorers = emptyList(),
    pickers = listOf(allContextPicker()),
    workspaceProvider = workspaceProvider
)
