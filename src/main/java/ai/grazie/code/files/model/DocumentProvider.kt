package ai.grazie.code.files.model

/**
 * Opens files as documents and gives their text.
 */
interface DocumentProvider<Path, Document> {
    /** The document of [path], or null when it can't be read. */
    suspend fun document(path: Path): Document?

    suspend fun text(document: Document): CharSequence
}
