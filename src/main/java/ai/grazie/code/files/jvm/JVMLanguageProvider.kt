package ai.grazie.code.files.jvm

import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import java.io.File

/**
 * Tells the language of a local file by its extension.
 */
object JVMLanguageProvider : LanguageProvider<File> {
    override suspend fun language(path: File): Language? =
        if (path.isDirectory) null else Language.byFileName(path.name)
}
