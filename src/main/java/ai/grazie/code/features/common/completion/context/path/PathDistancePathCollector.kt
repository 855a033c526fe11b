/*
 * Walks the directory tree breadth-first from the current file's directory and emits files of the
 * queried languages tagged "PathDistance". A directory's neighbours are its subdirectories and its
 * parent, the parent only while it lies in a workspace, and a visited set keeps each directory
 * listed once.
 */
package ai.grazie.code.features.common.completion.context.path

import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.files.model.LanguageSet
import ai.grazie.code.insight.model.WorkspaceProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The other files of the queried languages by growing distance in the directory tree: the current
 * directory first, then the directories one step away (subdirectories and the parent), and so on,
 * never leaving the workspace.
 */
class PathDistancePathCollector<Path>(
    private val queriedLanguages: LanguageSet,
    private val languageProvider: LanguageProvider<Path>,
    private val fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    private val fileSystemProviderRead: FileSystemProvider.Read<Path>,
    private val workspaceProvider: WorkspaceProvider<Path>,
) : PathCollector<Path> {
    override fun collect(path: Path): Flow<ContextPath<Path>> = flow {
        // If the file has no parent, or the parent lies outside any workspace, nothing is emitted.
        val start = inWorkspace(fileSystemProviderSelect.parent(path)) ?: return@flow
        val visited = mutableSetOf<Path>(start)
        val queue = ArrayDeque<Path>(listOf(start))
        while (queue.isNotEmpty()) {
            val directory = queue.removeFirst()
            val next = mutableListOf<Path>()
            fileSystemProviderSelect.children(directory).collect { child ->
                if (fileSystemProviderRead.isDirectory(child)) next += child
                else if (child != path && languageProvider.language(child) in queriedLanguages) emit(ContextPath(child, "PathDistance"))
            }
            // Going up reaches the siblings' subtrees later: from a/b the parent a is queued, then
            // a/c is queued when a is listed.
            inWorkspace(fileSystemProviderSelect.parent(directory))?.let { next += it }
            next.filter { visited.add(it) }.forEach { queue.addLast(it) }
        }
    }

    /**
     * Null when the path is null or has no workspace root.
     */
    private suspend fun inWorkspace(path: Path?): Path? = path?.takeIf { workspaceProvider.findWorkspaceRoot(it) != null }
}
