/*
 * Walks the local file tree through java.io.File; children come sorted by name.
 */
package ai.grazie.code.files.jvm

import ai.grazie.code.files.model.FileSystemProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow
import java.io.File

/**
 * The local file system.
 */
object JVMFileSystemProvider {
    /** Walks local directories; children come sorted by name. */
    object Select : FileSystemProvider.Select<File> {
        /**
         * A bare relative name such as `a.kt` has no parentFile, so its absolute form supplies the
         * working directory instead.
         */
        override suspend fun parent(path: File): File? = path.parentFile ?: path.absoluteFile.parentFile

        /**
         * listFiles gives null for a plain file or an unreadable directory, which becomes an empty
         * flow.
         */
        override fun children(directory: File): Flow<File> =
            directory.listFiles()?.sortedBy { it.name }?.asFlow() ?: emptyFlow()

        override fun name(path: File): String = path.name
    }
}
