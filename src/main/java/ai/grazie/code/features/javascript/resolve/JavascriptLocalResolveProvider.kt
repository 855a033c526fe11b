/*
 * Configures the shared local-resolve base class for JavaScript, using the JSX-capable parser and
 * the JavaScript identifier token. The scope set is built with the imported plus operator from the
 * function types, the block statement types, the ES6 class type and the dummy holder. The match
 * set joins class, formal parameter and property types with the function and body-variable sets.
 * Like the Java version, this class holds configuration only and passes its two providers to the
 * base class.
 */
package ai.grazie.code.features.javascript.resolve

import ai.grazie.code.features.common.resolve.CommonLocalResolveProvider
import ai.grazie.code.features.common.resolve.plus
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import fleet.com.intellij.javascript.JsxPsiParser
import fleet.com.intellij.lang.ecmascript6.ES6ElementTypes
import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.psi.FleetPsiParser
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet

class JavascriptLocalResolveProvider<Path, Document>(
    languageProvider: LanguageProvider<Path>,
    documentProvider: DocumentProvider<Path, Document>,
) : CommonLocalResolveProvider<Path, Document>(languageProvider, documentProvider) {
    override val language: Language = Language.JavaScript
    override val parser: FleetPsiParser = JsxPsiParser()
    override val identifierType: IElementType = JSTokenTypes.IDENTIFIER
    override val scopeDefinitionElementTypes: TokenSet =
        JSElementTypes.FUNCTIONS +
        JSExtendedLanguagesTokenSetProvider.BLOCK_STATEMENTS +
        setOf<IElementType>(ES6ElementTypes.CLASS, TokenType.DUMMY_HOLDER)
    override val matchNodeTypes: TokenSet =
        TokenSet.create(
            ES6ElementTypes.CLASS,
            JSElementTypes.FORMAL_PARAMETER,
            JSElementTypes.PROPERTY,
        ) + JSElementTypes.FUNCTIONS + JSElementTypes.BODY_VARIABLES
}
