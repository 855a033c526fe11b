package ai.grazie.code.insight.model

import kotlinx.coroutines.flow.Flow

/**
 * The workspace: the roots of the file trees that belong to the project.
 */
interface WorkspaceProvider<Path> {
    /** The root holding [path], or null when [path] lies outside every root. */
    suspend fun findWorkspaceRoot(path: Path): Path?

    suspend fun workspaceRoots(): Flow<Path>

    /** Search everywhere: files of the workspace by their name. */
    fun interface FileSearch<Path> {
        /** The files named exactly [name], e.g. `Utils.kt`. */
        fun findFilesByName(name: String): Flow<Path>
    }
}
