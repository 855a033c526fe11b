package ai.grazie.code.features.hcl.completion.providers

/**
 * Finds the `variable` and `locals` blocks of an HCL file.
 */
interface HclVariablesProvider<Path> {
    /** The text of each block, in file order. */
    suspend fun variablesAndLocals(file: Path): List<String>
}
