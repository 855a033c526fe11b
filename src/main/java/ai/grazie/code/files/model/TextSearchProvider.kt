package ai.grazie.code.files.model

import kotlinx.coroutines.flow.Flow

/**
 * Cheap search for files by their content.
 */
interface TextSearchProvider {
    /** Finds the files containing [text] literally. */
    fun interface Plain<Path> {
        /** The files under [scope] (a file, or a directory searched recursively) that contain [text]. */
        fun search(text: String, scope: Path): Flow<Path>
    }

    /** Finds the files where a regular expression matches. */
    fun interface Regex<Path> {
        /** The files under [scope] (a file, or a directory searched recursively) where [regex] matches. */
        fun search(regex: kotlin.text.Regex, scope: Path): Flow<Path>
    }
}
