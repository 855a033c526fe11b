package ai.grazie.code.features.typescript.resolve

import ai.grazie.code.files.jvm.JVMDocumentProvider
import ai.grazie.code.files.jvm.JVMLanguageProvider
import ai.grazie.code.insight.model.SymbolDefinition
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class TypescriptResolveTest {
    @TempDir
    lateinit var dir: File

    private val source = """
        interface Shape { area(): number }
        export class Circle implements Shape {
          private cache: Map<string, number> = new Map();
          constructor(private readonly radius: number) {}
          area(): number {
            const r2: number = this.radius ** 2;
            return Math.PI * r2 >= 0 ? r2 : -r2;
          }
        }
        function scale<T extends Shape>(shape: T, by = 2): number { return shape.area() * by; }
    """.trimIndent()

    private fun file() = File(dir, "shapes.ts").apply { writeText(source) }

    @Test
    fun resolvesToLocalDefinitions() = runBlocking {
        val file = file()
        val provider = TypescriptLocalResolveProvider(JVMLanguageProvider, JVMDocumentProvider)
        suspend fun resolve(use: String, name: String) =
            provider.resolve(file, (source.indexOf(use) + use.indexOf(name)).toLong()).map { it.offset }

        assertTrue(provider.isApplicable(file))
        assertEquals(listOf(source.indexOf("r2:")), resolve("? r2", "r2"))
        assertEquals(listOf(source.indexOf("shape: T")), resolve("shape.area", "shape"))
        assertEquals(listOf(source.indexOf("by =")), resolve("* by", "by"))
    }

    @Test
    fun collectsClassesFunctionsAndParameters() = runBlocking {
        val file = file()
        assertEquals(
            listOf("Circle", "constructor", "radius", "area(): number {", "scale", "shape", "by").map {
                SymbolDefinition(it.substringBefore('('), source.indexOf(it))
            },
            TypescriptSymbolCollector().collectSymbols(file),
        )
    }
}
