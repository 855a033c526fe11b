package ai.grazie.code.features.common.completion.context

import ai.grazie.code.features.common.completion.context.path.ContextPath
import ai.grazie.code.features.common.completion.context.scorer.MetricKey

/**
 * One piece of context: where it came from, its text, and the scores the scorers gave it.
 */
data class CollectedContext<Path>(
    val path: ContextPath<Path>,
    val text: String,
    val metrics: Map<MetricKey, Double> = emptyMap(),
) {
    fun withMetric(key: MetricKey, value: Double) = copy(metrics = metrics + (key to value))
}
