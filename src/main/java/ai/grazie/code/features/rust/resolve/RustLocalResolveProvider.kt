/*
 * Configures the shared local resolver for Rust without changing any of its behaviour. It supplies
 * only the Rust parser, the identifier element type, the node kinds that open a scope and the node
 * kinds accepted as definitions, all read by CommonLocalResolveProvider.
 */
package ai.grazie.code.features.rust.resolve

import ai.grazie.code.features.common.resolve.CommonLocalResolveProvider
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import fleet.com.intellij.psi.FleetPsiParser
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import org.rust.lang.RustPsiParser
import org.rust.lang.core.psi.RsElementTypes

class RustLocalResolveProvider<Path, Document>(
    languageProvider: LanguageProvider<Path>,
    documentProvider: DocumentProvider<Path, Document>,
) : CommonLocalResolveProvider<Path, Document>(languageProvider, documentProvider) {

    override val language: Language = Language.Rust
    override val parser: FleetPsiParser = RustPsiParser()

    override val identifierType: IElementType = RsElementTypes.IDENTIFIER
    /**
     * Blocks, functions and structs delimit scopes, and the dummy holder is included just as in
     * the Python provider.
     */
    override val scopeDefinitionElementTypes: TokenSet = TokenSet.create(
        RsElementTypes.BLOCK,
        RsElementTypes.FUNCTION,
        RsElementTypes.STRUCT,
        TokenType.DUMMY_HOLDER,
    )
    /**
     * Candidate definitions include pattern bindings, such as names bound by `let` or parameters,
     * next to item-level functions, structs, traits, constants and macros.
     */
    override val matchNodeTypes: TokenSet = TokenSet.create(
        RsElementTypes.FUNCTION,
        RsElementTypes.STRUCT_ITEM,
        RsElementTypes.TRAIT_ITEM,
        RsElementTypes.PAT_BINDING,
        RsElementTypes.CONSTANT,
        RsElementTypes.MACRO,
    )
}
