/*
 * Turns a Java source file into a condensed outline of its declarations. The document text is
 * parsed into a tree, a walk keeps or drops nodes according to the options, and the remaining leaf
 * nodes are stitched back together from the original text, with runs of blank lines collapsed. A
 * file with no document yields an empty string.
 */
package ai.grazie.code.features.java.completion.context.providers

import ai.grazie.code.features.java.JavaPsiParser
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.insight.psi.descendants
import ai.grazie.code.insight.psi.findFirstChild
import ai.grazie.code.insight.psi.getText

import fleet.com.intellij.psi.java.JavaTokenType
import fleet.com.intellij.psi.java.impl.source.tree.JavaDocElementType
import fleet.com.intellij.psi.java.impl.source.tree.JavaElementType
import fleet.com.jetbrains.lang.parsing.builder.parse

/**
 * Holds no state besides the document provider, so the document and its text are fetched again on
 * every call.
 */
class PsiJavaDeclarationsProvider<Path, Document>(
    private val documentProvider: DocumentProvider<Path, Document>,
) : JavaDeclarationsProvider<Path> {
    override suspend fun collectDeclarations(file: Path, options: DeclarationOptions): String {
        val document = documentProvider.document(file) ?: return ""
        val contents = documentProvider.text(document).toString()

        return parse(JavaPsiParser(), contents)
            .descendants { node ->
                if (!options.private) {
                    val hasModifiers = node.findFirstChild(JavaElementType.BASIC_MODIFIER_LIST) != null
                    val hasPrivateModifier =
                        node.findFirstChild(JavaElementType.BASIC_MODIFIER_LIST)?.findFirstChild(JavaTokenType.PRIVATE_KEYWORD) != null
                    if (hasModifiers && hasPrivateModifier) return@descendants false
                }

                // A false result excludes the node; package statements and code blocks are
                // excluded whatever the options say.
                when (node.elementType) {
                    JavaElementType.BASIC_PACKAGE_STATEMENT -> false
                    JavaElementType.BASIC_IMPORT_LIST -> options.imports
                    JavaElementType.CLASS -> options.classesAndObjects
                    JavaElementType.METHOD -> options.functionAndConstructors
                    JavaElementType.FIELD -> options.properties
                    JavaElementType.BASIC_CODE_BLOCK -> false
                    JavaDocElementType.DOC_COMMENT -> options.comments
                    else -> true
                }
            }
            .filter { node ->
                when (node.elementType) {
                    // Plain comments are leaf tokens, so they are removed here under the same
                    // comments option as Javadoc.
                    JavaTokenType.END_OF_LINE_COMMENT -> options.comments
                    JavaTokenType.C_STYLE_COMMENT -> options.comments
                    else -> true
                }
            }
            .filter { it.children.none() } // filter-out duplicate parent nodes
            .filter { it.startOffset != it.endOffset } // filter-out non-code elements ("zero-width segments")
            .distinctBy { it.startOffset } // remove duplicate segments (empty parents and their direct children)
            .map { it.getText(contents) }
            .joinToString("")
            .replace(newlineRegex, "\n")
            .trim()
    }

    companion object {
        /**
         * Matches whitespace ending in newlines, so "a  \n\n  \nb" becomes "a\nb".
         */
        private val newlineRegex = Regex("(\\s*\\n)+")
    }
}
