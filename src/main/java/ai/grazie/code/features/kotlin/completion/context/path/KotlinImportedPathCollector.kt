package ai.grazie.code.features.kotlin.completion.context.path

import ai.grazie.code.features.common.completion.context.path.ContextPath
import ai.grazie.code.features.common.completion.context.path.PathCollector
import ai.grazie.code.features.kotlin.completion.context.providers.KotlinImportsProvider
import ai.grazie.code.features.kotlin.completion.context.providers.KotlinPackageProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.files.model.TextSearchProvider
import ai.grazie.code.insight.model.WorkspaceProvider
import ai.grazie.utils.cache.SuspendableCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration

/**
 * The Kotlin files the current file imports, in the order of its imports. `a.b.*` gives the files
 * of package `a.b`; `a.b.C` gives the files `C.kt` of package `a.b`, or else the files of `a.b`
 * that declare `C`. Packages are looked for in their directory below the current file's source
 * root and by a search everywhere under that root (not at all when the current file's directories
 * do not spell its package; `C.kt` is still searched for). With [collectRecursively], the imports of the
 * files found are followed too, breadth first; no file is given twice, nor the current one.
 */
class KotlinImportedPathCollector<Path>(
    private val collectRecursively: Boolean,
    languageProvider: LanguageProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    fileSystemProviderRead: FileSystemProvider.Read<Path>,
    textSearchProviderPlain: TextSearchProvider.Plain<Path>,
    private val textSearchProviderRegex: TextSearchProvider.Regex<Path>,
    fileSearch: WorkspaceProvider.FileSearch<Path>,
    packageProvider: KotlinPackageProvider<Path>,
    private val importsProvider: KotlinImportsProvider<Path>,
    packageCache: SuspendableCache<String, List<Path>>,
    searchEverywhereLimit: Int,
    searchEverywhereTimeout: Duration,
) : PathCollector<Path> {
    private val packageFiles = KotlinPackageFiles(
        languageProvider, fileSystemProviderSelect, fileSystemProviderRead, textSearchProviderPlain, fileSearch,
        packageProvider, packageCache, searchEverywhereLimit, searchEverywhereTimeout,
    )

    override fun collect(path: Path): Flow<ContextPath<Path>> = flow {
        val sourceRoot = packageFiles.packageOf(path)?.let { packageFiles.sourceRoot(path, it) }
        val seen = mutableSetOf(path)
        val queue = ArrayDeque(listOf(path))
        while (queue.isNotEmpty()) {
            importsProvider.collectImports(queue.removeFirst()).collect { import ->
                importedFiles(import, sourceRoot).forEach {
                    if (seen.add(it)) {
                        emit(ContextPath(it, "Imported"))
                        if (collectRecursively) queue.addLast(it)
                    }
                }
            }
        }
    }

    private suspend fun importedFiles(import: String, sourceRoot: Path?): List<Path> {
        val packageName = import.substringBeforeLast('.', "")
        val name = import.substringAfterLast('.')
        val files = suspend {
            packageFiles.files(packageName, sourceRoot?.let { packageFiles.packageDirectory(it, packageName) }, listOfNotNull(sourceRoot))
        }
        if (name == "*") return files()
        val declaration = Regex("\\b(?:class|interface|object|typealias|fun|val|var)\\s+(?:<[^>]*>\\s*)?(?:[\\w.]+\\.)?${Regex.escape(name)}\\b")
        return packageFiles.namedFiles("$name.kt", packageName).ifEmpty {
            files().filter { textSearchProviderRegex.search(declaration, it).firstOrNull() != null }
        }
    }
}
