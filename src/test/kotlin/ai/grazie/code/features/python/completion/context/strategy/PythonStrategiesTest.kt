/*
 * Tests the two Python strategies that collect imported modules and packages, on a project written
 * under a temporary root. main.py imports a standard module, a dotted module, a package, a
 * relative module and a name from a module that lives under src. The tests check which files are
 * returned and their whole text or their outline. They also cover a shared cache used by two
 * importing files and a file search that is cut off by the search-everywhere timeout.
 */
package ai.grazie.code.features.python.completion.context.strategy

import ai.grazie.code.features.common.completion.context.strategy.ContextCollectionStrategy
import ai.grazie.code.features.python.completion.context.providers.PythonDeclarationsProvider.DeclarationOptions
import ai.grazie.code.features.python.completion.providers.PsiPythonDeclarationsProvider
import ai.grazie.code.features.python.completion.providers.PsiPythonImportsProvider
import ai.grazie.code.files.jvm.JVMDocumentProvider
import ai.grazie.code.files.jvm.JVMFileSystemProvider
import ai.grazie.code.files.jvm.JVMLanguageProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.insight.jvm.JVMWorkspaceProvider
import ai.grazie.code.insight.model.WorkspaceProvider
import ai.grazie.utils.cache.Caching
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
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
     * Answers straight from the local disk, so a path that was never written reports false for
     * both checks.
     */
    override suspend fun exists(path: File) = path.exists()
    override suspend fun isDirectory(path: File) = path.isDirectory
}

class PythonStrategiesTest {
    @TempDir
    lateinit var root: File
    private lateinit var main: File
    /**
     * Lazy because root is injected only after the instance is constructed.
     */
    private val workspace by lazy { JVMWorkspaceProvider(setOf(root)) }
    private val search by lazy { WorkspaceProvider.FileSearch { name -> root.walk().filter { it.name == name }.asFlow() } }
    private val imports = PsiPythonImportsProvider(JVMDocumentProvider)

    private fun write(path: String, text: String) = root.resolve(path).apply { parentFile.mkdirs(); writeText(text) }

    @BeforeEach
    fun files() {
        // os has no file in the project, helper is imported relative to app, and tools.py lies
        // under src rather than beside main.py.
        main = write("app/main.py", "import os\nimport lib.util\nimport pkg\nfrom . import helper\nfrom tools import run\n\nrun(helper.go())\n")
        write("lib/util.py", "import os\n\ndef add(x, y):\n    return x + y\n")
        write("pkg/__init__.py", "class Tool:\n    def __init__(self):\n        self.n = 1\n\n    def use(self):\n        pass\n")
        write("app/helper.py", "def go():\n    return 1\n")
        // Lies beside main.py but is never imported, so it must not appear in any result.
        write("app/unused.py", "def unused():\n    pass\n")
        write("src/tools.py", "run = print\n")
    }

    /**
     * Keys the results by path relative to root, with the file text as the value.
     */
    private fun run(strategy: ContextCollectionStrategy<File>, file: File = main) =
        runBlocking { strategy.collectContext(file, 0, 100, 5.seconds) }.associate { it.path.path.relativeTo(root).path to it.text }

    @Test
    fun `imported modules strategy gives the whole imported modules and packages`() {
        val strategy = pythonImportedModulesAndPackagesStrategy(
            JVMLanguageProvider, JVMFileSystemProvider.Select, LocalRead, JVMDocumentProvider, workspace, search, imports,
            searchEverywhereTimeout = 5.seconds,
        )
        val result = run(strategy)
        // os adds no entry, and unused.py is absent even though it shares app with main.py.
        assertEquals(setOf("lib/util.py", "pkg/__init__.py", "app/helper.py", "src/tools.py"), result.keys)
        assertEquals(root.resolve("lib/util.py").readText(), result["lib/util.py"])
    }

    @Test
    fun `imported declarations strategy gives the outlines of the imported files`() {
        val strategy = pythonImportedModulesAndPackagesDeclarationsStrategy(
            DeclarationOptions(classes = true, functions = true, variables = true, imports = false),
            JVMLanguageProvider, JVMFileSystemProvider.Select, LocalRead, JVMDocumentProvider, workspace, search, imports,
            PsiPythonDeclarationsProvider(JVMDocumentProvider), searchEverywhereTimeout = 5.seconds,
        )
        // Function bodies are dropped, and so is the colon after a signature with nothing under
        // it. __init__ keeps its self.n assignment, and a module variable is kept as its whole
        // line.
        assertEquals(
            mapOf(
                "lib/util.py" to "def add(x, y)",
                "pkg/__init__.py" to "class Tool:\n    def __init__(self):\n        self.n = 1\n    def use(self)",
                "app/helper.py" to "def go()",
                "src/tools.py" to "run = print",
            ),
            run(strategy),
        )
    }

    @Test
    fun `a relative import is resolved against each importing file even with a shared cache`() {
        // Has the same relative import, from . import helper, as main.py, but lives in another
        // directory with its own helper.py.
        val other = write("other/main.py", "from . import helper\nimport lib.util\n")
        write("other/helper.py", "def other():\n    pass\n")
        val strategy = pythonImportedModulesAndPackagesStrategy(
            JVMLanguageProvider, JVMFileSystemProvider.Select, LocalRead, JVMDocumentProvider, workspace, search, imports,
            Caching.suspendable(10, 60_000), 5.seconds,
        )
        // This first run, for main.py, puts entries into the shared cache.
        run(strategy)
        // The relative import resolves to other/helper.py, not to app/helper.py from the first
        // run.
        assertEquals(setOf("other/helper.py", "lib/util.py"), run(strategy, other).keys)
    }

    @Test
    fun `search everywhere keeps the files found before its timeout`() {
        // Emits every matching file and then suspends for 60 seconds, so only the timeout can end
        // the search.
        val slow = WorkspaceProvider.FileSearch { name -> flow { root.walk().filter { it.name == name }.forEach { emit(it) }; delay(60_000) } }
        val strategy = pythonImportedModulesAndPackagesStrategy(
            JVMLanguageProvider, JVMFileSystemProvider.Select, LocalRead, JVMDocumentProvider, workspace, slow, imports,
            searchEverywhereTimeout = 100.milliseconds,
        )
        // The match was emitted before the 100 ms timeout, so it is kept even though the search
        // never completes.
        assertTrue("src/tools.py" in run(strategy).keys)
    }
}
