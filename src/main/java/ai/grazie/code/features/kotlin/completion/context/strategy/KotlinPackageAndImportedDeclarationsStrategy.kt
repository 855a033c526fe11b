/*
 * Builds a completion context strategy that gathers Kotlin declarations from files in the current
 * package and from imported files, plus a legacy wrapper around it.
 * kotlinPackageAndImportedDeclarationsStrategy puts two path collectors into one
 * AggregatedPathCollector. PathContextCollector hands the paths it yields to a
 * KotlinDeclarationsContextExtractor, and the function returns a ContextCollectionStrategy with no
 * scorers and a single picker. legacyKotlinPackageAndImportedDeclarationsStrategy calls that
 * function with the same arguments and wraps the result in
 * LegacyContextCollectionStrategyDelegate, adding a fixed name and pre-score limits. One
 * packageCache instance goes to both collectors, so package lookups can be shared within a
 * strategy.
 */
package ai.grazie.code.features.kotlin.completion.context.strategy

import ai.grazie.code.features.common.completion.context.collector.PathContextCollector
import ai.grazie.code.features.common.completion.context.path.AggregatedPathCollector
import ai.grazie.code.features.common.completion.context.picker.allContextPicker
import ai.grazie.code.features.common.completion.context.strategy.ContextCollectionStrategy
import ai.grazie.code.features.common.completion.context.strategy.LegacyContextCollectionStrategy
import ai.grazie.code.features.common.completion.context.strategy.LegacyContextCollectionStrategyDelegate
import ai.grazie.code.features.kotlin.completion.context.extractor.KotlinDeclarationsContextExtractor
import ai.grazie.code.features.kotlin.completion.context.path.KotlinCurrentPackagePathCollector
import ai.grazie.code.features.kotlin.completion.context.path.KotlinImportedPathCollector
import ai.grazie.code.features.kotlin.completion.context.providers.KotlinDeclarationsProvider
import ai.grazie.code.features.kotlin.completion.context.providers.KotlinImportsProvider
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
 * The packageCache default (capacity 500, maxAge 60 * 1000) is evaluated on each call that omits
 * it, so such calls get separate caches. Because packageCache has a default but comes before
 * required parameters, callers pass the later ones by name.
 */
fun <Path> kotlinPackageAndImportedDeclarationsStrategy(
    languageProvider: LanguageProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    fileSystemProviderRead: FileSystemProvider.Read<Path>,
    textSearchProviderPlain: TextSearchProvider.Plain<Path>,
    textSearchProviderRegex: TextSearchProvider.Regex<Path>,
    workspaceProvider: WorkspaceProvider<Path>,
    fileSearch: WorkspaceProvider.FileSearch<Path>,
    packageProvider: KotlinPackageProvider<Path>,
    importsProvider: KotlinImportsProvider<Path>,
    declarationsProvider: KotlinDeclarationsProvider<Path>,
    packageCache: SuspendableCache<String, List<Path>> = Caching.suspendable(capacity = 500, maxAge = 60 * 1000),
    searchEverywhereLimit: Int,
    searchEverywhereTimeout: Duration,
): ContextCollectionStrategy<Path> {
    // The list order puts the current-package collector before the imported collector, and the
    // legacy description relies on that order. Only the imported collector receives
    // textSearchProviderRegex and importsProvider, and it runs with collectRecursively set to
    // false. Only the current-package collector receives workspaceProvider.
    val pathCollector = AggregatedPathCollector(
        listOf(
            KotlinCurrentPackagePathCollector(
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
            ),
            KotlinImportedPathCollector(
                collectRecursively = false,
                languageProvider = languageProvider,
                fileSystemProviderSelect = fileSystemProviderSelect,
                fileSystemProviderRead = fileSystemProviderRead,
                textSearchProviderPlain = textSearchProviderPlain,
                textSearchProviderRegex = textSearchProviderRegex,
                fileSearch = fileSearch,
                packageProvider = packageProvider,
                importsProvider = importsProvider,
                packageCache = packageCache,
                searchEverywhereLimit = searchEverywhereLimit,
                searchEverywhereTimeout = searchEverywhereTimeout,
            ),
        )
    )
    // declarationsProvider is used only here, by the extractor that turns each collected path into
    // context.
    val extractor = KotlinDeclarationsContextExtractor(declarationsProvider)
    // scorers is empty, so this level adds no scoring, and a single picker is applied.
    // workspaceProvider is given to the strategy as well as to the current-package collector.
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
 * preScoreLimit defaults to Int.MAX_VALUE and preScoreTimeout to 300 milliseconds. Both go only to
 * the delegate and never reach the inner strategy, whose parameters are otherwise the same as this
 * function's.
 */
fun <Path> legacyKotlinPackageAndImportedDeclarationsStrategy(
    languageProvider: LanguageProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    fileSystemProviderRead: FileSystemProvider.Read<Path>,
    textSearchProviderPlain: TextSearchProvider.Plain<Path>,
    textSearchProviderRegex: TextSearchProvider.Regex<Path>,
    workspaceProvider: WorkspaceProvider<Path>,
    fileSearch: WorkspaceProvider.FileSearch<Path>,
    packageProvider: KotlinPackageProvider<Path>,
    importsProvider: KotlinImportsProvider<Path>,
    declarationsProvider: KotlinDeclarationsProvider<Path>,
    packageCache: SuspendableCache<String, List<Path>> = Caching.suspendable(capacity = 500, maxAge = 60 * 1000),
    searchEverywhereLimit: Int,
    searchEverywhereTimeout: Duration,
    preScoreLimit: Int = Int.MAX_VALUE,
    preScoreTimeout: Duration = 300.toDuration(DurationUnit.MILLISECONDS),
): LegacyContextCollectionStrategy<Path> {
    // packageCache is forwarded explicitly, so the inner function's own default is never evaluated
    // here. The cache supplied by the caller, or created by this function's default, is the one
    // both collectors share.
    val strategy = kotlinPackageAndImportedDeclarationsStrategy(
        languageProvider = languageProvider,
        fileSystemProviderSelect = fileSystemProviderSelect,
        fileSystemProviderRead = fileSystemProviderRead,
        textSearchProviderPlain = textSearchProviderPlain,
        textSearchProviderRegex = textSearchProviderRegex,
        workspaceProvider = workspaceProvider,
        fileSearch = fileSearch,
        packageProvider = packageProvider,
        importsProvider = importsProvider,
        declarationsProvider = declarationsProvider,
        packageCache = packageCache,
        searchEverywhereLimit = searchEverywhereLimit,
        searchEverywhereTimeout = searchEverywhereTimeout,
    )
    // name is the short identifier, and description spells out the package-then-imports order set
    // above.
    return LegacyContextCollectionStrategyDelegate(
        name = "PackagePublicAndImportedDeclarations",
        description = "PackagePublicDeclarations, then ImportedDeclarations",
        strategy = strategy,
        preScoreLimit = preScoreLimit,
        preScoreTimeout = preScoreTimeout,
    )
}
