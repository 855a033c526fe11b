/*
 * Tests Python local resolution on one source in a temporary file. Expected offsets come from
 * String.indexOf, and the non-ASCII comment on the first line checks that offsets are counted in
 * characters.
 */
package ai.grazie.code.features.python.resolve

import ai.grazie.code.files.jvm.JVMDocumentProvider
import ai.grazie.code.files.jvm.JVMLanguageProvider
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class PythonResolveTest {
    @TempDir
    lateinit var dir: File

    /**
     * The umlauts are on the first line, so every checked offset lies after them.
     */
    private val source = """
        import os  # für Zähler

        class Greeter:
            def greet(self, greeting):
                message = greeting + os.name
                if message:
                    (size := len(message))
                return message

        class Counter:
            def __init__(self, start):
                self.value = start

            def get(self):
                return self.value

        def main():
            return Greeter().greet("hi")
    """.trimIndent()

    @Test
    fun resolvesToLocalDefinitions() = runBlocking {
        val file = File(dir, "greeter.py").apply { writeText(source) }
        val provider = PythonLocalResolveProvider(JVMLanguageProvider, JVMDocumentProvider)
        suspend fun resolve(use: String, name: String) =
            provider.resolve(file, (source.indexOf(use) + use.indexOf(name)).toLong()).map { it.offset }

        assertTrue(provider.isApplicable(file))
        assertEquals(listOf(source.indexOf("message =")), resolve("return message", "message"))
        assertEquals(listOf(source.indexOf("greeting)")), resolve("greeting +", "greeting"))
        assertEquals(listOf(source.indexOf("Greeter:")), resolve("Greeter()", "Greeter"))
        // A walrus target resolves to itself.
        assertEquals(listOf(source.indexOf("size :=")), resolve("size :=", "size"))
        // os is bound by an import, and nothing is returned for it.
        assertEquals(emptyList<Int>(), resolve("os.name", "os"))
        // The attribute read in get resolves to the assignment made in __init__, another method of
        // the same class.
        assertEquals(listOf(source.indexOf("value = start")), resolve("return self.value", "value"))
    }
}
