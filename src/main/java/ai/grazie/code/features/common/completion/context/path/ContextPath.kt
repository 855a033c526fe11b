package ai.grazie.code.features.common.completion.context.path

/**
 * A path and the name of the collector that found it ("CurrentFile" for the file being edited).
 */
data class ContextPath<Path>(val path: Path, val source: String)
