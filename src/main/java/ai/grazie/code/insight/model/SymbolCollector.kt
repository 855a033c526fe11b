package ai.grazie.code.insight.model

/**
 * Lists the symbols a file declares.
 */
interface SymbolCollector<Path> {
    suspend fun isApplicable(path: Path): Boolean

    suspend fun collectSymbols(path: Path): List<SymbolDefinition>
}

/** A declared name and the offset of that name in its file. */
data class SymbolDefinition(val name: String, val offset: Int)
