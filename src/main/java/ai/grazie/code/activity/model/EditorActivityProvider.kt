package ai.grazie.code.activity.model

import kotlinx.coroutines.flow.Flow

/**
 * What the user has been doing in the editor.
 */
fun interface EditorActivityProvider<Path> {
    /** Recently opened or edited files, the most recent first. */
    fun recentFiles(): Flow<Path>
}
