package ai.grazie.code.features.python.completion.context.providers

import kotlinx.coroutines.flow.Flow

/**
 * Gives the outline of a Python file: its top-level declarations, classes with their members.
 */
interface PythonDeclarationsProvider<Path> {
    /** Which kinds of declarations to give. */
    data class DeclarationOptions(val classes: Boolean, val functions: Boolean, val variables: Boolean, val imports: Boolean)

    enum class DeclarationType { CLASS, FUNCTION, VARIABLE, IMPORT }

    /** A declaration's signature [text], from the beginning of its line, and its members. */
    data class Declaration(val type: DeclarationType, val text: String, val children: List<Declaration> = emptyList())

    suspend fun collectDeclarations(file: Path, options: DeclarationOptions): Flow<Declaration>
}
