package ai.grazie.code.files.model

/**
 * Tells the language of a file.
 */
interface LanguageProvider<Path> {
    /** The language of [path], or null when it is not known. */
    suspend fun language(path: Path): Language?
}
