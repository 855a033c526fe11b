/*
 * Tests three Kotlin context-collection strategies on a small project that is written into a
 * temporary directory before each test. The project has packages app, app.sub, application, lib,
 * util and far.away, plus a file under src/elsewhere that declares package app. Main.kt in app is
 * the file each strategy collects context for. Text search, file search, package lookup and import
 * lookup are small lambdas over the local files, and declarations come from the PSI-based
 * provider. Each test builds one strategy from these providers, runs it on main, and checks the
 * order of the returned file names and the text of one result.
 */
package ai.grazie.code.features.kotlin.completion.context.strategy

import ai.grazie.code.features.common.completion.context.CollectedContext
import ai.grazie.code.features.common.completion.context.strategy.ContextCollectionStrategy
import ai.grazie.code.features.kotlin.completion.context.providers.KotlinImportsProvider
import ai.grazie.code.features.kotlin.completion.context.providers.KotlinPackageProvider
import ai.grazie.code.features.kotlin.completion.context.providers.PsiKotlinDeclarationsProvider
import ai.grazie.code.files.jvm.JVMDocumentProvider
import ai.grazie.code.files.jvm.JVMFileSystemProvider
import ai.grazie.code.files.jvm.JVMLanguageProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.TextSearchProvider
import ai.grazie.code.insight.jvm.JVMWorkspaceProvider
import ai.grazie.code.insight.model.WorkspaceProvider
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.time.Duration.Companion.seconds

/** The caller's file facts. */
private object LocalRead : FileSystemProvider.Read<File> {
    /**
     * Answers straight from the local disk, so a path that was never written reports false for
     * both checks.
     */
    override suspend fun exists(path: File) = path.exists()
    override suspend fun isDirectory(path: File) = path.isDirectory
}

class KotlinDeclarationsStrategiesTest {
    /**
     * JUnit gives each test a new directory, so files written by one test never reach another.
     */
    @TempDir
    lateinit var root: File
    /**
     * The file whose context is collected. project() sets it, and a test may point it at another
     * file before calling run.
     */
    private lateinit var main: File

    // The caller's providers, on local files.
    private val workspace by lazy { JVMWorkspaceProvider(setOf(root)) }
    /**
     * Walks every file under the scope and reads it whole. A file matches when the text occurs
     * anywhere in it, so a search for "package app" also matches "package application".
     */
    private val plain = TextSearchProvider.Plain<File> { text, scope -> scope.walk().filter { it.isFile && text in it.readText() }.asFlow() }
    private val regex = TextSearchProvider.Regex<File> { regex, scope -> scope.walk().filter { it.isFile && regex in it.readText() }.asFlow() }
    /**
     * Lazy, like workspace above, because root is injected only after the instance is constructed.
     * It matches on the bare file name anywhere under root.
     */
    private val fileSearch by lazy { WorkspaceProvider.FileSearch<File> { name -> root.walk().filter { it.name == name }.asFlow() } }
    /**
     * Takes the dotted name from the first line that starts with package. A file with no package
     * line gives "", the default package.
     */
    private val packages = KotlinPackageProvider<File> { Regex("^package\\s+([\\w.]+)", RegexOption.MULTILINE).find(it.readText())?.groupValues?.get(1) ?: "" }
    /**
     * Emits each import target in file order, with a trailing .* kept for star imports.
     */
    private val imports = KotlinImportsProvider<File> { file ->
        Regex("^import\\s+([\\w.*]+)", RegexOption.MULTILINE).findAll(file.readText()).map { it.groupValues[1] }.asFlow()
    }
    private val declarations = PsiKotlinDeclarationsProvider(JVMDocumentProvider)

    /**
     * Creates any missing parent directories, writes the text and returns the file.
     */
    private fun write(path: String, text: String) = root.resolve(path).apply { parentFile.mkdirs(); writeText(text) }

    @BeforeEach
    fun project() {
        // Main.kt imports lib.Tool, lib.build and util.*, which the second test expects to become
        // Tool.kt, Factories.kt and Strings.kt.
        main = write("src/app/Main.kt", "package app\n\nimport lib.Tool\nimport lib.build\nimport util.*\n\nfun main() {\n    Tool().run(helper())\n}\n")
        // Holds a private function and a class with a member body, so the outline test can check
        // what is kept and what is cut.
        write("src/app/Helpers.kt", "package app\n\nfun helper(): Int {\n    return 1\n}\n\nprivate fun hidden() {}\n\nclass Shown(val x: Int) {\n    fun twice() = x * 2\n}\n")
        write("src/app/sub/Deep.kt", "package app.sub\n\nclass Deep\n")
        // Declares package app from a directory that does not match it, so it can only be found by
        // searching file contents.
        write("src/elsewhere/Stray.kt", "package app\n\nval stray = 1\n")
        // Its package name starts with app, which makes it a near miss for a text search on the
        // package line.
        write("src/application/Look.kt", "package application\n\nclass Look\n")
        // The private val secret is expected to be missing from Tool's outline.
        write("src/lib/Tool.kt", "package lib\n\nimport app.*\n\nclass Tool {\n    fun run(x: Int) {\n        println(x)\n    }\n    private val secret = 1\n}\n")
        write("src/lib/Factories.kt", "package lib\n\nfun build() = Tool()\n")
        write("src/lib/Other.kt", "package lib\n\nclass Other\n")
        write("src/util/Strings.kt", "package util\n\nfun String.shout() = uppercase()\n")
        write("src/far/away/Far.kt", "package far.away\n\nclass Far\n")
    }

