/*
 * Emits each sibling of the given file that is an HCL file containing the word `variable` or
 * `locals`, tagged `DirectoryVariablesAndLocals`, lazily as the flow is collected.
 */
package ai.grazie.code.features.hcl.completion

import ai.grazie.code.features.common.completion.context.path.ContextPath
import ai.grazie.code.features.common.completion.context.path.PathCollector
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.files.model.TextSearchProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

/**
 * The other HCL files in the current file's directory (one module) whose text mentions `variable`
 * or `locals`, as the text search finds them.
 */
class HclDirectoryVariablesAndLocalsPaths<Path>(
    private val languageProvider: LanguageProvider<Path>,
    private val fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    private val textSearchProviderPlain: TextSearchProvider.Plain<Path>,
) : PathCollector<Path> {
    override fun collect(path: Path): Flow<ContextPath<Path>> = flow {
        // A file with no parent directory yields an empty flow.
        val directory = fileSystemProviderSelect.parent(path) ?: return@flow
        // Checks run cheapest first: the file itself and non-HCL files are skipped before any text
        // search, `any` stops after the first word found, and `firstOrNull` stops a search at its
        // first hit.
        fileSystemProviderSelect.children(directory).collect { child ->
            if (child != path && languageProvider.language(child) == Language.HCL &&
                listOf("variable", "locals").any { textSearchProviderPlain.search(it, child).firstOrNull() != null }
            ) {
                emit(ContextPath(child, "DirectoryVariablesAndLocals"))
            }
        }
    }
}
