/*
 * Emits as `CurrentPackage` context paths the files that the package lookup returns for the
 * current file's package, other than the file itself. The lookup is given the file's directory and
 * all workspace roots.
 */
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
 * The other Kotlin files of the current file's package: those in its directory first, then those a
 * search everywhere finds in the workspace roots.
 */
class KotlinCurrentPackagePathCollector<Path>(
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
    /**
     * Built once per collector over the given package cache, so repeated lookups of a package can
     * reuse its results.
     */
    private val packageFiles = KotlinPackageFiles(
        languageProvider, fileSystemProviderSelect, fileSystemProviderRead, textSearchProviderPlain, fileSearch,
        packageProvider, packageCache, searchEverywhereLimit, searchEverywhereTimeout,
    )

    override fun collect(path: Path): Flow<ContextPath<Path>> = flow {
        // A file whose package cannot be determined yields an empty flow.
        val packageName = packageFiles.packageOf(path) ?: return@flow
        // The roots flow is collected in full before the lookup starts.
        val roots = workspaceProvider.workspaceRoots().toList()
        // The directory is null for a file without a parent. The current file is dropped from the
        // result by an equality check.
        packageFiles.files(packageName, fileSystemProviderSelect.parent(path), roots).forEach {
            if (it != path) emit(ContextPath(it, "CurrentPackage"))
        }
    }
}
