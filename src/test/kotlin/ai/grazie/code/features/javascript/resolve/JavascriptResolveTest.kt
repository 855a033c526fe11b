/*
 * Checks the local JavaScript resolver and symbol collector on a JSX file with a destructured
 * parameter, an arrow function, JSX expressions, a shadowing let and an object literal with a
 * method.
 */
package ai.grazie.code.features.javascript.resolve

import ai.grazie.code.files.jvm.JVMDocumentProvider
import ai.grazie.code.files.jvm.JVMLanguageProvider
import ai.grazie.code.insight.model.SymbolDefinition
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class JavascriptResolveTest {
    @TempDir
    lateinit var dir: File

    private val source = """
        import { useState } from 'react';
        export function List({ items }, limit) {
          const shown = items.slice(0, limit);
          const render = (item) => <li key={item.id}>{item.name}</li>;
          if (shown.length) { let shown = 0; shown++; }
          return <ul>{shown.map(render)}</ul>;
        }
        const options = { size: 2, draw() {} };
    """.trimIndent()

    private fun file() = File(dir, "List.jsx").apply { writeText(source) }

    @Test
    fun resolvesToLocalDefinitions() = runBlocking {
        val file = file()
        val provider = JavascriptLocalResolveProvider(JVMLanguageProvider, JVMDocumentProvider)
        suspend fun resolve(use: String, name: String) =
            provider.resolve(file, (source.indexOf(use) + use.indexOf(name)).toLong()).map { it.offset }

        assertTrue(provider.isApplicable(file))
        // The return sits outside the if block, so its shown is the outer const; shown++ inside
        // the block resolves to the let that shadows it.
        assertEquals(listOf(source.indexOf("shown =")), resolve("{shown.map", "shown"))
        assertEquals(listOf(source.indexOf("shown = 0")), resolve("shown++", "shown"))
        assertEquals(listOf(source.indexOf("limit)")), resolve("0, limit", "limit"))
        // items is destructured from the first parameter and is declared inside '{ items }'.
        assertEquals(listOf(source.indexOf("items }")), resolve("items.slice", "items"))
        // item is the arrow function's parameter, used inside JSX braces.
        assertEquals(listOf(source.indexOf("item)")), resolve("item.id", "item"))
        assertEquals(listOf(source.indexOf("render =")), resolve("map(render", "render"))
    }

    @Test
    fun collectsSymbolsOutsideBlocks() = runBlocking {
        val file = file()
        // Expected are List, its parameters items and limit, and the object's size key and draw
        // method; shown, render and the inner let lie inside the function body. Each indexOf finds
        // the first occurrence, which is the declaration.
        assertEquals(
            listOf("List", "items", "limit", "size", "draw").map { SymbolDefinition(it, source.indexOf(it)) },
            JavascriptSymbolCollector().collectSymbols(file),
        )
    }
}
