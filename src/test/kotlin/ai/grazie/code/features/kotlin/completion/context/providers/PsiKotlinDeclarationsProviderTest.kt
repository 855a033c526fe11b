/*
 * Checks the Kotlin declarations provider with imports, classes and objects, and functions on, and
 * with private members, properties and comments off.
 */
package ai.grazie.code.features.kotlin.completion.context.providers

import ai.grazie.code.files.jvm.JVMDocumentProvider
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class PsiKotlinDeclarationsProviderTest {
    @TempDir
    lateinit var root: File

    @Test
    fun `keeps what the options ask for, without bodies`() {
        val file = root.resolve("A.kt").apply {
            writeText(
                """
                |package a.b
                |
                |import x.Y
                |
                |/** A doc. */
                |class A(val p: Int) {
                |    // a comment
                |    private fun hidden() = 1
                |    val prop = 3
                |    val label: String
                |        get() { return "A" }
                |
                |    fun shown(): Int {
                |        return p
                |    }
                |}
                |
                |object O {
                |    const val C = 1
                |}
                |""".trimMargin()
            )
        }
        // imports is on, yet of the file header only the import line survives; package a.b is not
        // in the result.
        val options = KotlinDeclarationsProvider.DeclarationOptions(
            private = false, imports = true, classesAndObjects = true, functionAndConstructors = true, properties = false, comments = false,
        )
        // The primary constructor's val p stays in the class header, the doc comment goes, and
        // object O stays with an empty body once const val C is gone.
        val result = runBlocking { PsiKotlinDeclarationsProvider(JVMDocumentProvider).collectDeclarations(file, options) }
        // The private function, the properties with their accessors, the comments and the bodies are gone.
        assertEquals("import x.Y\nclass A(val p: Int) {\n    fun shown(): Int\n}\nobject O {\n}", result)
    }
}
