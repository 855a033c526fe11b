/*
 * Removes from a completion sample's prefix the imported names that only one other part of the
 * sample uses, and leaves all other text as it is. process applies the variant that treats the
 * middle as that part. Both variants call dropExclusiveImports, which rewrites each import line to
 * keep only the names still used in the prefix's own code or in the remaining part.
 */
package ai.grazie.code.features.python.completion.importsDropping

import ai.grazie.code.features.common.cli.completion.samples.AiCompletionFeatureSample
import ai.grazie.code.features.common.cli.completion.splitting.processing.SplitProcessor

object PythonImportsDropper : SplitProcessor {

    private val pythonKeywords = setOf(
        "from", "import", "as"
    )

    override fun process(split: AiCompletionFeatureSample): AiCompletionFeatureSample {
        return dropExclusiveMiddleImports(split)
    }

    /**
     * Returns a copy in which only the prefix changes; the middle is the exclusive part, and any
     * use in the suffix keeps an import.
     */
    internal fun dropExclusiveMiddleImports(split: AiCompletionFeatureSample): AiCompletionFeatureSample {
        val processedPrefix = dropExclusiveImports(
            dropFrom = split.parts.prefix,
            exclusiveTo = split.parts.middle,
            mayBeUsedIn = split.parts.suffix,
        )
        return split.copy(
            parts = split.parts.copy(
                prefix = processedPrefix
            )
        )
    }

    /**
     * Swaps the roles of the middle variant: names used only in the suffix are dropped, and any
     * use in the middle keeps them.
     */
    internal fun dropExclusiveSuffixImports(split: AiCompletionFeatureSample): AiCompletionFeatureSample {
        val processedPrefix = dropExclusiveImports(
            dropFrom = split.parts.prefix,
            exclusiveTo = split.parts.suffix,
            mayBeUsedIn = split.parts.middle,
        )
        return split.copy(
            parts = split.parts.copy(
                prefix = processedPrefix
            )
        )
    }

    private fun dropExclusiveImports(
        dropFrom: String,
        exclusiveTo: String,
        mayBeUsedIn: String
    ): String {
        val importRegex = Regex("^[ \\t]*(from[ \\t]+\\S+[ \\t]+)?import\\s.+", RegexOption.MULTILINE)

        // Import lines are stripped before usage checks so that a name appearing in its own import
        // statement does not count as a use.
        val prefixWithoutImports = importRegex.replace(dropFrom, "").trim()
        val suffixWithoutImports = importRegex.replace(mayBeUsedIn, "").trim()

        val processedPrefix = mutableListOf<String>()

        // Split into lines while keeping the line breaks as separate elements
        Regex("(?<=\n)|(?=\n)").split(dropFrom).forEach { line ->
            val processedLine = mutableListOf<String>()

            var takeLine = false

            // Non-import elements, including the separate newline elements, are copied unchanged,
            // so a dropped import line still leaves its line break behind.
            if (!importRegex.containsMatchIn(line)) {
                processedPrefix.add(line)
                return@forEach
            }

            var words = line.split(" ")

            // For "from os import path, sep" the head "from os import" is kept and words becomes
            // [path,, sep].
            processedLine.add(words.dropLastWhile { it != "import" }.joinToString(" "))
            words = words.takeLastWhile { it != "import" }

            // For "import numpy as np" the text through the last "as" becomes part of the head,
            // and only the alias np is tested.
            if ("as" in words) {
                processedLine.add(words.dropLastWhile { it != "as" }.joinToString(" "))
                words = words.takeLastWhile { it != "as" }
            }

            words.forEach { word ->
                if (word in pythonKeywords) {
                    processedLine.add(word)
                    return@forEach
                }

                // An imported name is dropped only if it is used solely in the exclusive part
                val usageRegex = Regex("(?<![A-Za-z0-9_'\"])" + Regex.escape(word.trim(',')) + "(?![A-Za-z0-9_])")

                // A name is kept if it is absent from the exclusive part, or if it also appears in
                // the prefix code or the other part. Commas are trimmed before matching, and a
                // match preceded by a quote does not count.
                if (!usageRegex.containsMatchIn(exclusiveTo) ||
                    usageRegex.containsMatchIn(prefixWithoutImports) ||
                    usageRegex.containsMatchIn(suffixWithoutImports)
                ) {
                    takeLine = true
                    processedLine.add(word)
                    return@forEach
                }
            }

            if (takeLine) {
                // If only path is kept, the line "from os import path," loses its trailing comma
                // here. A line with no kept names is left out entirely.
                processedPrefix.add(processedLine.joinToString(" ").trim(','))
            }
        }

        return processedPrefix.joinToString("")
    }
}
