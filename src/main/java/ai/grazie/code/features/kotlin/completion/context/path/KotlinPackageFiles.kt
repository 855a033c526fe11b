package ai.grazie.code.features.kotlin.completion.context.path

import ai.grazie.code.features.kotlin.completion.context.providers.KotlinPackageProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.files.model.TextSearchProvider
import ai.grazie.code.insight.model.WorkspaceProvider
import ai.grazie.utils.cache.SuspendableCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration

/**
 * Finds Kotlin files by package for the Kotlin path collectors. A search everywhere (a text search
 * for `package <name>`, or a search by file name) takes at most [searchEverywhereLimit] hits and
 * stops after [searchEverywhereTimeout]; every hit is confirmed by [packageProvider]. The files of a
 * package go into [packageCache] by package and scopes; the collectors of one strategy share it.
 */
internal class KotlinPackageFiles<Path>(
    private val languageProvider: LanguageProvider<Path>,
    private val fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    private val fileSystemProviderRead: FileSystemProvider.Read<Path>,
    private val textSearchProviderPlain: TextSearchProvider.Plain<Path>,
    private val fileSearch: WorkspaceProvider.FileSearch<Path>,
    private val packageProvider: KotlinPackageProvider<Path>,
    private val packageCache: SuspendableCache<String, List<Path>>,
    private val searchEverywhereLimit: Int,
    private val searchEverywhereTimeout: Duration,
) {
    /** The package of [path] when it is a Kotlin file, else null. */
    suspend fun packageOf(path: Path): String? =
        if (!fileSystemProviderRead.isDirectory(path) && languageProvider.language(path) == Language.Kotlin) packageProvider.packageName(path)
        else null

    /**
     * The files of [packageName]: those of [directory] first, then those the search everywhere
     * finds under [scopes] (none for the default package, which has no `package` line).
     */
    suspend fun files(packageName: String, directory: Path?, scopes: List<Path>): List<Path> = packageCache.getOrPut("$packageName $scopes") {
        val found = LinkedHashSet<Path>()
        directory?.let { fileSystemProviderSelect.children(it).collect { file -> if (packageOf(file) == packageName) found += file } }
        if (packageName.isNotEmpty()) {
            for (scope in scopes) searchEverywhere(textSearchProviderPlain.search("package $packageName", scope), packageName, found)
        }
        found.toList()
    }

    /** The files named [fileName] that declare [packageName], found by the search everywhere. */
    suspend fun namedFiles(fileName: String, packageName: String): List<Path> =
        LinkedHashSet<Path>().also { searchEverywhere(fileSearch.findFilesByName(fileName), packageName, it) }.toList()

    private suspend fun searchEverywhere(hits: Flow<Path>, packageName: String, found: MutableSet<Path>) {
        if (searchEverywhereLimit <= 0) return
        withTimeoutOrNull(searchEverywhereTimeout) {
            hits.take(searchEverywhereLimit).collect { if (packageOf(it) == packageName) found += it }
        }
    }

    /** The directory below which the directories spell the package of [file], or null if they do not. */
    suspend fun sourceRoot(file: Path, packageName: String): Path? {
        var directory = fileSystemProviderSelect.parent(file)
        for (segment in segments(packageName).asReversed()) {
            if (directory == null || fileSystemProviderSelect.name(directory) != segment) return null
            directory = fileSystemProviderSelect.parent(directory)
        }
        return directory
    }

    /** The directory of [packageName] below [sourceRoot], if there is one. */
    suspend fun packageDirectory(sourceRoot: Path, packageName: String): Path? =
        segments(packageName).fold(sourceRoot as Path?) { directory, segment ->
            directory?.let { subdirectories(it).firstOrNull { child -> fileSystemProviderSelect.name(child) == segment } }
        }

    suspend fun subdirectories(directory: Path): List<Path> {
        val result = mutableListOf<Path>()
        fileSystemProviderSelect.children(directory).collect { if (fileSystemProviderRead.isDirectory(it)) result += it }
        return result
    }

    private fun segments(packageName: String) = packageName.split('.').filter { it.isNotEmpty() }
}
