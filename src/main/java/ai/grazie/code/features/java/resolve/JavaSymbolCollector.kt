/*
 * Configures the shared symbol collector for Java with a Java parser, the identifier token type,
 * the element types to skip (package statement, import list and code blocks) and the declaration
 * types to collect (classes, methods and fields). It also narrows the inherited node filter: a
 * declaration passes only if the base filter accepts it and its modifier list holds no private
 * keyword.
 */
package ai.grazie.code.features.java.resolve

import ai.grazie.code.features.common.resolve.CommonSymbolCollector
import ai.grazie.code.features.java.JavaPsiParser
import ai.grazie.code.files.jvm.JVMLanguageProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.insight.psi.findFirstChild
import fleet.com.intellij.psi.FleetPsiParser
import fleet.com.intellij.psi.java.JavaTokenType
import fleet.com.intellij.psi.java.impl.source.tree.JavaElementType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.parsing.builder.Node
import java.io.File

/**
 * The language provider defaults to JVMLanguageProvider, so the collector can be constructed with
 * no arguments.
 */
class JavaSymbolCollector(
    languageProvider: LanguageProvider<File> = JVMLanguageProvider
) : CommonSymbolCollector(languageProvider) {
    override val language: Language = Language.Java
    override val parser: FleetPsiParser = JavaPsiParser()
    override val identifierType: IElementType = JavaTokenType.IDENTIFIER
    override val ignoredTypes: TokenSet =
        TokenSet.create(
            JavaElementType.BASIC_PACKAGE_STATEMENT,
            JavaElementType.BASIC_IMPORT_LIST,
            JavaElementType.BASIC_CODE_BLOCK
        )
    override val matchedTypes: TokenSet =
        TokenSet.create(
            JavaElementType.CLASS,
            JavaElementType.METHOD,
            JavaElementType.FIELD
        )

    // Private declarations are not collected as symbols
    override fun nodeFilter(node: Node): Boolean {
        if (super.nodeFilter(node)) {
            // If the node has no modifier list, the safe call yields null, and the node counts as
            // non-private.
            val privateKeyword = node
                .findFirstChild(JavaElementType.BASIC_MODIFIER_LIST)
                ?.findFirstChild(JavaTokenType.PRIVATE_KEYWORD)

            if (privateKeyword == null) {
                return true
            }
        }
        // Reached when the base filter rejects the node or a private keyword was found.
        return false
    }
}
