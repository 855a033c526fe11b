/*
 * Configures the shared local-resolve provider for TypeScript by supplying a parser, the
 * identifier token type, the element types that open a scope and the declaration node types to
 * match. Path and document types stay generic and pass straight to the base class along with the
 * language and document providers.
 */
package ai.grazie.code.features.typescript.resolve

import ai.grazie.code.features.common.resolve.CommonLocalResolveProvider
import ai.grazie.code.features.common.resolve.plus
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import fleet.com.intellij.javascript.TxPsiParser
import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.lang.typescript.TypeScriptStubElementTypes
import fleet.com.intellij.psi.FleetPsiParser
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet

/**
 * Internal, so only code in the same module can create it.
 */
internal class TypescriptLocalResolveProvider<Path, Document>(
  languageProvider: LanguageProvider<Path>,
  documentProvider: DocumentProvider<Path, Document>,
) : CommonLocalResolveProvider<Path, Document>(languageProvider, documentProvider) {

  override val language = Language.TypeScript

  /**
   * One parser is created per provider instance.
   */
  override val parser: FleetPsiParser = TxPsiParser()

  /**
   * Token type that marks identifier leaves for the base class.
   */
  override val identifierType: IElementType = JSTokenTypes.IDENTIFIER

  /**
   * Element types treated as scope boundaries: TypeScript functions, function expressions (arrow
   * functions among them) and classes, dummy holders,
   * and every block-statement type merged in from the shared token set.
   */
  override val scopeDefinitionElementTypes = plus(
    setOf(
      JSElementTypes.TYPESCRIPT_FUNCTION,
      JSElementTypes.TYPESCRIPT_FUNCTION_EXPRESSION,
      JSElementTypes.TYPESCRIPT_CLASS,
      TokenType.DUMMY_HOLDER
    ),
    JSExtendedLanguagesTokenSetProvider.BLOCK_STATEMENTS
  )

  /**
   * Declaration nodes a name can match: variables declared in bodies, plus TypeScript classes,
   * parameters, properties and functions.
   */
  override val matchNodeTypes: TokenSet = plus(
    JSElementTypes.BODY_VARIABLES,
    setOf(
      JSElementTypes.TYPESCRIPT_CLASS,
      TypeScriptStubElementTypes.TYPESCRIPT_PARAMETER,
      JSElementTypes.PROPERTY,
      JSElementTypes.TYPESCRIPT_FUNCTION,
    )
  )
}
