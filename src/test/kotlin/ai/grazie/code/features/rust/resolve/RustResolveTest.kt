/*
 * Tests Rust local resolution and symbol collection on one source in a temporary lib.rs. Expected
 * offsets come from String.indexOf on the same text.
 */
package ai.grazie.code.features.rust.resolve

import ai.grazie.code.files.jvm.JVMDocumentProvider
import ai.grazie.code.files.jvm.JVMLanguageProvider
import ai.grazie.code.insight.model.SymbolDefinition
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class RustResolveTest {
    @TempDir
    lateinit var dir: File

    private val source = """
        use std::fmt;

        struct Point {
            x: i32,
        }

        fn shift(p: Point, dx: i32) -> i32 {
            let (moved, _) = (p.x + dx, 0);
            moved
        }
    """.trimIndent()

    private fun file() = File(dir, "lib.rs").apply { writeText(source) }

    @Test
    fun resolvesToLocalDefinitions() = runBlocking {
        val file = file()
        val provider = RustLocalResolveProvider(JVMLanguageProvider, JVMDocumentProvider)
        suspend fun resolve(use: String, name: String) =
            provider.resolve(file, (source.indexOf(use) + use.indexOf(name)).toLong()).map { it.offset }

        assertTrue(provider.isApplicable(file))
        // "moved\n" picks the bare use on its own line, because the first moved, in the tuple
        // pattern, is followed by a comma. That use resolves to the binding in the let pattern.
        assertEquals(listOf(source.indexOf("moved,")), resolve("moved\n", "moved"))
        assertEquals(listOf(source.indexOf("dx:")), resolve("+ dx", "dx"))
        // The type in the parameter resolves to the struct declaration.
        assertEquals(listOf(source.indexOf("Point {")), resolve("p: Point", "Point"))
        // fmt comes from a use path, and nothing is returned for it.
        assertEquals(emptyList<Int>(), resolve("fmt;", "fmt"))
    }

    @Test
    fun collectsSymbols() = runBlocking {
        // The struct, its field and the function are expected, but not the parameters or the let
        // binding.
        assertEquals(
            listOf(SymbolDefinition("Point", source.indexOf("Point")), SymbolDefinition("x", source.indexOf("x:")),
                SymbolDefinition("shift", source.indexOf("shift"))),
            RustSymbolCollector().collectSymbols(file()),
        )
    }
}
