package ai.grazie.code.features.kotlin.completion.context.providers

/**
 * Tells the package a Kotlin file declares.
 */
fun interface KotlinPackageProvider<Path> {
    /** The package of [file], "" for the default package, or null when it cannot be read. */
    suspend fun packageName(file: Path): String?
}
