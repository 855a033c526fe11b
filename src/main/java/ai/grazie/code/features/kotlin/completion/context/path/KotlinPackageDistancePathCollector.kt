package ai.grazie.code.features.kotlin.completion.context.path

import ai.grazie.code.features.common.completion.context.path.ContextPath
import ai.grazie.code.features.common.completion.context.path.PathCollector
import ai.grazie.code.features.kotlin.completion.context.providers.KotlinPackageProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.files.model.TextSearchProvider
import ai.grazie.code.insight.model.WorkspaceProvider
import ai.grazie.utils.cache.SuspendableCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlin.time.Duration

/**
 * The other Kotlin files by growing package distance: the current package first, then the packages
 * one step away (its parent and its subpackages), and so on. The packages are told by the
 * directories below the current file's source root; the files of each are those in its directory
 * and those a search everywhere finds in the workspace roots. When the directories do not spell the
 * current package, only its files are given.
 */
class KotlinPackageDistancePathCollector<Path>(
    languageProvider: LanguageProvider<Path>,
    private val fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    fileSystemProviderRead: FileSystemProvider.Read<Path>,
    textSearchProviderPlain: TextSearchProvider.Plain<Path>,
    private val workspaceProvider: WorkspaceProvider<Path>,
    fileSearch: WorkspaceProvider.FileSearch<Path>,
    packageProvider: KotlinPackageProvider<Path>,
    packageCache: SuspendableCache<String, List<Path>>,
    searchEverywhereLimit: Int,
    searchEverywhereTimeout: Duration,
) : PathCollector<Path> {
    private val packageFiles = KotlinPackageFiles(
        languageProvider, fileSystemProviderSelect, fileSystemProviderRead, textSearchProviderPlain, fileSearch,
        packageProvider, packageCache, searchEverywhereLimit, searchEverywhereTimeout,
    )

    override fun collect(path: Path): Flow<ContextPath<Path>> = flow {
        val current = packageFiles.packageOf(path) ?: return@flow
        val directory = fileSystemProviderSelect.parent(path) ?: return@flow
        val roots = workspaceProvider.workspaceRoots().toList()
        val linked = packageFiles.sourceRoot(path, current) != null
        val seen = mutableSetOf(path)
        val visited = mutableSetOf(current)
        val queue = ArrayDeque<Pair<String, Path>>(listOf(current to directory))
        while (queue.isNotEmpty()) {
            val (packageName, packageDirectory) = queue.removeFirst()
            packageFiles.files(packageName, packageDirectory, roots).forEach { if (seen.add(it)) emit(ContextPath(it, "PackageDistance")) }
            if (!linked) break
            val next = packageFiles.subdirectories(packageDirectory).map {
                listOf(packageName, fileSystemProviderSelect.name(it)).filter(String::isNotEmpty).joinToString(".") to it
            }.toMutableList()
            if (packageName.isNotEmpty()) fileSystemProviderSelect.parent(packageDirectory)?.let { next += packageName.substringBeforeLast('.', "") to it }
            next.filter { visited.add(it.first) }.forEach { queue.addLast(it) }
        }
    }
}
