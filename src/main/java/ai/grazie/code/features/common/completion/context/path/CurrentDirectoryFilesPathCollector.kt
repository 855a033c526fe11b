/*
 * Emits the sibling files of the current file as context paths tagged "CurrentDirectory", lazily
 * and in the order the file system lists them. The workspace check runs first, so a file outside
 * any workspace gives nothing and its directory is never listed.
 */
package ai.grazie.code.features.common.completion.context.path

import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.files.model.LanguageSet
import ai.grazie.code.insight.model.WorkspaceProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The other files of the queried languages in the current file's directory, when that file lies
 * in a workspace.
 */
class CurrentDirectoryFilesPathCollector<Path>(
    private val queriedLanguages: LanguageSet,
    private val languageProvider: LanguageProvider<Path>,
    private val fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    private val fileSystemProviderRead: FileSystemProvider.Read<Path>,
    private val workspaceProvider: WorkspaceProvider<Path>,
) : PathCollector<Path> {
    override fun collect(path: Path): Flow<ContextPath<Path>> = flow {
        if (workspaceProvider.findWorkspaceRoot(path) == null) return@flow
        val directory = fileSystemProviderSelect.parent(path) ?: return@flow
        // Skips the current file itself, subdirectories and files of languages not queried;
        // emitting inside collect lets a downstream limit stop the listing early.
        fileSystemProviderSelect.children(directory).collect { child ->
            if (child != path && !fileSystemProviderRead.isDirectory(child) && languageProvider.language(child) in queriedLanguages) {
                emit(ContextPath(child, "CurrentDirectory"))
            }
        }
    }
}
