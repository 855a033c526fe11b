/*
 * Checks which files the Go one-line completion task's strategy, built from a root and a word
 * encoder, draws context from when queried at the end of svc/main.go.
 */
package ai.grazie.code.features.completion.tasks

import ai.grazie.code.features.go.completion.context.GoAiOneLineCompletionTask
import ai.grazie.model.nlp.encoder.TextEncoder
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.time.Duration.Companion.seconds

class AiOneLineCompletionTaskTest {
    @TempDir
    lateinit var root: File

    /** The caller's encoder: one token id per word. */
    private val encoder = object : TextEncoder {
        // Each word becomes its hash, so the shared line gives equal ids wherever it appears.
        override fun encode(text: String) = Regex("\\w+").findAll(text).map { it.value.hashCode() }.toList()
    }

    private fun write(path: String, text: String) = root.resolve(path).apply { parentFile.mkdirs(); writeText(text) }

    @Test
    fun `go task ranks chunks of the Go files around the current file only`() {
        // The same line sits in helper.go, helper.py, deeper.go and README.md, so matching text
        // alone cannot explain which of them are returned.
        val shared = "total := sum(values)"
        write("svc/helper.go", "func helper() {\n\t$shared\n}")
        write("svc/helper.py", "def helper():\n    $shared")
        write("svc/inner/deeper.go", "func deeper() {\n\t$shared\n}")
        // lib.go shares only the words func and total, yet it is still returned from one directory
        // above svc.
        write("lib.go", "func lib() {\n\ttotal := 0\n}")
        write("README.md", "total := sum(values)")
        val main = write("svc/main.go", "func main() {\n\ttotal := sum(")

        val task = GoAiOneLineCompletionTask(root, encoder)
        val result = runBlocking { task.strategy.collectContext(main, main.readText().length, 100, 5.seconds) }

        // subdirectories are not walked; the enclosing directories are, up to the root
        assertEquals(listOf("helper.go", "lib.go"), result.map { it.path.path.name })
    }
}
