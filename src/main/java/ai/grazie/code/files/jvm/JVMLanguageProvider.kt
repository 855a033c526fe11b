package ai.grazie.code.files.jvm

import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import java.io.File

/**
 * Tells the language of a local file by its extension.
 */
object JVMLanguageProvider : LanguageProvider<File> {
    private val byExtension = mapOf(
        "cs" to Language.CSharp,
        "css" to Language.CSS,
        "go" to Language.Go,
        "tf" to Language.HCL, "tfvars" to Language.HCL, "hcl" to Language.HCL,
        "java" to Language.Java,
        "js" to Language.JavaScript, "jsx" to Language.JavaScript, "mjs" to Language.JavaScript, "cjs" to Language.JavaScript,
        "kt" to Language.Kotlin, "kts" to Language.Kotlin,
        "php" to Language.PHP,
        "py" to Language.Python, "pyi" to Language.Python,
        "rb" to Language.Ruby,
        "rs" to Language.Rust,
        "scala" to Language.Scala, "sc" to Language.Scala,
        "sh" to Language.Shell, "bash" to Language.Shell, "zsh" to Language.Shell,
        "ts" to Language.TypeScript, "tsx" to Language.TypeScript, "mts" to Language.TypeScript, "cts" to Language.TypeScript,
    )

    override suspend fun language(path: File): Language? =
        if (path.isDirectory) null else byExtension[path.extension.lowercase()]
}
