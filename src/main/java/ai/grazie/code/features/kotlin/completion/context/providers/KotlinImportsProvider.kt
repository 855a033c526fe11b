package ai.grazie.code.features.kotlin.completion.context.providers

import kotlinx.coroutines.flow.Flow

/**
 * Lists the imports of a Kotlin file.
 */
fun interface KotlinImportsProvider<Path> {
    /** The imported names of [file] without aliases, e.g. `a.b.C`, or `a.b.*` for a star import. */
    fun collectImports(file: Path): Flow<String>
}
