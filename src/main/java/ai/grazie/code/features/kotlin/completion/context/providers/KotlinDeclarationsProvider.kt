package ai.grazie.code.features.kotlin.completion.context.providers

/**
 * Gives the declarations of a Kotlin file as source text, without bodies.
 */
interface KotlinDeclarationsProvider<Path> {
    /**
     * Which declarations to keep. The defaults keep the public classes, objects, functions,
     * constructors and properties, without imports and comments.
     */
    data class DeclarationOptions(
        val private: Boolean = false,
        val imports: Boolean = false,
        val classesAndObjects: Boolean = true,
        val functionAndConstructors: Boolean = true,
        val properties: Boolean = true,
        val comments: Boolean = false,
    )

    /** The declarations of [file] that [options] keep; empty when the file cannot be read. */
    suspend fun collectDeclarations(file: Path, options: DeclarationOptions): String
}
