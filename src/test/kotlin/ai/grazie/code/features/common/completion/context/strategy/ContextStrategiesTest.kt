/*
 * Runs the context collection strategies over a small Go tree that is rewritten into a temporary
 * directory before each test. Each test builds a strategy from the JVM providers, queries it for
 * a/main.go through run, and checks which file names, texts or scores come back and in what order.
 * The last test covers ContextCollectionStrategy's own workspace filter, its timeout and its
 * refusal of an empty picker list.
 */
package ai.grazie.code.features.common.completion.context.strategy

import ai.grazie.code.activity.model.EditorActivityProvider
import ai.grazie.code.features.common.completion.context.CollectedContext
import ai.grazie.code.features.common.completion.context.collector.ContextCollector
import ai.grazie.code.features.common.completion.context.path.ContextPath
import ai.grazie.code.features.common.completion.context.picker.allContextPicker
import ai.grazie.code.features.common.completion.context.extractor.RAGSettings
import ai.grazie.code.features.common.completion.context.scorer.FileLinesIOUKey
import ai.grazie.code.features.common.completion.context.scorer.FullLineRagKey
import ai.grazie.code.files.jvm.JVMDocumentProvider
import ai.grazie.code.files.jvm.JVMFileSystemProvider
import ai.grazie.code.files.jvm.JVMLanguageProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.insight.jvm.JVMWorkspaceProvider
import ai.grazie.model.nlp.encoder.TextEncoder
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/** The caller's file facts. */
private object LocalRead : FileSystemProvider.Read<File> {
    /**
     * Answers from java.io.File directly, so results follow the real files under the temporary
     * root.
     */
    override suspend fun exists(path: File) = path.exists()
    override suspend fun isDirectory(path: File) = path.isDirectory
}

/** The caller's encoder: one token id per word. */
private object WordEncoder : TextEncoder {
    /**
     * Each \w+ run becomes its String hashCode, so equal words get equal ids and punctuation
     * vanishes; for example sum(1, 2) encodes to three ids.
     */
    override fun encode(text: String) = Regex("\\w+").findAll(text).map { it.value.hashCode() }.toList()
}

class ContextStrategiesTest {
    @TempDir
    lateinit var root: File
    private lateinit var main: File
    private val go = setOf(Language.Go)
    /**
     * Lazy so that it is built inside a test, after JUnit has set root; reading the lateinit field
     * during construction would throw.
     */
    private val workspace by lazy { JVMWorkspaceProvider(setOf(root)) }

    /**
     * Creates missing parent directories before writing and returns the file, so a call can be
     * kept as main.
     */
    private fun write(path: String, text: String) = root.resolve(path).apply { parentFile.mkdirs(); writeText(text) }

    private fun List<CollectedContext<File>>.names() = map { it.path.path.name }

    @BeforeEach
    fun files() {
        // Runs before every test, which resets main after tests that reassign it. main.go shares
        // its package and import lines with util.go, while far.go shares only the import line.
        main = write("a/main.go", "package a\nimport \"fmt\"\nfunc main() {\n\tfmt.Println(sum(1, 2))\n}\n")
        write("a/util.go", "package a\nimport \"fmt\"\nfunc sum(x, y int) int { return x + y }\n")
        write("a/notes.txt", "package a\n")
        write("a/b/deep.go", "package b\nfunc Deep() {}\n")
        write("other.go", "package root\nvar answer = 42\n")
        write("x/far.go", "package x\nimport \"fmt\"\n")
    }

    /**
     * Always queries main with a five-second timeout; offset defaults to the start of the file and
     * limit to 100 contexts.
     */
    private fun run(strategy: ContextCollectionStrategy<File>, offset: Int = 0, limit: Int = 100) =
        runBlocking { strategy.collectContext(main, offset, limit, 5.seconds) }

    @Test
    fun `file strategy collects nothing`() {
        assertEquals(emptyList<CollectedContext<File>>(), run(fileStrategy()))
    }

    @Test
    fun `directory strategy gives the other whole files of the queried languages beside the current file`() {
        // Only util.go passes: notes.txt is not Go, deep.go sits one level down, and main.go is
        // the current file.
        val result = run(directoryStrategy(go, JVMLanguageProvider, JVMFileSystemProvider.Select, LocalRead, workspace, JVMDocumentProvider))
        assertEquals(listOf("util.go"), result.names())
        assertEquals(root.resolve("a/util.go").readText(), result.single().text)
    }

    @Test
    fun `directory strategy gives the same files for a relative workspace root and current file`() {
        // root expressed relative to the working directory, so both the workspace root and main
        // below are relative paths.
        val relative = File(root.toRelativeString(File("").absoluteFile))
        main = relative.resolve("a/main.go")
        val strategy = directoryStrategy(go, JVMLanguageProvider, JVMFileSystemProvider.Select, LocalRead, JVMWorkspaceProvider(setOf(relative)), JVMDocumentProvider)
        assertEquals(listOf("util.go"), run(strategy).names())
    }

