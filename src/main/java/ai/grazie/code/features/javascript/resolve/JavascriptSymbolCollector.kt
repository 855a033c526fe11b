/*
 * Configures the shared symbol collector for JavaScript with the JSX-capable parser and the
 * JavaScript identifier token. Block statements, package statements and import statements make up
 * the ignored set. Class expressions, functions, ES6 classes, formal parameters and properties
 * make up the matched set. Unlike the Java collector, it keeps the inherited node filter, so it
 * adds no private check.
 */
package ai.grazie.code.features.javascript.resolve

import ai.grazie.code.features.common.resolve.CommonSymbolCollector
import ai.grazie.code.features.common.resolve.plus
import ai.grazie.code.files.jvm.JVMLanguageProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import fleet.com.intellij.javascript.JsxPsiParser
import fleet.com.intellij.lang.ecmascript6.ES6ElementTypes
import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.psi.FleetPsiParser
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import java.io.File

/**
 * The language provider defaults to JVMLanguageProvider, the same default the Java collector uses.
 */
class JavascriptSymbolCollector(
    languageProvider: LanguageProvider<File> = JVMLanguageProvider
) : CommonSymbolCollector(languageProvider) {
    override val language: Language = Language.JavaScript
    override val parser: FleetPsiParser = JsxPsiParser()
    override val identifierType: IElementType = JSTokenTypes.IDENTIFIER
    override val ignoredTypes: TokenSet =
        JSExtendedLanguagesTokenSetProvider.BLOCK_STATEMENTS +
        setOf(JSElementTypes.PACKAGE_STATEMENT, JSElementTypes.IMPORT_STATEMENT)
    override val matchedTypes: TokenSet =
        JSElementTypes.CLASS_EXPRESSIONS +
        JSElementTypes.FUNCTIONS +
        setOf(ES6ElementTypes.CLASS, JSElementTypes.FORMAL_PARAMETER, JSElementTypes.PROPERTY)
}
