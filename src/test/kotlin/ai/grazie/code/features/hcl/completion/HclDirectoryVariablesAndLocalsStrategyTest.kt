/*
 * Checks the legacy HCL strategy that returns the variable and locals blocks of other HCL files in
 * the current file's directory, queried just after var. in main.tf. The test supplies its own text
 * search, which walks the whole scope and matches by substring.
 */
package ai.grazie.code.features.hcl.completion

import ai.grazie.code.files.jvm.JVMDocumentProvider
import ai.grazie.code.files.jvm.JVMFileSystemProvider
import ai.grazie.code.files.jvm.JVMLanguageProvider
import ai.grazie.code.files.model.TextSearchProvider
import ai.grazie.code.insight.jvm.JVMWorkspaceProvider
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class HclDirectoryVariablesAndLocalsStrategyTest {
    @TempDir
    lateinit var root: File

    /** The caller's text search: files under the scope whose text contains the words. */
    private val search = TextSearchProvider.Plain<File> { text, scope ->
        scope.walk().filter { it.isFile && text in it.readText() }.asFlow()
    }

    private fun write(path: String, text: String) = root.resolve(path).apply { parentFile.mkdirs(); writeText(text) }

    @Test
    fun `collects the variable and locals blocks of the sibling HCL files`() {
        // Braces inside a string, a # comment and a // comment must not end the block early.
        val variable = """
            |variable "region" {
            |  default = "eu-{1}" # a } in a comment
            |  validation {
            |    condition = length(var.region) > 0 // }
            |  }
            |}""".trimMargin()
        val locals = "locals {\n  name = \"app-\${var.region}\"\n  /* } */\n}"
        write("variables.tf", "terraform {\n  required_version = \">= 1.0\"\n}\n\n$variable\n\nresource \"null_resource\" \"x\" {\n}\n\n$locals\n")
        write("outputs.tf", "output \"id\" {\n  value = 1\n}\n")
        write("notes.txt", "variable \"txt\" {\n}\n")
        write("sub/nested.tf", "variable \"nested\" {\n}\n")
        val main = write("main.tf", "variable \"own\" {\n}\nprovider \"aws\" {\n  region = var.\n}\n")

        val strategy = legacyHclDirectoryVariablesAndLocalsStrategy(
            JVMLanguageProvider, JVMFileSystemProvider.Select, JVMWorkspaceProvider(setOf(root)), JVMDocumentProvider, search
        )
        val result = runBlocking { strategy.collectContext(main, main.readText().indexOf("var.") + 4) }

        // outputs.tf has neither block, notes.txt is not HCL, sub/nested.tf is one level down and
        // main.tf is the current file.
        assertEquals(listOf("variables.tf"), result.map { it.path.path.name })
        // Both blocks come back joined by a blank line, without the terraform and resource blocks
        // around them.
        assertEquals("$variable\n\n$locals", result.single().text)
    }
}
