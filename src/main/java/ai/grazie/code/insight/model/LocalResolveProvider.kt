package ai.grazie.code.insight.model

/**
 * Finds where an identifier in a file is defined within that file.
 */
interface LocalResolveProvider<Path> {
    fun isApplicable(path: Path): Boolean

    /** The local definitions of the identifier at [caretOffset] in [path]; empty when there is none. */
    suspend fun resolve(path: Path, caretOffset: Long): List<SourcePosition<Path>>
}

/** An offset in a file. */
data class SourcePosition<Path>(val path: Path, val offset: Int)
