package ai.grazie.code.features.common.completion.context.strategy

import ai.grazie.code.features.common.completion.context.CollectedContext
import ai.grazie.code.features.common.completion.context.collector.ContextCollector
import ai.grazie.code.features.common.completion.context.collector.contexts
import ai.grazie.code.features.common.completion.context.path.ContextPath
import ai.grazie.code.features.common.completion.context.picker.ContextPicker
import ai.grazie.code.features.common.completion.context.picker.pick
import ai.grazie.code.features.common.completion.context.scorer.ContextScorer
import ai.grazie.code.features.common.completion.context.scorer.PerItemContextScorer
import ai.grazie.code.features.common.completion.context.scorer.score
import ai.grazie.code.features.common.completion.takeUntilTimeout
import ai.grazie.code.insight.model.WorkspaceProvider

import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList

import kotlin.time.Duration

/**
 * Context collection consists of several stages:
 *
 *
 * 1. Context collection.
 *
 * Targets files that may contain context for completion. These files are selected in some way
 * (e.g., all files in the file tree in some radius or the opened files). They are extracted either completely
 * or partially.
 *
 *
 * 2. Per-item context scoring
 *
 * It may be many files and collecting all the information is an expensive operation, hence we don't
 * store files in memory in an eager way, and only process the results one-by-one; during this processing
 * they are scored and only the result of scoring is stored, freeing the up space.
 *
 * 3. Whole-batch context scoring
 *
 * Sometimes we may want to perform first scoring with some cheaper scorer and then perform second scoring, for example,
 * only for the top-X values from the first scoring. Here is the second scoring step.
 *
 * 4. Picking
 *
 * Finally, a final step of selecting the best values from the values obtained in the third step.
 * The way this operation is extracted is not only driven by score, but it may have some extra
 * filters, e.g., by other metadata such as the number of tokens.
 */
class ContextCollectionStrategy<Path>(
    val contextCollector: ContextCollector<Path>,
    val scorers: List<ContextScorer<Path>>,
    val pickers: List<ContextPicker<Path>>,
    val workspaceProvider: WorkspaceProvider<Path>
) {
    /**
     * Construction fails with IllegalArgumentException when no picker is given, because picking is
     * the last step and produces the returned list.
     */
    init {
        require(pickers.isNotEmpty()) {
            "At least one picker should be provided, otherwise no context will be collected"
        }
    }

    /**
     * Scorers are split by type. PerItemContextScorer instances score each context as it streams
     * in; every other scorer runs once over the collected list. Each group keeps its order from
     * scorers.
     */
    private val batchScorers = scorers.filterNot { it is PerItemContextScorer }
    private val perItemScorers = scorers.filterIsInstance<PerItemContextScorer<Path>>()

    /**
     * preScoreLimit must be positive, because Flow.take rejects zero or negative counts. The
     * deadline cuts off per-item scoring, and whatever has been scored by then is kept.
     */
    suspend fun collectContext(
        path: Path,
        offset: Int,
        preScoreLimit: Int,
        preScoreTimeout: Duration
    ): List<CollectedContext<Path>> {
        // The current file is the reference that every scorer compares contexts against.
        val origin = ContextPath(path, "CurrentFile")
        // buffer() lets the collector keep producing while downstream filtering and scoring run,
        // instead of waiting for each item to be consumed.
        val collectedFlow = contextCollector.contexts(path, offset).buffer()
        // keep only contexts that belong to a known workspace
        val filteredFlow = collectedFlow.filter { context -> workspaceProvider.findWorkspaceRoot(context.path.path) != null }
        // The limit is applied after the workspace filter, so contexts that get dropped do not use
        // up the preScoreLimit quota.
        val afterScoring = score(filteredFlow.take(preScoreLimit), scorers = perItemScorers, origin, offset)
        val timedFlow = afterScoring.takeUntilTimeout(preScoreTimeout)
        val perItemTopList = timedFlow.toList()

        // Batch scorers see only the contexts that survived the limit and the timeout.
        val contextScores = perItemTopList.score(scorers = batchScorers, origin, offset)
        return contextScores.pick(pickers)
    }
}
