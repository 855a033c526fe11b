/*
 * Treats each readable local file as its own document and reads its whole text on the IO
 * dispatcher.
 */
package ai.grazie.code.files.jvm

import ai.grazie.code.files.model.DocumentProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Local files as their own documents.
 */
object JVMDocumentProvider : DocumentProvider<File, File> {
    /**
     * Directories, missing files and unreadable files all give null.
     */
    override suspend fun document(path: File): File? = path.takeIf { it.isFile && it.canRead() }

    /**
     * Reads the whole file at once, decoded as UTF-8.
     */
    override suspend fun text(document: File): CharSequence = withContext(Dispatchers.IO) { document.readText() }
}