    /**
     * Reads main at call time, so reassigning main before a call collects context for the new
     * file.
     */
    private fun run(strategy: ContextCollectionStrategy<File>) = runBlocking { strategy.collectContext(main, 0, 100, 5.seconds) }

    /**
     * Keeps only the bare file name, so two results with the same name in different directories
     * would look alike here.
     */
    private fun List<CollectedContext<File>>.names() = map { it.path.path.name }

    @Test
    fun `package declarations leave out private ones and bodies`() {
        val strategy = kotlinPackageDeclarationsStrategy(
            JVMLanguageProvider, JVMFileSystemProvider.Select, LocalRead, plain, workspace, fileSearch, packages, declarations,
            searchEverywhereLimit = 10, searchEverywhereTimeout = 5.seconds,
        )
        val result = run(strategy)
        // Helpers.kt lies beside Main.kt; Stray.kt is found by the search everywhere; Look.kt only starts with "package app".
        assertEquals(listOf("Helpers.kt", "Stray.kt"), result.names())
        // helper keeps only its signature, hidden is gone, and Shown is kept with its member,
        // including that member's expression body.
        assertEquals("fun helper(): Int\nclass Shown(val x: Int) {\n    fun twice() = x * 2\n}", result[0].text)
    }

    @Test
    fun `package then imported declarations`() {
        val strategy = kotlinPackageAndImportedDeclarationsStrategy(
            JVMLanguageProvider, JVMFileSystemProvider.Select, LocalRead, plain, regex, workspace, fileSearch, packages, imports, declarations,
            searchEverywhereLimit = 10, searchEverywhereTimeout = 5.seconds,
        )
        val result = run(strategy)
        // lib.Tool is found as Tool.kt, lib.build in the file of lib that declares it, util.* gives every file of util.
        assertEquals(listOf("Helpers.kt", "Stray.kt", "Tool.kt", "Factories.kt", "Strings.kt"), result.names())
        // Index 2 is Tool.kt. run keeps its signature but not its body, and the private secret is
        // left out.
        assertEquals("class Tool {\n    fun run(x: Int)\n}", result[2].text)
    }

    @Test
    fun `a package imported from another source root still gives its files as the current package`() {
        // Main now lives under the app root in package com.app and star-imports com.lib, whose
        // files lie under the separate lib root.
        main = write("app/com/app/App.kt", "package com.app\n\nimport com.lib.*\n")
        write("lib/com/lib/Thing.kt", "package com.lib\n\nclass Thing\n")
        write("lib/com/lib/More.kt", "package com.lib\n\nclass More\n")
        val strategy = kotlinPackageAndImportedDeclarationsStrategy(
            JVMLanguageProvider, JVMFileSystemProvider.Select, LocalRead, plain, regex, workspace, fileSearch, packages, imports, declarations,
            searchEverywhereLimit = 10, searchEverywhereTimeout = 5.seconds,
        )
        // com.lib is searched first under app, the import's source root, where it has no files.
        run(strategy)
        // The second run is for Thing.kt itself, whose package is com.lib. Only More.kt is
        // expected, so the file being completed is not returned as context for itself.
        main = root.resolve("lib/com/lib/Thing.kt")
        assertEquals(listOf("More.kt"), run(strategy).names())
    }

    @Test
    fun `whole files by package distance`() {
        val strategy = kotlinPackageDistanceStrategy(
            JVMLanguageProvider, JVMFileSystemProvider.Select, LocalRead, JVMDocumentProvider, plain, workspace, fileSearch, packages,
            searchEverywhereLimit = 10, searchEverywhereTimeout = 5.seconds,
        )
        // Within lib the files come in name order (Factories.kt, Other.kt, Tool.kt), and far.away,
        // two levels below the default package, comes last.
        val result = run(strategy)
        // app, then app.sub and the default package (no files), then its subpackages, then far.away.
        assertEquals(listOf("Helpers.kt", "Stray.kt", "Deep.kt", "Look.kt", "Factories.kt", "Other.kt", "Tool.kt", "Strings.kt", "Far.kt"), result.names())
        // Index 6 is Tool.kt. This strategy returns the whole file text, with private members and
        // bodies included.
        assertEquals(root.resolve("src/lib/Tool.kt").readText(), result[6].text)
    }
}
