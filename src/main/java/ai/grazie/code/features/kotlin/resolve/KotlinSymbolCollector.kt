/*
 * Configures the shared symbol collector for Kotlin sources read as java.io.File, using
 * JVMLanguageProvider by default. It supplies a Kotlin parser and identifier token, the package,
 * import and block nodes to ignore, and the declaration kinds to collect. It also narrows the
 * inherited node filter so that private declarations are dropped.
 */
package ai.grazie.code.features.kotlin.resolve

import ai.grazie.code.features.common.resolve.CommonSymbolCollector
import ai.grazie.code.files.jvm.JVMLanguageProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.insight.psi.findFirstChild

import fleet.com.intellij.psi.FleetPsiParser
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.org.jetbrains.kotlin.KotlinPsiParser
import fleet.org.jetbrains.kotlin.KtNodeTypes
import fleet.org.jetbrains.kotlin.lexer.KtTokens

import java.io.File

class KotlinSymbolCollector(
    languageProvider: LanguageProvider<File> = JVMLanguageProvider,
) : CommonSymbolCollector(languageProvider) {
    override val language: Language = Language.Kotlin

    override val parser: FleetPsiParser = KotlinPsiParser()
    override val identifierType: IElementType = KtTokens.IDENTIFIER

    override val ignoredTypes: TokenSet = TokenSet.create(
        KtNodeTypes.PACKAGE_DIRECTIVE,
        KtNodeTypes.IMPORT_LIST,
        KtNodeTypes.BLOCK,
    )

    override val matchedTypes: TokenSet = TokenSet.create(
        KtNodeTypes.CLASS,
        KtNodeTypes.OBJECT_DECLARATION,
        KtNodeTypes.FUN,
        KtNodeTypes.SECONDARY_CONSTRUCTOR,
        KtNodeTypes.PROPERTY,
    )

    /**
     * The inherited filter runs first and can reject a node outright. After that, a node passes
     * only if it has no MODIFIER_LIST child or its list lacks PRIVATE_KEYWORD, so `private fun
     * f()` is rejected while `internal fun f()` passes.
     */
    override fun nodeFilter(node: Node): Boolean {
        if (!super.nodeFilter(node)) return false

        // exclude private
        val modifiers = node.findFirstChild(KtNodeTypes.MODIFIER_LIST)
        return modifiers?.findFirstChild(KtTokens.PRIVATE_KEYWORD) == null
    }
}
