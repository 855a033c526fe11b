package ai.grazie.code.features.common.completion.context.scorer

import ai.grazie.code.features.common.completion.context.CollectedContext
import ai.grazie.code.features.common.completion.context.path.ContextPath
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.Documents
import ai.grazie.model.nlp.encoder.TextEncoder

/** Key of the similarity of a chunk to the full-line query. */
object FullLineRagKey : MetricKey {
    override val name = "FullLineRag"
}

/**
 * Scores a chunk by the Jaccard similarity of its token ids with those of the query: the
 * [chunkSize] lines of the current file ending at the caret, cut at the caret.
 */
class FullLineRagContextScorer<Path, Document>(
    private val documentProvider: DocumentProvider<Path, Document>,
    private val textEncoder: TextEncoder,
    private val chunkSize: Int,
) : PerItemContextScorer<Path> {
    /** The last query and its tokens; one immutable pair, so concurrent calls never mix them. */
    @Volatile
    private var lastQuery: Pair<String, Set<Int>>? = null

    override suspend fun score(context: CollectedContext<Path>, origin: ContextPath<Path>, offset: Int): CollectedContext<Path> {
        val document = documentProvider.document(origin.path)
        val text = document?.let { documentProvider.text(it).toString() }.orEmpty()
        val end = offset.coerceIn(0, text.length)
        val query = text.substring(queryStart(text, end, chunkSize), end)
        val queryTokens = lastQuery?.takeIf { it.first == query }?.second
            ?: textEncoder.encode(query).toSet().also { lastQuery = query to it }
        val tokens = textEncoder.encode(context.text).toSet()
        val union = (queryTokens + tokens).size
        val similarity = if (union == 0) 0.0 else queryTokens.intersect(tokens).size.toDouble() / union
        return context.withMetric(FullLineRagKey, similarity)
    }
}

/** Start of the [chunkSize] lines of [text] that end at [offset]: where the full-line query begins. */
internal fun queryStart(text: String, offset: Int, chunkSize: Int): Int {
    var start = Documents.getCurrentLineBeginning(text, offset.coerceIn(0, text.length))
    repeat(chunkSize - 1) { if (start > 0) start = Documents.getCurrentLineBeginning(text, start - 1) }
    return start
}
