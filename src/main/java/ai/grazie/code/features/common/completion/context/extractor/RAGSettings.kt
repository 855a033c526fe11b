package ai.grazie.code.features.common.completion.context.extractor

/**
 * Settings of full-line retrieval, shared by its extractor, scorer and picker.
 *
 * @property fromTheSameFile whether the current file's text above the query gives chunks too
 * @property chunkSize lines per chunk, and lines of the query before the caret
 * @property chunksFilterThreshold the lowest similarity a chunk may have, null for any
 * @property maxChunksToRetrieve how many of the best chunks are kept as candidates, null for all
 * @property maxChunksNumber how many chunks are returned at most, null for all
 */
data class RAGSettings(
    val fromTheSameFile: Boolean = true,
    val chunkSize: Int = 10,
    val chunksFilterThreshold: Double? = 1e-3,
    val maxChunksToRetrieve: Int? = 50,
    val maxChunksNumber: Int? = 10,
)
