/*
 * Supplies the CSS lexer, parser, file element type and whitespace and comment token sets used to
 * lex and build a CSS syntax tree; the lexer and parser factories return a new instance per call.
 * PSI element and file creation are not handled here: both methods throw IllegalStateException, so
 * only lexing and tree building are usable through this definition.
 */
package fleet.com.intellij.lang.css;

import fleet.com.intellij.lang.ASTNode;
import fleet.com.intellij.lang.ParserDefinition;
import fleet.com.intellij.lang.PsiParser;
import fleet.com.intellij.lexer.Lexer;
import fleet.com.intellij.openapi.project.Project;
import fleet.com.intellij.psi.FileViewProvider;
import fleet.com.intellij.psi.PsiElement;
import fleet.com.intellij.psi.PsiFile;
import fleet.com.intellij.psi.css.CssParser;
import fleet.com.intellij.psi.css.impl.CssElementTypes;
import fleet.com.intellij.psi.css.impl.lexing.CssLexer;
import fleet.com.intellij.psi.tree.IFileElementType;
import fleet.com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class CSSParserDefinition implements ParserDefinition {
  @NotNull
  @Override
  public Lexer createLexer(final Project project) {
    return new CssLexer();
  }

  @Override
  public IFileElementType getFileNodeType() {
    return CssElementTypes.CSS_FILE;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return CssElementTypes.WHITESPACES;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return CssElementTypes.COMMENTS;
  }

  /**
   * No token type counts as a string literal, so the set is empty.
   */
  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public PsiParser createParser(final Project project) {
    return new CssParser();
  }


  @Override
  @NotNull
  public PsiElement createElement(final ASTNode node) {
    // Throws for every node, so no PSI element is ever produced from this definition.
    throw new IllegalStateException();
  }

  @Override
  public PsiFile createFile(final FileViewProvider viewProvider) {
    throw new IllegalStateException();
  }

  @Override
  public SpaceRequirements spaceExistenceTypeBetweenTokens(final ASTNode left, final ASTNode right) {
    // Whitespace is allowed but never required between any two tokens, whatever their types.
    return SpaceRequirements.MAY;
  }
}
