// Stand-in for the host platform's ParserDefinition: a language's lexer, parser, root type and token classes.
package fleet.com.intellij.lang;

import fleet.com.intellij.lexer.Lexer;
import fleet.com.intellij.openapi.project.Project;
import fleet.com.intellij.psi.FileViewProvider;
import fleet.com.intellij.psi.PsiElement;
import fleet.com.intellij.psi.PsiFile;
import fleet.com.intellij.psi.tree.IFileElementType;
import fleet.com.intellij.psi.tree.TokenSet;

public interface ParserDefinition {
  Lexer createLexer(Project project);

  PsiParser createParser(Project project);

  IFileElementType getFileNodeType();

  /** Tokens the builder skips and that stay leaves of the tree. */
  TokenSet getWhitespaceTokens();

  /** Tokens the builder skips and that stay leaves of the tree. */
  TokenSet getCommentTokens();

  TokenSet getStringLiteralElements();

  PsiElement createElement(ASTNode node);

  PsiFile createFile(FileViewProvider viewProvider);

  SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right);

  enum SpaceRequirements {
    MAY
  }
}
