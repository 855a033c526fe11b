package ai.grazie.code.files.model

import kotlinx.coroutines.flow.Flow

/**
 * Access to a file tree, split by what a user of it needs: [Select] walks the tree, [Read] tells
 * facts about a known path.
 */
interface FileSystemProvider {
    /** Navigates the tree: parents, children and names. */
    interface Select<Path> {
        /** The directory holding [path], or null at the top of the tree. */
        suspend fun parent(path: Path): Path?

        /** The entries of [directory], files and directories alike; empty for a file. */
        fun children(directory: Path): Flow<Path>

        /** The last segment of [path], e.g. `main.go`. */
        fun name(path: Path): String
    }

    /** Facts about a path that may no longer exist. */
    interface Read<Path> {
        suspend fun exists(path: Path): Boolean

        suspend fun isDirectory(path: Path): Boolean
    }
}
