package ai.grazie.code.features.common.completion.context.picker

import ai.grazie.code.features.common.completion.context.CollectedContext
import ai.grazie.code.features.common.completion.context.scorer.MetricKey

/**
 * Keeps the contexts that have the metric [key] at or above [threshold], best first: the best
 * [heapLimit] are the candidates, of which at most [selectLimit] are returned. Null means no bound.
 */
class MetricFilteringSortingPicker<Path>(
    private val key: MetricKey,
    private val threshold: Double? = null,
    private val heapLimit: Int? = null,
    private val selectLimit: Int? = null,
) : ContextPicker<Path> {
    override fun pick(contexts: List<CollectedContext<Path>>): List<CollectedContext<Path>> {
        val candidates = contexts.filter { context -> context.metrics[key]?.let { threshold == null || it >= threshold } == true }
            .sortedByDescending { it.metrics.getValue(key) }
            .take(heapLimit ?: Int.MAX_VALUE)
        return candidates.take(selectLimit ?: Int.MAX_VALUE)
    }
}
