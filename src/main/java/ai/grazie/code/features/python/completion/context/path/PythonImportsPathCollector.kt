package ai.grazie.code.features.python.completion.context.path

import ai.grazie.code.features.common.completion.context.path.ContextPath
import ai.grazie.code.features.common.completion.context.path.PathCollector
import ai.grazie.code.features.python.completion.context.providers.PythonImportsProvider
import ai.grazie.code.features.python.completion.context.providers.PythonImportsProvider.ImportedQualifiedName
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.insight.model.WorkspaceProvider
import ai.grazie.utils.cache.SuspendableCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration

/**
 * The Python files the current file imports, in the order of its imports. A module `a.b` is the
 * file `a/b.py` or the package `a/b/__init__.py`; for `from a.b import c`, `c` may itself be a module
 * or package of `a.b`, so `a/b/c.py` and `a/b/c/__init__.py` are tried too.
 *
 * An absolute import is looked up under each workspace root, and where that finds nothing, by
 * searching everywhere for the file name within [searchEverywhereTimeout]. Its result is kept in
 * [searchCache]. A relative import is resolved against the current file's directory (one level up
 * per extra leading dot) and is never cached: the cache key does not say where it was imported.
 */
class PythonImportsPathCollector<Path>(
    private val languageProvider: LanguageProvider<Path>,
    private val fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    private val fileSystemProviderRead: FileSystemProvider.Read<Path>,
    private val workspaceProvider: WorkspaceProvider<Path>,
    private val fileSearchAPI: WorkspaceProvider.FileSearch<Path>,
    private val importsProvider: PythonImportsProvider<Path>,
    private val searchCache: SuspendableCache<ImportedQualifiedName, List<Path>>,
    private val searchEverywhereTimeout: Duration,
) : PathCollector<Path> {
    override fun collect(path: Path): Flow<ContextPath<Path>> = flow {
        val emitted = mutableSetOf(path)
        importsProvider.collectImports(path).collect { import ->
            val files = if (import.source.firstOrNull() == ".") resolveRelative(path, import) else searchCache.getOrPut(import) { resolveAbsolute(import) }
            for (file in files) if (emitted.add(file)) emit(ContextPath(file, "ImportedModulesAndPackages"))
        }
    }

    /** The module segments the import may name: its source, then the imported name as a submodule. */
    private fun modules(import: ImportedQualifiedName, source: List<String>): List<List<String>> =
        listOf(source) + listOfNotNull(import.name?.takeIf { it != "*" }?.let { source + it })

    private suspend fun resolveRelative(path: Path, import: ImportedQualifiedName): List<Path> {
        var base = fileSystemProviderSelect.parent(path) ?: return emptyList()
        val dots = import.source.takeWhile { it == "." }.size
        repeat(dots - 1) { base = fileSystemProviderSelect.parent(base) ?: return emptyList() }
        return modules(import, import.source.drop(dots)).flatMap { module(base, it) }
    }

    private suspend fun resolveAbsolute(import: ImportedQualifiedName): List<Path> {
        val roots = workspaceProvider.workspaceRoots().toList()
        val modules = modules(import, import.source)
        return modules.flatMap { segments -> roots.flatMap { module(it, segments) } }.ifEmpty { modules.flatMap { searchEverywhere(it) } }
    }

    /** The module file and the package file of [segments] under [base]; [base]'s own package for none. */
    private suspend fun module(base: Path, segments: List<String>): List<Path> {
        if (segments.isEmpty()) return listOfNotNull(pythonFile(child(base, INIT)))
        var directory = base
        for (segment in segments.dropLast(1)) {
            directory = child(directory, segment)?.takeIf { fileSystemProviderRead.isDirectory(it) } ?: return emptyList()
        }
        val last = segments.last()
        return listOfNotNull(pythonFile(child(directory, "$last.py")), child(directory, last)?.let { pythonFile(child(it, INIT)) })
    }

    /** The files named like the module or its package whose directories spell the rest of [segments]. */
    private suspend fun searchEverywhere(segments: List<String>): List<Path> {
        val found = mutableListOf<Path>()
        withTimeoutOrNull(searchEverywhereTimeout) {
            fileSearchAPI.findFilesByName("${segments.last()}.py").collect { if (inDirectories(it, segments.dropLast(1))) pythonFile(it)?.let(found::add) }
            fileSearchAPI.findFilesByName(INIT).collect { if (inDirectories(it, segments)) pythonFile(it)?.let(found::add) }
        }
        return found
    }

    /** Whether the directories holding [file] end with [directories]. */
    private suspend fun inDirectories(file: Path, directories: List<String>): Boolean {
        var directory = fileSystemProviderSelect.parent(file)
        for (name in directories.asReversed()) {
            if (directory == null || fileSystemProviderSelect.name(directory) != name) return false
            directory = fileSystemProviderSelect.parent(directory)
        }
        return true
    }

    private suspend fun child(directory: Path, name: String): Path? =
        fileSystemProviderSelect.children(directory).firstOrNull { fileSystemProviderSelect.name(it) == name }

    private suspend fun pythonFile(path: Path?): Path? = path?.takeIf {
        fileSystemProviderRead.exists(it) && !fileSystemProviderRead.isDirectory(it) && languageProvider.language(it) == Language.Python
    }

    private companion object {
        const val INIT = "__init__.py"
    }
}
