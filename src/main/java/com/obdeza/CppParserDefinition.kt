/*
 * Supplies what the builder needs for C++ text: a lexer, the coarse CppParser, and the token sets
 * it treats specially. It yields only AST nodes. Requests for PSI elements or files throw, so PSI
 * cannot be created through it.
 */
package com.obdeza

import com.obdeza.lexer.CppTokenTypeProvider
import com.obdeza.lexer.CppTokenTypes
import com.obdeza.psi.CppElementsTypes
import fleet.com.intellij.cidr.cpp.lexer.CidrLexerSettings
import fleet.com.intellij.cidr.cpp.lexer.OCHighlightingLexer
import fleet.com.intellij.lang.ASTNode
import fleet.com.intellij.lang.ParserDefinition
import fleet.com.intellij.lang.PsiParser
import fleet.com.intellij.lexer.Lexer
import fleet.com.intellij.openapi.project.Project
import fleet.com.intellij.psi.FileViewProvider
import fleet.com.intellij.psi.PsiElement
import fleet.com.intellij.psi.PsiFile
import fleet.com.intellij.psi.tree.IFileElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.cidr.lang.CLanguageKind

class CppParserDefinition : ParserDefinition {
  override fun createParser(project: Project?): PsiParser = CppParser()
  override fun getFileNodeType(): IFileElementType = CppElementsTypes.FILE

  /**
   * The builder skips these tokens, so CppParser never sees whitespace or comments between the
   * tokens it reads.
   */
  override fun getWhitespaceTokens(): TokenSet = CppTokenTypes.WHITESPACES
  override fun getCommentTokens(): TokenSet = CppTokenTypes.COMMENTS
  override fun getStringLiteralElements(): TokenSet = CppTokenTypes.STRING_LITERALS

  override fun createElement(node: ASTNode?): PsiElement {
    throw UnsupportedOperationException()
  }

  override fun createFile(viewProvider: FileViewProvider): PsiFile {
    throw IllegalStateException("Unsupported")
  }

  /**
   * Any two adjacent tokens may be written with or without a space between them.
   */
  override fun spaceExistenceTypeBetweenTokens(
    left: ASTNode?,
    right: ASTNode?,
  ): ParserDefinition.SpaceRequirements = ParserDefinition.SpaceRequirements.MAY

  /**
   * Each call builds a new highlighting lexer configured with the OBJ_CPP language kind and the
   * extensions enabled on the settings builder.
   */
  override fun createLexer(project: Project?): Lexer {
    return OCHighlightingLexer(
      CidrLexerSettings
        .forLanguage(CppTokenTypeProvider.INSTANCE, CLanguageKind.OBJ_CPP)
        .allowRiderMsvcExtensions()
        .build()
    )
  }
}