    @Test
    fun `path distance strategy walks the tree nearest first and stops at the limit`() {
        val strategy = pathDistanceStrategy(go, JVMLanguageProvider, JVMFileSystemProvider.Select, LocalRead, workspace, JVMDocumentProvider)
        // Nearest first: util.go shares main's directory, deep.go is one level below, other.go one
        // above, and far.go is in a sibling directory; limit 2 keeps the first two.
        assertEquals(listOf("util.go", "deep.go", "other.go", "far.go"), run(strategy).names())
        assertEquals(listOf("util.go", "deep.go"), run(strategy, limit = 2).names())
    }

    @Test
    fun `path distance strategy stays inside the workspace`() {
        // With a/ as the workspace root, other.go and x/far.go lie outside it and are not reached.
        val inner = JVMWorkspaceProvider(setOf(root.resolve("a")))
        val strategy = pathDistanceStrategy(go, JVMLanguageProvider, JVMFileSystemProvider.Select, LocalRead, inner, JVMDocumentProvider)
        assertEquals(listOf("util.go", "deep.go"), run(strategy).names())
    }

    @Test
    fun `intersection over union strategy ranks files by shared lines and drops those sharing none`() {
        val result = run(intersectionOverUnionStrategy(go, JVMLanguageProvider, JVMFileSystemProvider.Select, LocalRead, workspace, JVMDocumentProvider))
        assertEquals(listOf("util.go", "far.go"), result.names())
        // main.go has 5 distinct lines, util.go 3; they share 2
        assertEquals(2.0 / 6, result[0].metrics[FileLinesIOUKey]!!, 1e-9)
        // far.go shares only the import line, 1 of a 6-line union, so its 1/6 ranks below
        // util.go's 2/6; other.go and deep.go share nothing.
        assertTrue(result[0].metrics[FileLinesIOUKey]!! > result[1].metrics[FileLinesIOUKey]!!)
    }

    @Test
    fun `full line rag strategy picks the chunks most like the lines before the caret`() {
        main = write("a/main.go", "var answer = 42\n// unrelated words here\nfunc main() {\n\tfmt.Println(sum(1, 2))")
        val recent = EditorActivityProvider { flowOf(main, root.resolve("other.go"), root.resolve("a/notes.txt")) }
        fun strategy(settings: RAGSettings) = fullLineRagStrategy(
            settings, go, JVMLanguageProvider, JVMFileSystemProvider.Select, LocalRead, workspace, recent, JVMDocumentProvider, WordEncoder
        )
        // Chunks of two lines, matching the two-line query described next, with both a score
        // threshold and count limits set.
        val settings = RAGSettings(chunkSize = 2, chunksFilterThreshold = 0.15, maxChunksToRetrieve = 10, maxChunksNumber = 2)
        // the query is the last two lines: func, main, fmt, Println, sum, 1, 2; only util.go's sum shares two words
        assertEquals(listOf("func sum(x, y int) int { return x + y }"), run(strategy(settings), offset = main.readText().length).map { it.text })

        // With the threshold and chunk count left null, chunks are no longer cut by score or by
        // number, so the candidates can be inspected.
        val all = run(strategy(RAGSettings(chunkSize = 2, chunksFilterThreshold = null, maxChunksNumber = null)), offset = main.readText().length)
        // chunks of the current file come only from above the query; other.go comes once though both recent and near
        assertEquals(listOf("var answer = 42\n// unrelated words here"), all.filter { it.path.path == main }.map { it.text })
        assertEquals(1, all.count { it.path.path.name == "other.go" })
        assertEquals(6, all.size)
        assertEquals(all.sortedByDescending { it.metrics.getValue(FullLineRagKey) }, all)
    }

    @Test
    fun `collectContext drops contexts outside the workspace and keeps what came before the timeout`() {
        val outside = File(root.parentFile, "elsewhere.go")
        // Emits a context outside the workspace and util.go at once, then waits ten seconds before
        // a third, late one.
        val collector = ContextCollector<File> { _, _ ->
            flow {
                for (file in listOf(outside, root.resolve("a/util.go"))) emit(CollectedContext(ContextPath(file, "Test"), file.name))
                delay(10_000)
                emit(CollectedContext(ContextPath(root.resolve("other.go"), "Test"), "late"))
            }
        }
        val strategy = ContextCollectionStrategy(collector, emptyList(), listOf(allContextPicker()), workspace)
        // The 300 ms timeout falls inside the delay, so only the two early contexts are seen, and
        // of those elsewhere.go is dropped as outside the workspace.
        val result = runBlocking { strategy.collectContext(main, 0, 10, 300.milliseconds) }
        assertEquals(listOf("util.go"), result.map { it.text })
        // An empty picker list is rejected when the strategy is constructed.
        assertThrows(IllegalArgumentException::class.java) { ContextCollectionStrategy(collector, emptyList(), emptyList(), workspace) }
    }
}
