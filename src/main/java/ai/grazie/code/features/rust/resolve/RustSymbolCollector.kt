/*
 * Configures the shared symbol collector for Rust. The language provider defaults to the JVM one
 * for `File` paths. CommonSymbolCollector takes the Rust parser and identifier type from here,
 * along with two type sets that separate the node kinds it passes over from the ones it collects.
 */
package ai.grazie.code.features.rust.resolve

import ai.grazie.code.features.common.resolve.CommonSymbolCollector
import ai.grazie.code.files.jvm.JVMLanguageProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import fleet.com.intellij.psi.FleetPsiParser
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import java.io.File
import org.rust.lang.RustPsiParser
import org.rust.lang.core.psi.RsElementTypes

class RustSymbolCollector(languageProvider: LanguageProvider<File> = JVMLanguageProvider) :
        CommonSymbolCollector(languageProvider) {

    override val language: Language = Language.Rust
    override val parser: FleetPsiParser = RustPsiParser()

    override val identifierType: IElementType = RsElementTypes.IDENTIFIER
    /**
     * Imports written as `extern crate` or `use` items, along with blocks, form the ignored set.
     */
    override val ignoredTypes: TokenSet = TokenSet.create(
        RsElementTypes.EXTERN_CRATE_ITEM, RsElementTypes.USE_ITEM, RsElementTypes.BLOCK
    )
    /**
     * Structs, traits, module declarations, functions and named struct fields form the matched
     * set.
     */
    override val matchedTypes: TokenSet = TokenSet.create(
        RsElementTypes.STRUCT_ITEM, RsElementTypes.TRAIT_ITEM, RsElementTypes.MOD_DECL_ITEM,
        RsElementTypes.FUNCTION, RsElementTypes.NAMED_FIELD_DECL,
    )
}
