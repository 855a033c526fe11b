/*
 * Builds a Python completion context strategy whose candidates are files reached through the
 * current file's imports. PythonImportsPathCollector supplies the paths, and FullFileExtractor
 * turns each one into context by reading it through documentProvider. FileLinesIOUContextScorer
 * then scores the candidates, and MetricFilteringSortingPicker selects them by FileLinesIOUKey, so
 * the picker relies on the key that this scorer fills in. The legacy factory builds exactly this
 * strategy and wraps it in LegacyContextCollectionStrategyDelegate, adding a name, a description
 * and pre-scoring limits.
 */
package ai.grazie.code.features.python.completion.context.strategy

import ai.grazie.code.features.common.completion.context.collector.PathContextCollector
import ai.grazie.code.features.common.completion.context.extractor.FullFileExtractor
import ai.grazie.code.features.common.completion.context.picker.MetricFilteringSortingPicker
import ai.grazie.code.features.common.completion.context.scorer.FileLinesIOUContextScorer
import ai.grazie.code.features.common.completion.context.scorer.FileLinesIOUKey
import ai.grazie.code.features.common.completion.context.strategy.ContextCollectionStrategy
import ai.grazie.code.features.common.completion.context.strategy.LegacyContextCollectionStrategy
import ai.grazie.code.features.common.completion.context.strategy.LegacyContextCollectionStrategyDelegate
import ai.grazie.code.features.python.completion.context.path.PythonImportsPathCollector
import ai.grazie.code.features.python.completion.context.providers.PythonImportsProvider
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.insight.model.WorkspaceProvider
import ai.grazie.utils.cache.Caching
import ai.grazie.utils.cache.SuspendableCache
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Only wires the dependencies together, and nothing is collected until the returned strategy is
 * used. The searchCache default is evaluated on every call, so each strategy built without an
 * explicit cache gets its own; callers that want search results shared between strategies must
 * pass one instance. searchEverywhereTimeout has no default and goes unchanged to the path
 * collector.
 */
fun <Path : Any, Document> pythonImportedModulesAndPackagesStrategy(
    languageProvider: LanguageProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    fileSystemProviderRead: FileSystemProvider.Read<Path>,
    documentProvider: DocumentProvider<Path, Document>,
    workspaceProvider: WorkspaceProvider<Path>,
    fileSearchAPI: WorkspaceProvider.FileSearch<Path>,
    importsProvider: PythonImportsProvider<Path>,
    searchCache: SuspendableCache<PythonImportsProvider.ImportedQualifiedName, List<Path>> = Caching.suspendable(500, 60000),

    searchEverywhereTimeout: Duration,
): ContextCollectionStrategy<Path> = ContextCollectionStrategy(
    contextCollector = PathContextCollector(
        pathCollector = PythonImportsPathCollector(
            languageProvider = languageProvider,
            fileSystemProviderSelect = fileSystemProviderSelect,
            fileSystemProviderRead = fileSystemProviderRead,
            workspaceProvider = workspaceProvider,
            fileSearchAPI = fileSearchAPI,
            importsProvider = importsProvider,
            searchCache = searchCache,
            searchEverywhereTimeout = searchEverywhereTimeout,
        ),
        contextExtractor = FullFileExtractor(documentProvider),
    ),
    scorers = listOf(
        FileLinesIOUContextScorer(
            documentProvider = documentProvider,
        )
    ),
    pickers = listOf(
        MetricFilteringSortingPicker(
            key = FileLinesIOUKey,
        )
    ),
    workspaceProvider = workspaceProvider
)

/**
 * Takes the same parameters as the non-legacy factory plus preScoreLimit and preScoreTimeout,
 * which reach only the delegate. Their defaults are Int.MAX_VALUE, the largest possible count, and
 * 300 milliseconds.
 */
fun <Path : Any, Document> legacyPythonImportedModulesAndPackagesStrategy(
    languageProvider: LanguageProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    fileSystemProviderRead: FileSystemProvider.Read<Path>,
    documentProvider: DocumentProvider<Path, Document>,
    workspaceProvider: WorkspaceProvider<Path>,
    fileSearchAPI: WorkspaceProvider.FileSearch<Path>,
    importsProvider: PythonImportsProvider<Path>,
    searchCache: SuspendableCache<PythonImportsProvider.ImportedQualifiedName, List<Path>> = Caching.suspendable(500, 60000),

    searchEverywhereTimeout: Duration,
    preScoreLimit: Int = Int.MAX_VALUE,
    preScoreTimeout: Duration = 300.toDuration(DurationUnit.MILLISECONDS),
): LegacyContextCollectionStrategy<Path> {
    // Builds the pipeline through the non-legacy factory so both entry points stay identical;
    // every shared argument is forwarded by name, so a searchCache passed here reaches the path
    // collector.
    val strategy = pythonImportedModulesAndPackagesStrategy(
        languageProvider = languageProvider,
        fileSystemProviderSelect = fileSystemProviderSelect,
        fileSystemProviderRead = fileSystemProviderRead,
        documentProvider = documentProvider,
        workspaceProvider = workspaceProvider,
        fileSearchAPI = fileSearchAPI,
        importsProvider = importsProvider,
        searchCache = searchCache,
        searchEverywhereTimeout = searchEverywhereTimeout,
    )

    // Adapts the strategy to LegacyContextCollectionStrategy, tags it with a fixed name and
    // description, and applies the pre-scoring limit and timeout at this level rather than inside
    // the strategy.
    return LegacyContextCollectionStrategyDelegate(
        name = "ImportedModulesAndPackages",
        description = "Python files from the imported modules and packages",
        strategy = strategy,
        preScoreLimit = preScoreLimit,
        preScoreTimeout = preScoreTimeout,
    )
}
