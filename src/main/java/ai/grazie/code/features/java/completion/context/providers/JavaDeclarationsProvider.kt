package ai.grazie.code.features.java.completion.context.providers

/**
 * Gives the declarations of a Java file as source text, without bodies.
 */
interface JavaDeclarationsProvider<Path> {
    /** The declarations of [file] that [options] keep; empty when the file cannot be read. */
    suspend fun collectDeclarations(file: Path, options: DeclarationOptions): String
}
