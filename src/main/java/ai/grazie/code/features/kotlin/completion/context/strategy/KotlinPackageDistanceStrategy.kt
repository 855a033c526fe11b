/*
 * Assembles a Kotlin completion context-collection strategy from a package-distance path collector
 * and a full-file extractor, plus a legacy wrapper around it. The collector picks paths, and
 * PathContextCollector turns each path into content through FullFileExtractor. allContextPicker
 * then receives the result with no scoring step in between. The legacy builder calls the plain
 * builder and hands its strategy to LegacyContextCollectionStrategyDelegate, together with a fixed
 * name, a description and the pre-score limits.
 */
package ai.grazie.code.features.kotlin.completion.context.strategy

import ai.grazie.code.features.common.completion.context.collector.PathContextCollector
import ai.grazie.code.features.common.completion.context.extractor.FullFileExtractor
import ai.grazie.code.features.common.completion.context.picker.allContextPicker
import ai.grazie.code.features.common.completion.context.strategy.ContextCollectionStrategy
import ai.grazie.code.features.common.completion.context.strategy.LegacyContextCollectionStrategy
import ai.grazie.code.features.common.completion.context.strategy.LegacyContextCollectionStrategyDelegate
import ai.grazie.code.features.kotlin.completion.context.path.KotlinPackageDistancePathCollector
import ai.grazie.code.features.kotlin.completion.context.providers.KotlinPackageProvider
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.files.model.TextSearchProvider
import ai.grazie.code.insight.model.WorkspaceProvider
import ai.grazie.utils.cache.Caching
import ai.grazie.utils.cache.SuspendableCache
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * The default packageCache is evaluated on every call that omits it, so each such strategy gets
 * its own cache. Pass one instance to several strategies if they should share the package paths
 * they look up. The searchEverywhere limit and timeout go to the collector unchanged.
 */
fun <Path : Any, Document> kotlinPackageDistanceStrategy(
    languageProvider: LanguageProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    fileSystemProviderRead: FileSystemProvider.Read<Path>,
    documentProvider: DocumentProvider<Path, Document>,
    textSearchProviderPlain: TextSearchProvider.Plain<Path>,
    workspaceProvider: WorkspaceProvider<Path>,
    fileSearch: WorkspaceProvider.FileSearch<Path>,
    packageProvider: KotlinPackageProvider<Path>,
    packageCache: SuspendableCache<String, List<Path>> = Caching.suspendable(500, 60000),
    searchEverywhereLimit: Int,
    searchEverywhereTimeout: Duration
): ContextCollectionStrategy<Path> {
    // The collector gets every provider except documentProvider, which only the extractor uses, to
    // read the selected files.
    val collector = KotlinPackageDistancePathCollector(
        languageProvider, fileSystemProviderSelect, fileSystemProviderRead,
        textSearchProviderPlain, workspaceProvider, fileSearch,
        packageProvider, packageCache, searchEverywhereLimit, searchEverywhereTimeout
    )
    // An empty scorers list means the extracted files reach the pickers unchanged.
    return ContextCollectionStrategy(
        contextCollector = PathContextCollector(
            collector,
            FullFileExtractor(documentProvider)
        ),
        scorers = emptyList(),
        pickers = listOf(allContextPicker()),
        workspaceProvider = workspaceProvider
    )
}

/**
 * Each call builds a new underlying strategy through kotlinPackageDistanceStrategy with the same
 * arguments, so the packageCache default applies here too. preScoreLimit defaults to
 * Int.MAX_VALUE, which leaves no practical cap on the count, and preScoreTimeout defaults to 300
 * ms. Both go only to the delegate, not to the collector.
 */
fun <Path : Any, Document> legacyKotlinPackageDistanceStrategy(
    languageProvider: LanguageProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    fileSystemProviderRead: FileSystemProvider.Read<Path>,
    documentProvider: DocumentProvider<Path, Document>,
    textSearchProviderPlain: TextSearchProvider.Plain<Path>,
    workspaceProvider: WorkspaceProvider<Path>,
    fileSearch: WorkspaceProvider.FileSearch<Path>,
    packageProvider: KotlinPackageProvider<Path>,
    packageCache: SuspendableCache<String, List<Path>> = Caching.suspendable(500, 60000),
    searchEverywhereLimit: Int,
    searchEverywhereTimeout: Duration,
    preScoreLimit: Int = Int.MAX_VALUE,
    preScoreTimeout: Duration = 300.milliseconds
): LegacyContextCollectionStrategy<Path> = LegacyContextCollectionStrategyDelegate(
    name = "PackageDistance",
    description = "Kotlin files from the current and nearby packages",
    strategy = kotlinPackageDistanceStrategy(
        languageProvider, fileSystemProviderSelect, fileSystemProviderRead,
        documentProvider, textSearchProviderPlain, workspaceProvider, fileSearch,
        packageProvider, packageCache, searchEverywhereLimit, searchEverywhereTimeout
    ),
    preScoreLimit = preScoreLimit,
    preScoreTimeout
)
