package ai.grazie.code.features.hcl.completion.providers

import ai.grazie.code.files.model.DocumentProvider

/**
 * Finds block headers with a regular expression and each block's end by counting braces, skipping
 * strings and `#`, `//` and `/* */` comments.
 */
class RegexHclVariablesProvider<Path, Document>(
    private val documentProvider: DocumentProvider<Path, Document>,
) : HclVariablesProvider<Path> {
    override suspend fun variablesAndLocals(file: Path): List<String> {
        val document = documentProvider.document(file) ?: return emptyList()
        val text = documentProvider.text(document).toString()
        val blocks = mutableListOf<String>()
        var from = 0
        while (true) {
            val header = HEADER.find(text, from) ?: break
            val end = blockEnd(text, header.range.last) ?: break
            blocks += text.substring(header.range.first, end + 1)
            from = end + 1
        }
        return blocks
    }

    /** Index of the brace closing the one at [open], or null when it is never closed. */
    private fun blockEnd(text: String, open: Int): Int? {
        var depth = 0
        var i = open
        while (i < text.length) {
            when {
                text[i] == '"' -> {
                    i++
                    while (i < text.length && text[i] != '"') i += if (text[i] == '\\') 2 else 1
                }
                text[i] == '#' || text.startsWith("//", i) -> i = text.indexOf('\n', i).let { if (it < 0) text.length else it }
                text.startsWith("/*", i) -> i = text.indexOf("*/", i + 2).let { if (it < 0) text.length else it + 1 }
                text[i] == '{' -> depth++
                text[i] == '}' -> if (--depth == 0) return i
            }
            i++
        }
        return null
    }

    private companion object {
        val HEADER = Regex("""(?m)^[ \t]*(variable[ \t]+"[^"\n]*"|locals)[ \t]*\{""")
    }
}
