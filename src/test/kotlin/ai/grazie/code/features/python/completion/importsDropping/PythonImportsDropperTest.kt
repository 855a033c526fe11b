/*
 * Tests PythonImportsDropper.process, which rewrites a sample's prefix by removing imported names
 * that the middle uses and the suffix does not. A removed import line is left as an empty line,
 * and a name dropped from a from-list leaves the rest of that list in place.
 */
package ai.grazie.code.features.python.completion.importsDropping

import ai.grazie.code.features.common.cli.completion.samples.AiCompletionFeatureSample
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PythonImportsDropperTest {
    /**
     * Wraps the three texts in a sample and returns only the rewritten prefix.
     */
    private fun prefixAfter(prefix: String, middle: String, suffix: String) =
        PythonImportsDropper.process(AiCompletionFeatureSample(AiCompletionFeatureSample.Parts(prefix, middle, suffix))).parts.prefix

    @Test
    fun `drops the imports only the middle uses`() {
        val prefix = "import os\nimport numpy as np\nfrom a import b, c\n\ndef f():\n    "
        // np and c appear only in the middle, so the numpy line becomes blank and c leaves the
        // from-list. os and b survive because the suffix uses them.
        assertEquals(
            "import os\n\nfrom a import b\n\ndef f():\n    ",
            prefixAfter(prefix, middle = "return np.zeros(c)", suffix = "\n\nprint(os.name, b)"),
        )
    }

    @Test
    fun `a name inside a longer identifier is no use of it`() {
        // osmosis and my_os in the suffix do not count as uses of os, so import os is dropped and
        // leaves an empty line.
        assertEquals("\nimport json\n", prefixAfter("import os\nimport json\n", middle = "os.getcwd()", suffix = "json.dumps(osmosis, my_os)"))
    }

    @Test
    fun `leaves lines that only mention import alone`() {
        val prefix = "x = \"import this\"\n# we import y here\ny = 1\n"
        // Only real import statements are touched. A string or a comment that contains the word
        // import stays as it is.
        assertEquals(prefix, prefixAfter(prefix, middle = "print(x, y)", suffix = ""))
    }
}
