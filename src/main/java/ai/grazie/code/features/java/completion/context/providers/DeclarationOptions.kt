package ai.grazie.code.features.java.completion.context.providers

/**
 * Which declarations a [JavaDeclarationsProvider] keeps: private members, the import list,
 * classes, methods and constructors, fields, and comments.
 */
data class DeclarationOptions(
    val private: Boolean,
    val imports: Boolean,
    val classesAndObjects: Boolean,
    val functionAndConstructors: Boolean,
    val properties: Boolean,
    val comments: Boolean,
)
