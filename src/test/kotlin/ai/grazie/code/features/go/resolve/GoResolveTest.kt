/*
 * Checks the local Go resolver and the symbol collector on one source written to main.go. Each use
 * is located by a snippet plus the name's position inside it. The resolver must return the offsets
 * of the matching declarations, which are found the same way with indexOf.
 */
package ai.grazie.code.features.go.resolve

import ai.grazie.code.files.jvm.JVMDocumentProvider
import ai.grazie.code.files.jvm.JVMLanguageProvider
import ai.grazie.code.insight.model.SymbolDefinition
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class GoResolveTest {
    @TempDir
    lateinit var dir: File

    private val source = """
        package main

        import "fmt"

        type Point struct {
        	X int
        }

        func (p *Point) Move(dx int) {
        	p.X += dx
        }

        func add(a int, b int) int { return a + b }

        func scale(a int, k int) int { return a * k }

        func main() {
        	step := 2
        	pt := Point{X: 1}
        	pt.Move(step)
        	fmt.Println(pt)
        }
    """.trimIndent()

    private fun file() = File(dir, "main.go").apply { writeText(source) }

    @Test
    fun resolvesToLocalDefinitions() = runBlocking {
        val file = file()
        val provider = GoLocalResolveProvider(JVMLanguageProvider, JVMDocumentProvider)
        suspend fun resolve(use: String, name: String) =
            provider.resolve(file, (source.indexOf(use) + use.indexOf(name)).toLong()).map { it.offset }

        assertTrue(provider.isApplicable(file))
        assertEquals(listOf(source.indexOf("step :=")), resolve("(step)", "step"))
        assertEquals(listOf(source.indexOf("dx int")), resolve("+= dx", "dx"))
        assertEquals(listOf(source.indexOf("Point struct")), resolve("Point{", "Point"))
        // fmt is an imported package, not a local declaration, so nothing resolves.
        assertEquals(emptyList<Int>(), resolve("fmt.Println", "fmt"))
        // Both add and scale declare a; the use in 'a * k' must pick scale's parameter only.
        assertEquals(listOf(source.indexOf("a int, k")), resolve("a * k", "a"))
    }

    @Test
    fun collectsSymbols() = runBlocking {
        // Names are cut at the first space or parenthesis. Move's first occurrence is its
        // declaration, before pt.Move. The field X is expected, while the locals step and pt are
        // not.
        assertEquals(
            listOf("Point struct", "X int", "Move", "add(", "scale(", "main()").map { SymbolDefinition(it.substringBefore(' ').substringBefore('('), source.indexOf(it)) },
            GoSymbolCollector().collectSymbols(file()),
        )
    }
}
