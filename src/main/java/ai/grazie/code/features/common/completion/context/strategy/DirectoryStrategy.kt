/*
 * Builds a context collection strategy that gets its candidate paths from
 * CurrentDirectoryFilesPathCollector and extracts each file whole with FullFileExtractor. No
 * scorers are configured, so the per-item and batch scorer lists inside ContextCollectionStrategy
 * are both empty, and the result is whatever the single allContextPicker() picker selects.
 */
package ai.grazie.code.features.common.completion.context.strategy

import ai.grazie.code.features.common.completion.context.collector.PathContextCollector
import ai.grazie.code.features.common.completion.context.extractor.FullFileExtractor
import ai.grazie.code.features.common.completion.context.path.CurrentDirectoryFilesPathCollector
import ai.grazie.code.features.common.completion.context.picker.allContextPicker
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.files.model.LanguageSet
import ai.grazie.code.insight.model.WorkspaceProvider

/**
 * workspaceProvider goes both to the path collector and to the strategy, which drops any context
 * whose path has no workspace root before scoring. Exactly one picker is supplied, which satisfies
 * the strategy's non-empty picker check.
 */
fun <Path : Any, Document : Any> directoryStrategy(
    queriedLanguages: LanguageSet,
    languageProvider: LanguageProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    fileSystemProviderRead: FileSystemProvider.Read<Path>,
    workspaceProvider: WorkspaceProvider<Path>,
    documentProvider: DocumentProvider<Path, Document>
) = ContextCollectionStrategy(
    contextCollector = PathContextCollector(
        pathCollector = CurrentDirectoryFilesPathCollector(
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
    workspaceProvider
)
