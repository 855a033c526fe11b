/*
 * Builds a completion context strategy limited to Kotlin declarations from files in the current
 * package, plus a legacy wrapper around it. A single KotlinCurrentPackagePathCollector supplies
 * paths, which PathContextCollector hands to a KotlinDeclarationsContextExtractor. The result is a
 * ContextCollectionStrategy with no scorers and one picker. The legacy function forwards its
 * arguments to the first function unchanged and adds a name, description and pre-score limits
 * through LegacyContextCollectionStrategyDelegate. Unlike the package-and-imports strategy, it
 * takes no regex search or imports provider and has no aggregation step.
 */
package ai.grazie.code.features.kotlin.completion.context.strategy

import ai.grazie.code.features.common.completion.context.collector.PathContextCollector
import ai.grazie.code.features.common.completion.context.picker.allContextPicker
import ai.grazie.code.features.common.completion.context.strategy.ContextCollectionStrategy
import ai.grazie.code.features.common.completion.context.strategy.LegacyContextCollectionStrategy
import ai.grazie.code.features.common.completion.context.strategy.LegacyContextCollectionStrategyDelegate
import ai.grazie.code.features.kotlin.completion.context.extractor.KotlinDeclarationsContextExtractor
import ai.grazie.code.features.kotlin.completion.context.path.KotlinCurrentPackagePathCollector
import ai.grazie.code.features.kotlin.completion.context.providers.KotlinDeclarationsProvider
import ai.grazie.code.features.kotlin.completion.context.providers.KotlinPackageProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.files.model.TextSearchProvider
import ai.grazie.code.insight.model.WorkspaceProvider
import ai.grazie.utils.cache.Caching
import ai.grazie.utils.cache.SuspendableCache
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The packageCache default (capacity 500, maxAge 60 * 1000) is created anew on every call that
 * omits it. Parameters after it have no defaults, so callers name them.
 */
fun <Path> kotlinPackageDeclarationsStrategy(
    languageProvider: LanguageProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    fileSystemProviderRead: FileSystemProvider.Read<Path>,
    textSearchProviderPlain: TextSearchProvider.Plain<Path>,
    workspaceProvider: WorkspaceProvider<Path>,
    fileSearch: WorkspaceProvider.FileSearch<Path>,
    packageProvider: KotlinPackageProvider<Path>,
    declarationsProvider: KotlinDeclarationsProvider<Path>,
    packageCache: SuspendableCache<String, List<Path>> = Caching.suspendable(capacity = 500, maxAge = 60 * 1000),
    searchEverywhereLimit: Int,
    searchEverywhereTimeout: Duration,
): ContextCollectionStrategy<Path> {
    // With only one source of paths, the collector is used directly rather than inside an
    // AggregatedPathCollector. Its arguments match those given to the current-package collector in
    // the combined strategy.
    val pathCollector = KotlinCurrentPackagePathCollector(
        languageProvider = languageProvider,
        fileSystemProviderSelect = fileSystemProviderSelect,
        fileSystemProviderRead = fileSystemProviderRead,
        textSearchProviderPlain = textSearchProviderPlain,
        workspaceProvider = workspaceProvider,
        fileSearch = fileSearch,
        packageProvider = packageProvider,
        packageCache = packageCache,
        searchEverywhereLimit = searchEverywhereLimit,
        searchEverywhereTimeout = searchEverywhereTimeout,
    )
    // The extractor gets declarations for each collected path through declarationsProvider, the
    // only use of that provider in this function.
    val extractor = KotlinDeclarationsContextExtractor(declarationsProvider)
    // The empty scorers list means no scoring at this level, and the single picker runs on
    // whatever the collector returns.
    return ContextCollectionStrategy(
        contextCollector = PathContextCollector(
            pathCollector = pathCollector,
            contextExtractor = extractor,
        ),
        scorers = emptyList(),
        pickers = listOf(allContextPicker()),
        workspaceProvider = workspaceProvider,
    )
}

/**
 * preScoreLimit defaults to Int.MAX_VALUE and preScoreTimeout to 300 milliseconds. They are used
 * only by the delegate, not by the strategy built inside.
 */
fun <Path> legacyKotlinPackageDeclarationsStrategy(
    languageProvider: LanguageProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    fileSystemProviderRead: FileSystemProvider.Read<Path>,
    textSearchProviderPlain: TextSearchProvider.Plain<Path>,
    workspaceProvider: WorkspaceProvider<Path>,
    fileSearch: WorkspaceProvider.FileSearch<Path>,
    packageProvider: KotlinPackageProvider<Path>,
    declarationsProvider: KotlinDeclarationsProvider<Path>,
    packageCache: SuspendableCache<String, List<Path>> = Caching.suspendable(capacity = 500, maxAge = 60 * 1000),
    searchEverywhereLimit: Int,
    searchEverywhereTimeout: Duration,
    preScoreLimit: Int = Int.MAX_VALUE,
    preScoreTimeout: Duration = 300.toDuration(DurationUnit.MILLISECONDS),
): LegacyContextCollectionStrategy<Path> {
    // Every argument is passed by name, including packageCache, so the inner function's cache
    // default is not evaluated.
    val strategy = kotlinPackageDeclarationsStrategy(
        languageProvider = languageProvider,
        fileSystemProviderSelect = fileSystemProviderSelect,
        fileSystemProviderRead = fileSystemProviderRead,
        textSearchProviderPlain = textSearchProviderPlain,
        workspaceProvider = workspaceProvider,
        fileSearch = fileSearch,
        packageProvider = packageProvider,
        declarationsProvider = declarationsProvider,
        packageCache = packageCache,
        searchEverywhereLimit = searchEverywhereLimit,
        searchEverywhereTimeout = searchEverywhereTimeout,
    )
    // The name "PackagePublicDeclarations" matches the first part of the combined strategy's
    // description, "PackagePublicDeclarations, then ImportedDeclarations".
    return LegacyContextCollectionStrategyDelegate(
        name = "PackagePublicDeclarations",
        description = "Kotlin declarations from the current package",
        strategy = strategy,
        preScoreLimit = preScoreLimit,
        preScoreTimeout = preScoreTimeout,
    )
}
