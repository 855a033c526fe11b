/*
 * Tests the PSI-based Python providers on a temporary m.py. The import provider should turn each
 * imported name into a qualified-name path, an optional name and an optional alias, nested imports
 * included. The declaration provider should give an outline of imports, classes, functions and
 * variables, shaped by the options it gets.
 */
package ai.grazie.code.features.python.completion.providers

import ai.grazie.code.features.python.completion.context.providers.PythonDeclarationsProvider.Declaration
import ai.grazie.code.features.python.completion.context.providers.PythonDeclarationsProvider.DeclarationOptions
import ai.grazie.code.features.python.completion.context.providers.PythonDeclarationsProvider.DeclarationType.CLASS
import ai.grazie.code.features.python.completion.context.providers.PythonDeclarationsProvider.DeclarationType.FUNCTION
import ai.grazie.code.features.python.completion.context.providers.PythonDeclarationsProvider.DeclarationType.IMPORT
import ai.grazie.code.features.python.completion.context.providers.PythonDeclarationsProvider.DeclarationType.VARIABLE
import ai.grazie.code.features.python.completion.context.providers.PythonImportsProvider.ImportedQualifiedName
import ai.grazie.code.files.jvm.JVMDocumentProvider
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class PsiPythonProvidersTest {
    @TempDir
    lateinit var root: File

    /**
     * Every call overwrites the same m.py under the temporary root.
     */
    private fun write(text: String) = root.resolve("m.py").apply { writeText(text) }

    @Test
    fun `collectImports gives plain, from, future, relative, star and aliased imports, nested ones too`() {
        val file = write(
            "from __future__ import annotations\nimport os.path as p, sys\nfrom ..pkg.mod import (c as d, e)\nfrom . import x\nfrom m import *\n\n" +
                "def f():\n    import json\n"
        )
        // Each leading dot of a relative import is its own path element, a star import gives "*"
        // as the name, and an import inside a function body is still collected.
        assertEquals(
            listOf(
                ImportedQualifiedName(listOf("__future__"), "annotations", null),
                ImportedQualifiedName(listOf("os", "path"), null, "p"),
                ImportedQualifiedName(listOf("sys"), null, null),
                ImportedQualifiedName(listOf(".", ".", "pkg", "mod"), "c", "d"),
                ImportedQualifiedName(listOf(".", ".", "pkg", "mod"), "e", null),
                ImportedQualifiedName(listOf("."), "x", null),
                ImportedQualifiedName(listOf("m"), "*", null),
                ImportedQualifiedName(listOf("json"), null, null),
            ),
            runBlocking { PsiPythonImportsProvider(JVMDocumentProvider).collectImports(file).toList() },
        )
    }

    @Test
    fun `collectDeclarations gives the outline and honours the options`() {
        // Covers a decorated method, an attribute set inside an if, a local variable, and
        // annotated and plain class variables.
        val file = write(
            "from __future__ import annotations\nimport os\n\nclass A(B):\n    y: int\n    z = 1\n\n    def __init__(self, v):\n        self.v = v\n" +
                "        if v:\n            self.w = 2\n        local = 4\n\n    @property\n    def f(self):\n        return 1\n\n" +
                "def g(x):\n    pass\n"
        )
        val provider = PsiPythonDeclarationsProvider(JVMDocumentProvider)
        fun collect(options: DeclarationOptions) = runBlocking { provider.collectDeclarations(file, options).toList() }
        // A class or function with children keeps its header colon, while one without children
        // loses it. local = 4 is left out, self.w keeps its deeper indentation, and the decorator
        // stays with its def.
        assertEquals(
            listOf(
                Declaration(IMPORT, "from __future__ import annotations"),
                Declaration(IMPORT, "import os"),
                Declaration(
                    CLASS, "class A(B):", listOf(
                        Declaration(VARIABLE, "    y: int"),
                        Declaration(VARIABLE, "    z = 1"),
                        Declaration(
                            FUNCTION, "    def __init__(self, v):",
                            listOf(Declaration(VARIABLE, "        self.v = v"), Declaration(VARIABLE, "            self.w = 2")),
                        ),
                        Declaration(FUNCTION, "    @property\n    def f(self)"),
                    )
                ),
                Declaration(FUNCTION, "def g(x)"),
            ),
            collect(DeclarationOptions(classes = true, functions = true, variables = true, imports = true)),
        )
        // With only classes enabled, A has no children, so its header loses the colon.
        assertEquals(listOf(Declaration(CLASS, "class A(B)")), collect(DeclarationOptions(classes = true, functions = false, variables = false, imports = false)))
    }
}
