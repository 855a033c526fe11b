/*
 * Supplies the Kotlin settings for the shared local resolve logic: the language tag, a Kotlin PSI
 * parser, the identifier token, the node types that bound a scope and the declaration node types
 * that can be matched.
 */
package ai.grazie.code.features.kotlin.resolve

import ai.grazie.code.features.common.resolve.CommonLocalResolveProvider
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider

import fleet.com.intellij.psi.FleetPsiParser
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.org.jetbrains.kotlin.KotlinPsiParser
import fleet.org.jetbrains.kotlin.KtNodeTypes
import fleet.org.jetbrains.kotlin.lexer.KtTokens

class KotlinLocalResolveProvider<Path, Document>(
    languageProvider: LanguageProvider<Path>,
    documentProvider: DocumentProvider<Path, Document>,
) : CommonLocalResolveProvider<Path, Document>(
    languageProvider, documentProvider
) {
    override val language: Language = Language.Kotlin

    override val parser: FleetPsiParser = KotlinPsiParser()
    override val identifierType: IElementType = KtTokens.IDENTIFIER

    /**
     * Blocks, functions, classes and object declarations each bound a scope, and DUMMY_HOLDER is
     * listed with them. CLASS, FUN and OBJECT_DECLARATION also appear in matchNodeTypes, so one
     * node can be both a declaration and a scope.
     */
    override val scopeDefinitionElementTypes: TokenSet = TokenSet.create(
        KtNodeTypes.BLOCK,
        KtNodeTypes.FUN,
        KtNodeTypes.CLASS,
        KtNodeTypes.OBJECT_DECLARATION,
        TokenType.DUMMY_HOLDER
    )

    /**
     * Properties and value parameters are matched as declarations but never open a scope of their
     * own.
     */
    override val matchNodeTypes: TokenSet = TokenSet.create(
        KtNodeTypes.PROPERTY,
        KtNodeTypes.VALUE_PARAMETER,
        KtNodeTypes.CLASS,
        KtNodeTypes.FUN,
        KtNodeTypes.OBJECT_DECLARATION
    )
}
