/*
 * Builds context collection for HCL completion from the `variable` and `locals` declarations found
 * by `HclDirectoryVariablesAndLocalsPaths`. A `PathContextCollector` first gets candidate paths
 * using the language provider, the file-system select and plain text search. It then passes each
 * path to `HclVariablesAndLocalsExtractor`, which reads the document and pulls out the variables.
 * The plain builder returns a `ContextCollectionStrategy`, and the legacy builder wraps that same
 * strategy in a named delegate.
 */
package ai.grazie.code.features.hcl.completion

import ai.grazie.code.features.common.completion.context.collector.PathContextCollector
import ai.grazie.code.features.common.completion.context.picker.allContextPicker
import ai.grazie.code.features.common.completion.context.strategy.ContextCollectionStrategy
import ai.grazie.code.features.common.completion.context.strategy.LegacyContextCollectionStrategy
import ai.grazie.code.features.common.completion.context.strategy.LegacyContextCollectionStrategyDelegate
import ai.grazie.code.features.hcl.completion.providers.HclVariablesProvider
import ai.grazie.code.features.hcl.completion.providers.RegexHclVariablesProvider
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.files.model.TextSearchProvider
import ai.grazie.code.insight.model.WorkspaceProvider

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * No scorers are configured and `allContextPicker` is the only picker. By default
 * `variablesProvider` is a `RegexHclVariablesProvider` built over the same `documentProvider` that
 * the extractor uses.
 */
fun <Path, Document> hclDirectoryVariablesAndLocalsStrategy(
    languageProvider: LanguageProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    workspaceProvider: WorkspaceProvider<Path>,
    documentProvider: DocumentProvider<Path, Document>,
    textSearchProviderPlain: TextSearchProvider.Plain<Path>,
    variablesProvider: HclVariablesProvider<Path> = RegexHclVariablesProvider(documentProvider),
): ContextCollectionStrategy<Path> = ContextCollectionStrategy(
    contextCollector = PathContextCollector(
        pathCollector = HclDirectoryVariablesAndLocalsPaths(
            languageProvider = languageProvider,
            fileSystemProviderSelect = fileSystemProviderSelect,
            textSearchProviderPlain = textSearchProviderPlain,
        ),
        contextExtractor = HclVariablesAndLocalsExtractor(
            documentProvider = documentProvider,
            variablesProvider = variablesProvider,
        ),
    ),
    scorers = emptyList(),
    pickers = listOf(allContextPicker()),
    workspaceProvider = workspaceProvider,
)

/**
 * Passes its arguments through to the builder above. It adds only a name, a description and the
 * pre-score settings, which default to `Int.MAX_VALUE` and 300 milliseconds. Kotlin evaluates the
 * `variablesProvider` default here, so the inner builder's default is never used on this path.
 */
fun <Path, Document> legacyHclDirectoryVariablesAndLocalsStrategy(
    languageProvider: LanguageProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    workspaceProvider: WorkspaceProvider<Path>,
    documentProvider: DocumentProvider<Path, Document>,
    textSearchProviderPlain: TextSearchProvider.Plain<Path>,
    variablesProvider: HclVariablesProvider<Path> = RegexHclVariablesProvider(documentProvider),
    preScoreLimit: Int = Int.MAX_VALUE,
    preScoreTimeout: Duration = 300.toDuration(DurationUnit.MILLISECONDS),
): LegacyContextCollectionStrategy<Path> = LegacyContextCollectionStrategyDelegate(
    name = "DirectoryVariablesAndLocals",
    description = "'variable' and 'locals' declaration in the parent directory",
    strategy = hclDirectoryVariablesAndLocalsStrategy(
        languageProvider = languageProvider,
        fileSystemProviderSelect = fileSystemProviderSelect,
        workspaceProvider = workspaceProvider,
        documentProvider = documentProvider,
        textSearchProviderPlain = textSearchProviderPlain,
        variablesProvider = variablesProvider,
    ),
    preScoreLimit = preScoreLimit,
    preScoreTimeout = preScoreTimeout,
)
