package ai.grazie.code.features.common.completion

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration

/**
 * Passes items on until [timeout] has passed since collection started, then completes normally,
 * keeping what was emitted so far.
 */
fun <T> Flow<T>.takeUntilTimeout(timeout: Duration): Flow<T> = flow {
    withTimeoutOrNull(timeout) { collect { emit(it) } }
}
