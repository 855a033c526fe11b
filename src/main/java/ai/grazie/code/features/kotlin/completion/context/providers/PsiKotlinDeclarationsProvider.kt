/*
 * Turns a Kotlin source file into a condensed outline of its declarations, as chosen by the
 * declaration options. The document text is parsed into a syntax tree, which is walked while
 * pruning node kinds that the options switch off, plus private nodes unless private members are
 * requested. Comments are dropped separately unless enabled. The text of the remaining leaf nodes
 * is joined in order, and blank lines are collapsed.
 */
package ai.grazie.code.features.kotlin.completion.context.providers

import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.insight.psi.descendants
import ai.grazie.code.insight.psi.findFirstChild
import ai.grazie.code.insight.psi.getText
import fleet.com.jetbrains.lang.parsing.builder.parse
import fleet.org.jetbrains.kotlin.KotlinPsiParser
import fleet.org.jetbrains.kotlin.KtNodeTypes
import fleet.org.jetbrains.kotlin.kdoc.lexer.KDocTokens
import fleet.org.jetbrains.kotlin.lexer.KtTokens

class PsiKotlinDeclarationsProvider<Path, Document>(
    private val documentProvider: DocumentProvider<Path, Document>,
) : KotlinDeclarationsProvider<Path> {
    override suspend fun collectDeclarations(file: Path, options: KotlinDeclarationsProvider.DeclarationOptions): String {
        // When no document can be obtained for the path, the result is an empty string rather than
        // an error.
        val document = documentProvider.document(file) ?: return ""
        val documentText = documentProvider.text(document).toString()
        val declarations = parse(KotlinPsiParser(), documentText)
            // Descend only into nodes whose kind is enabled by the options
            .descendants { element ->
                if (!options.private &&
                    element.findFirstChild(KtNodeTypes.MODIFIER_LIST)?.findFirstChild(KtTokens.PRIVATE_KEYWORD) != null
                ) {
                    return@descendants false
                }
                when (element.elementType) {
                    KtNodeTypes.PACKAGE_DIRECTIVE,
                    KtNodeTypes.BLOCK -> false
                    KtNodeTypes.IMPORT_LIST -> options.imports
                    KtNodeTypes.CLASS -> options.classesAndObjects
                    KtNodeTypes.OBJECT_DECLARATION -> options.classesAndObjects
                    KtNodeTypes.FUN -> options.functionAndConstructors
                    KtNodeTypes.SECONDARY_CONSTRUCTOR -> options.functionAndConstructors
                    KtNodeTypes.CLASS_INITIALIZER -> options.functionAndConstructors
                    KtNodeTypes.PROPERTY -> options.properties
                    KDocTokens.KDOC -> options.comments
                    else -> true
                }
            }
            .filter { element ->
                when (element.elementType) {
                    // Line and block comments are only removed when comments are disabled. Doc
                    // comments are pruned in the walk above.
                    KtTokens.EOL_COMMENT,
                    KtTokens.BLOCK_COMMENT -> options.comments
                    else -> true
                }
            }
            .filter { element ->
                element.children.none()
            }
            .map { element -> element.getText(documentText) }
            .joinToString(separator = "")

        // Any whitespace run that contains a newline becomes one newline, so "a  \n \n\nb" becomes
        // "a\nb".
        return newlineRegex.replace(declarations, "\n")
            .trim()
    }

    companion object {
        private val newlineRegex = Regex("(\\s*\\n)+")
    }
}
