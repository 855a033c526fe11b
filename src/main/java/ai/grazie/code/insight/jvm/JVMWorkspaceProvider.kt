package ai.grazie.code.insight.jvm

import ai.grazie.code.insight.model.WorkspaceProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import java.io.File

/**
 * A workspace of local directory trees.
 */
class JVMWorkspaceProvider(private val roots: Set<File>) : WorkspaceProvider<File> {
    /** The innermost root holding [path], compared on normalized absolute paths. */
    override suspend fun findWorkspaceRoot(path: File): File? {
        val normalized = path.absoluteFile.normalize()
        return roots.filter { normalized.startsWith(it.absoluteFile.normalize()) }
            .maxByOrNull { it.absoluteFile.normalize().path.length }
    }

    override suspend fun workspaceRoots(): Flow<File> = roots.asFlow()
}
