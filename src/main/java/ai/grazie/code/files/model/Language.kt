package ai.grazie.code.files.model

/**
 * A programming language the features know of.
 */
enum class Language {
    CSharp, CSS, Go, HCL, Java, JavaScript, Kotlin, PHP, Python, Ruby, Rust, Scala, Shell, TypeScript
}
