/*
 * Assembles the strategy that gathers Python declarations from imported modules and packages as
 * completion context. PythonImportsPathCollector resolves imports to paths, caching lookups per
 * imported qualified name. The declarations extractor turns those paths into context items,
 * FileLinesIOUContextScorer scores them, and MetricFilteringSortingPicker filters and sorts them
 * by FileLinesIOUKey. The legacy variant wraps this same strategy with an id, a description and
 * pre-scoring bounds.
 */
package ai.grazie.code.features.python.completion.context.strategy

import ai.grazie.code.features.common.completion.context.collector.PathContextCollector
import ai.grazie.code.features.common.completion.context.picker.MetricFilteringSortingPicker
import ai.grazie.code.features.common.completion.context.scorer.FileLinesIOUContextScorer
import ai.grazie.code.features.common.completion.context.scorer.FileLinesIOUKey
import ai.grazie.code.features.common.completion.context.strategy.ContextCollectionStrategy
import ai.grazie.code.features.common.completion.context.strategy.LegacyContextCollectionStrategy
import ai.grazie.code.features.common.completion.context.strategy.LegacyContextCollectionStrategyDelegate
import ai.grazie.code.features.python.completion.context.extractor.PythonDeclarationsContextExtractor
import ai.grazie.code.features.python.completion.context.path.PythonImportsPathCollector
import ai.grazie.code.features.python.completion.context.providers.PythonDeclarationsProvider
import ai.grazie.code.features.python.completion.context.providers.PythonImportsProvider
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.insight.model.WorkspaceProvider
import ai.grazie.utils.cache.Caching
import ai.grazie.utils.cache.SuspendableCache

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * The default searchCache is evaluated on each call, so every strategy built without one gets its
 * own cache. A cache passed in by the caller can be shared across rebuilt strategies, which keeps
 * resolved import paths.
 */
fun <Path, Document> pythonImportedModulesAndPackagesDeclarationsStrategy(
    declarationOptions: PythonDeclarationsProvider.DeclarationOptions,
    languageProvider: LanguageProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    fileSystemProviderRead: FileSystemProvider.Read<Path>,
    documentProvider: DocumentProvider<Path, Document>,
    workspaceProvider: WorkspaceProvider<Path>,
    fileSearchAPI: WorkspaceProvider.FileSearch<Path>,
    importsProvider: PythonImportsProvider<Path>,
    declarationsProvider: PythonDeclarationsProvider<Path>,
    searchCache: SuspendableCache<PythonImportsProvider.ImportedQualifiedName, List<Path>> = Caching.suspendable(500, 60_000),
    searchEverywhereTimeout: Duration,
): ContextCollectionStrategy<Path> {
    // workspaceProvider goes both to this path collector and to the returned strategy, so both
    // work on the same workspace. searchEverywhereTimeout has no default, so every caller must
    // choose it.
    val importsPathCollector = PythonImportsPathCollector(
        languageProvider = languageProvider,
        fileSystemProviderSelect = fileSystemProviderSelect,
        fileSystemProviderRead = fileSystemProviderRead,
        workspaceProvider = workspaceProvider,
        fileSearchAPI = fileSearchAPI,
        importsProvider = importsProvider,
        searchCache = searchCache,
        searchEverywhereTimeout = searchEverywhereTimeout,
    )
    // Exactly one scorer and one picker are used. The picker is keyed on FileLinesIOUKey, which
    // matches the IoU scorer listed here.
    return ContextCollectionStrategy(
        contextCollector = PathContextCollector(importsPathCollector, PythonDeclarationsContextExtractor(declarationsProvider, declarationOptions)),
        scorers = listOf(FileLinesIOUContextScorer(documentProvider, true)),
        pickers = listOf(MetricFilteringSortingPicker(FileLinesIOUKey)),
        workspaceProvider = workspaceProvider,
    )
}

/**
 * Calls the non-legacy builder with the same arguments and forwards searchCache, so the inner
 * default is never used. It adds the strategy id and description plus pre-scoring bounds: by
 * default no count limit (Int.MAX_VALUE) and a 300 ms timeout.
 */
fun <Path, Document> legacyPythonImportedModulesAndPackagesDeclarationsStrategy(
    declarationOptions: PythonDeclarationsProvider.DeclarationOptions,
    languageProvider: LanguageProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    fileSystemProviderRead: FileSystemProvider.Read<Path>,
    documentProvider: DocumentProvider<Path, Document>,
    workspaceProvider: WorkspaceProvider<Path>,
    fileSearchAPI: WorkspaceProvider.FileSearch<Path>,
    importsProvider: PythonImportsProvider<Path>,
    declarationsProvider: PythonDeclarationsProvider<Path>,
    searchCache: SuspendableCache<PythonImportsProvider.ImportedQualifiedName, List<Path>> = Caching.suspendable(500, 60_000),
    searchEverywhereTimeout: Duration,
    preScoreLimit: Int = Int.MAX_VALUE,
    preScoreTimeout: Duration = 300.milliseconds
): LegacyContextCollectionStrategy<Path> = LegacyContextCollectionStrategyDelegate(
    "ImportedModulesAndPackagesDeclarations",
    "Python declarations from the imported modules and packages",
    pythonImportedModulesAndPackagesDeclarationsStrategy(declarationOptions, languageProvider, fileSystemProviderSelect, fileSystemProviderRead, documentProvider, workspaceProvider, fileSearchAPI, importsProvider, declarationsProvider, searchCache, searchEverywhereTimeout),
    preScoreLimit, preScoreTimeout
)
