package ai.grazie.code.features.python.completion.context.providers

import kotlinx.coroutines.flow.Flow

/**
 * Tells which names a Python file imports.
 */
interface PythonImportsProvider<Path> {
    /**
     * One imported name: the module it comes from as dotted segments, each leading `"."` standing for
     * one level of a relative import ([source]), the name taken from that module in a `from` import
     * ([name], `"*"` for a star import) and the alias after `as` ([target]).
     */
    data class ImportedQualifiedName(val source: List<String>, val name: String?, val target: String?)

    suspend fun collectImports(file: Path): Flow<ImportedQualifiedName>
}
