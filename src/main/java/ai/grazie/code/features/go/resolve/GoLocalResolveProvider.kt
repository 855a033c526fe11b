package ai.grazie.code.features.go.resolve

import ai.grazie.code.features.common.resolve.CommonLocalResolveProvider
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider

import fleet.com.goide.GoPsiParser
import fleet.com.goide.GoTypes
import fleet.com.intellij.psi.FleetPsiParser
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet

class GoLocalResolveProvider<Path, Document>(
    languageProvider: LanguageProvider<Path>,
    documentProvider: DocumentProvider<Path, Document>,
) : CommonLocalResolveProvider<Path, Document>(languageProvider, documentProvider) {

    override val language: Language = Language.Go

    override val parser: FleetPsiParser = GoPsiParser()

    override val identifierType: IElementType = GoTypes.IDENTIFIER

    /**
     * Element types that open a scope: Go blocks, struct types, function and method declarations
     * (their parameters sit outside the body block) and TokenType.DUMMY_HOLDER.
     * Declarations inside one of these are resolved relative to that scope.
     */
    override val scopeDefinitionElementTypes: TokenSet = TokenSet.create(
        TokenType.DUMMY_HOLDER,
        GoTypes.BLOCK,
        GoTypes.STRUCT_TYPE,
        GoTypes.FUNCTION_DECLARATION,
        GoTypes.METHOD_DECLARATION,
    )

    /**
     * Declaration kinds an identifier can resolve to. Struct fields and methods are absent, so
     * references to them find no local match.
     */
    override val matchNodeTypes: TokenSet = TokenSet.create(
        GoTypes.VAR_DEFINITION,
        GoTypes.CONST_DEFINITION,
        GoTypes.PARAM_DEFINITION,
        GoTypes.FUNCTION_DECLARATION,
        GoTypes.SPEC_TYPE,
    )
}
