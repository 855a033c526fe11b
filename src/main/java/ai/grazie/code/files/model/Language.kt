package ai.grazie.code.files.model

/**
 * A programming language the features know of.
 */
enum class Language {
    CSharp, CSS, Go, HCL, Java, JavaScript, Kotlin, PHP, Python, Ruby, Rust, Scala, Shell, TypeScript;

    companion object {
        private val byExtension = mapOf(
            "cs" to CSharp,
            "css" to CSS,
            "go" to Go,
            "tf" to HCL, "tfvars" to HCL, "hcl" to HCL,
            "java" to Java,
            "js" to JavaScript, "jsx" to JavaScript, "mjs" to JavaScript, "cjs" to JavaScript,
            "kt" to Kotlin, "kts" to Kotlin,
            "php" to PHP,
            "py" to Python, "pyi" to Python,
            "rb" to Ruby,
            "rs" to Rust,
            "scala" to Scala, "sc" to Scala,
            "sh" to Shell, "bash" to Shell, "zsh" to Shell,
            "ts" to TypeScript, "tsx" to TypeScript, "mts" to TypeScript, "cts" to TypeScript,
        )

        /** The language of a file named [name], told by its extension; null when not known. */
        fun byFileName(name: String): Language? = byExtension[name.substringAfterLast('.', "").lowercase()]
    }
}
