/*
 * Configures the shared symbol collector for TypeScript with its parser, identifier token type,
 * node types to skip and node types to match.
 */
package ai.grazie.code.features.typescript.resolve

import ai.grazie.code.features.common.resolve.CommonSymbolCollector
import ai.grazie.code.features.common.resolve.plus
import ai.grazie.code.files.jvm.JVMLanguageProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import fleet.com.intellij.javascript.TxPsiParser
import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.lang.typescript.TypeScriptStubElementTypes
import fleet.com.intellij.psi.FleetPsiParser
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import java.io.File

/**
 * Defaults to the JVM language provider, so paths are Files unless another provider is passed.
 */
class TypescriptSymbolCollector(languageProvider: LanguageProvider<File> = JVMLanguageProvider) :
  CommonSymbolCollector(languageProvider) {

  override val language: Language = Language.TypeScript

  /**
   * Each collector instance creates its own parser.
   */
  override val parser: FleetPsiParser = TxPsiParser()

  override val identifierType: IElementType = JSTokenTypes.IDENTIFIER

  /**
   * Block statements, together with package and import statements, are listed as ignored.
   */
  override val ignoredTypes: TokenSet =
    plus(
      JSExtendedLanguagesTokenSetProvider.BLOCK_STATEMENTS,
      setOf(
        JSElementTypes.PACKAGE_STATEMENT,
        JSElementTypes.IMPORT_STATEMENT,
      ),
    )

  /**
   * Unlike the local resolver's match set, this one leaves out body variables and keeps only
   * classes, functions, parameters and properties.
   */
  override val matchedTypes: TokenSet = TokenSet.create(
    JSElementTypes.TYPESCRIPT_CLASS,
    JSElementTypes.TYPESCRIPT_FUNCTION,
    TypeScriptStubElementTypes.TYPESCRIPT_PARAMETER,
    JSElementTypes.PROPERTY,
  )
}
