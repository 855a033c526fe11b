/*
 * Builds a strategy that collects no context: the collector is emptyContextCollector() and the
 * only picker is noContextPicker().
 */
package ai.grazie.code.features.common.completion.context.strategy

import ai.grazie.code.features.common.completion.context.collector.emptyContextCollector
import ai.grazie.code.features.common.completion.context.picker.noContextPicker
import ai.grazie.code.insight.model.WorkspaceProvider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

fun <Path : Any> fileStrategy() = ContextCollectionStrategy<Path>(
    contextCollector = emptyContextCollector(),
    scorers = emptyList(),
    pickers = listOf(noContextPicker()),
    workspaceProvider = object : WorkspaceProvider<Path> {
        // Because this returns null, the strategy's workspace filter would drop every context even
        // if the collector emitted one.
        override suspend fun findWorkspaceRoot(path: Path): Path? = null

        override suspend fun workspaceRoots(): Flow<Path> = emptyFlow()
    },
)
