/*
 * Connects the PHP lexer, parser, file node type and token classes to the platform's parser
 * infrastructure. Whitespace includes doc-comment whitespace, and the comment and string tokens
 * come from the shared token sets.
 */
package fleet.com.jetbrains.php.lang.parser;

import fleet.com.intellij.lang.ASTNode;
import fleet.com.intellij.lang.ParserDefinition;
import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.PsiParser;
import fleet.com.intellij.lexer.Lexer;
import fleet.com.intellij.openapi.project.Project;
import fleet.com.intellij.psi.FileViewProvider;
import fleet.com.intellij.psi.PsiElement;
import fleet.com.intellij.psi.PsiFile;
import fleet.com.intellij.psi.tree.IFileElementType;
import fleet.com.intellij.psi.tree.TokenSet;
import fleet.com.jetbrains.php.lang.PhpLanguage;
import fleet.com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes;
import fleet.com.jetbrains.php.lang.lexer.PhpLexer;
import fleet.com.jetbrains.php.lang.lexer.PhpTokenTypes;

import org.jetbrains.annotations.NotNull;

public class PhpParserDefinition implements ParserDefinition {

  @NotNull public static final TokenSet WHITESPACE_TOKENS = TokenSet.create(PhpTokenTypes.WHITE_SPACE, PhpDocTokenTypes.DOC_WHITESPACE);

  /**
   * File nodes parse themselves through parseLight with a parser built without a project, so file
   * parsing does not go through createParser.
   */
  private static final IFileElementType FILE_ELEMENT_TYPE = new IFileElementType(PhpLanguage.INSTANCE) {
    @Override
    public void parse(@NotNull PsiBuilder builder) {
      new PhpPsiParser(null).parseLight(this, builder);
    }
  };

  @NotNull
  public Lexer createLexer(final Project project) {
    return new PhpLexer(false);
  }

  @NotNull
  public PsiParser createParser(final Project project) {
    return new PhpPsiParser(project);
  }

  @NotNull
  public IFileElementType getFileNodeType() {
    return FILE_ELEMENT_TYPE;
  }

  @NotNull
  public TokenSet getWhitespaceTokens() {
    return WHITESPACE_TOKENS;
  }

  @NotNull
  public TokenSet getCommentTokens() {
    return PhpElementTypes.tsCOMMENTS;
  }

  @NotNull
  public TokenSet getStringLiteralElements() {
    return PhpTokenTypes.tsSTRINGS;
  }

  @NotNull
  public PsiElement createElement(ASTNode node) {
    // PSI elements and files are never created through this definition; this call and createFile
    // both throw.
    throw new IllegalStateException();
  }

  @NotNull
  public PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    throw new IllegalStateException();
  }

  @NotNull
  public SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right) {
    // MAY places no requirement either way on whitespace between any pair of tokens.
    return SpaceRequirements.MAY;
  }
}
