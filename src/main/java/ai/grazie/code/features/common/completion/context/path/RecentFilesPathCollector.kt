package ai.grazie.code.features.common.completion.context.path

import ai.grazie.code.activity.model.EditorActivityProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.files.model.LanguageSet
import ai.grazie.code.insight.model.WorkspaceProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Recently used files, the most recent first, that still exist, lie in the current file's
 * workspace, are of a queried language and are not the current file.
 */
class RecentFilesPathCollector<Path>(
    private val queriedLanguages: LanguageSet,
    private val languageProvider: LanguageProvider<Path>,
    private val workspaceProvider: WorkspaceProvider<Path>,
    private val editorActivityProvider: EditorActivityProvider<Path>,
    private val fileSystemProviderRead: FileSystemProvider.Read<Path>,
) : PathCollector<Path> {
    override fun collect(path: Path): Flow<ContextPath<Path>> = flow {
        val root = workspaceProvider.findWorkspaceRoot(path) ?: return@flow
        editorActivityProvider.recentFiles().collect { file ->
            if (file != path && fileSystemProviderRead.exists(file) && !fileSystemProviderRead.isDirectory(file) &&
                workspaceProvider.findWorkspaceRoot(file) == root && languageProvider.language(file) in queriedLanguages
            ) {
                emit(ContextPath(file, "RecentFiles"))
            }
        }
    }
}
