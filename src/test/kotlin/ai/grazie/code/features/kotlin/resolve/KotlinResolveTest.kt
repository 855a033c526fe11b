/*
 * Tests Kotlin local resolution and symbol collection on one source written to a temporary file.
 * Expected offsets come from String.indexOf on the same source, so they are UTF-16 character
 * indices, and the non-ASCII text in the KDoc checks that the providers count positions the same
 * way.
 */
package ai.grazie.code.features.kotlin.resolve

import ai.grazie.code.files.jvm.JVMDocumentProvider
import ai.grazie.code.files.jvm.JVMLanguageProvider
import ai.grazie.code.insight.model.SourcePosition
import ai.grazie.code.insight.model.SymbolDefinition
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class KotlinResolveTest {
    @TempDir
    lateinit var dir: File

    /**
     * The umlauts come before every checked offset, so a provider that counted bytes instead of
     * characters would be off for all of them.
     */
    private val source = """
        package p

        /** A counter — für Zähler. */
        class Counter(val start: Int) {
            private fun add(step: Int): Int {
                val sum = start + step
                try { check(sum > 0) } catch (e: IllegalStateException) { throw e }
                return sum
            }
            fun next() = add(1)
        }
    """.trimIndent()

    private fun file() = File(dir, "Counter.kt").apply { writeText(source) }

    @Test
    fun resolvesToLocalDefinitions() = runBlocking {
        val file = file()
        val provider = KotlinLocalResolveProvider(JVMLanguageProvider, JVMDocumentProvider)
        // Builds the offset of name inside a snippet of use. For example, "sum" in "return sum" is
        // the snippet's start plus 7.
        suspend fun resolve(use: String, name: String) =
            provider.resolve(file, (source.indexOf(use) + use.indexOf(name)).toLong()).map { it.offset }

        assertTrue(provider.isApplicable(file))
        assertEquals(listOf(source.indexOf("sum =")), resolve("return sum", "sum"))
        assertEquals(listOf(source.indexOf("step:")), resolve("+ step", "step"))
        assertEquals(listOf(source.indexOf("start:")), resolve("start +", "start"))
        assertEquals(listOf(source.indexOf("add(step")), resolve("add(1)", "add"))
        assertEquals(listOf(source.indexOf("e: Illegal")), resolve("throw e", "e"))
        // The Int type reference has no definition in this file, so nothing is returned.
        assertEquals(emptyList<SourcePosition<File>>(), provider.resolve(file, source.indexOf("Int)").toLong()))
    }

    @Test
    fun collectsNonPrivateSymbols() = runBlocking {
        val file = file()
        // Only Counter and next are expected: add is private, and start, sum and e are not
        // collected.
        assertEquals(
            listOf(SymbolDefinition("Counter", source.indexOf("Counter(")), SymbolDefinition("next", source.indexOf("next"))),
            KotlinSymbolCollector().collectSymbols(file),
        )
    }
}
