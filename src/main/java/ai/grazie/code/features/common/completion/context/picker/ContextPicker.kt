package ai.grazie.code.features.common.completion.context.picker

import ai.grazie.code.features.common.completion.context.CollectedContext

/**
 * Chooses the contexts to return from the scored ones.
 */
fun interface ContextPicker<Path> {
    fun pick(contexts: List<CollectedContext<Path>>): List<CollectedContext<Path>>
}

/** Every picker chooses from the whole list; their choices are joined, without repeats. */
fun <Path> List<CollectedContext<Path>>.pick(pickers: List<ContextPicker<Path>>): List<CollectedContext<Path>> =
    pickers.flatMap { it.pick(this) }.distinct()

/** Keeps everything. */
fun <Path> allContextPicker(): ContextPicker<Path> = ContextPicker { it }

/** Keeps nothing. */
fun <Path> noContextPicker(): ContextPicker<Path> = ContextPicker { emptyList() }
