package ai.grazie.code.features.common.completion.context.scorer

import ai.grazie.code.features.common.completion.context.CollectedContext
import ai.grazie.code.features.common.completion.context.path.ContextPath
import ai.grazie.code.files.model.DocumentProvider

/** Key of the line intersection-over-union with the current file. */
object FileLinesIOUKey : MetricKey {
    override val name = "FileLinesIOU"
}

/**
 * Scores a context by |A ∩ B| / |A ∪ B| over the sets of trimmed non-blank lines of the current
 * file (A) and of the context (B). With [scoreWholeFile], B comes from the context's whole source
 * file instead of the extracted text (for extracts such as declarations, whose lines differ from
 * the source). A context whose file cannot be read scores 0.
 */
class FileLinesIOUContextScorer<Path, Document>(
    private val documentProvider: DocumentProvider<Path, Document>,
    private val scoreWholeFile: Boolean = false,
) : PerItemContextScorer<Path> {
    override suspend fun score(context: CollectedContext<Path>, origin: ContextPath<Path>, offset: Int): CollectedContext<Path> {
        val current = lines(read(origin.path))
        val other = lines(if (scoreWholeFile) read(context.path.path) else context.text)
        val union = (current + other).size
        val iou = if (union == 0) 0.0 else current.intersect(other).size.toDouble() / union
        return context.withMetric(FileLinesIOUKey, iou)
    }

    private suspend fun read(path: Path): String? = documentProvider.document(path)?.let { documentProvider.text(it).toString() }

    private fun lines(text: String?): Set<String> = text.orEmpty().lines().map { it.trim() }.filter { it.isNotEmpty() }.toSet()
}
