/*
 * Checks the local Java resolver and the non-private symbol collector on one class written to
 * Counter.java. Uses and expected declarations are both located with indexOf, so the offsets
 * compared are character positions in the source string.
 */
package ai.grazie.code.features.java.resolve

import ai.grazie.code.files.jvm.JVMDocumentProvider
import ai.grazie.code.files.jvm.JVMLanguageProvider
import ai.grazie.code.insight.model.SymbolDefinition
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class JavaResolveTest {
    @TempDir
    lateinit var dir: File

    /**
     * The doc comment has non-ASCII letters, so the provider's offsets after it must count
     * characters as String.indexOf does.
     */
    private val source = """
        import java.util.List;

        /** A counter — für Zähler. */
        class Counter {
            private int count;
            protected String name, owner;
            private int p, q;
            int next(int step) {
                int sum = count + step;
                for (String s : List.of("a")) { sum += s.length(); }
                return sum;
            }
            private void hidden() { }
        }
    """.trimIndent()

    private fun file() = File(dir, "Counter.java").apply { writeText(source) }

    @Test
    fun resolvesToLocalDefinitions() = runBlocking {
        val file = file()
        val provider = JavaLocalResolveProvider(JVMLanguageProvider, JVMDocumentProvider)
        suspend fun resolve(use: String, name: String) =
            provider.resolve(file, (source.indexOf(use) + use.indexOf(name)).toLong()).map { it.offset }

        assertTrue(provider.isApplicable(file))
        assertEquals(listOf(source.indexOf("sum =")), resolve("return sum", "sum"))
        assertEquals(listOf(source.indexOf("step)")), resolve("+ step", "step"))
        assertEquals(listOf(source.indexOf("count;")), resolve("count +", "count"))
        // s is the for-each variable, declared at 's :' in the loop header.
        assertEquals(listOf(source.indexOf("s :")), resolve("s.length", "s"))
        // List comes from an import, so no local declaration is found.
        assertEquals(emptyList<Int>(), resolve("List.of", "List"))
    }

    @Test
    fun collectsNonPrivateSymbols() = runBlocking {
        // count, p, q and hidden() are private and left out. name and owner share a declaration,
        // but each is its own symbol, and the package-private Counter and next stay.
        assertEquals(
            listOf("Counter {", "name,", "owner", "next").map { SymbolDefinition(it.substringBefore(' ').substringBefore(','), source.indexOf(it)) },
            JavaSymbolCollector().collectSymbols(file()),
        )
    }
}
