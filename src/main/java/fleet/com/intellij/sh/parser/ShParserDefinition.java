/*
 * Tells the platform how to lex and parse shell scripts by handing out a fresh ShLexer or ShParser
 * on each request and a file element type whose parse step runs ShParser in light mode. The
 * whitespace, comment and string literal sets come from the fields it inherits through
 * ShTokenTypes. createElement and createFile always throw IllegalStateException, so this
 * definition must never be asked to build PSI elements or files.
 */
package fleet.com.intellij.sh.parser;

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
import fleet.com.intellij.sh.ShLanguage;
import fleet.com.intellij.sh.lexer.ShLexer;
import fleet.com.intellij.sh.lexer.ShTokenTypes;

import org.jetbrains.annotations.NotNull;

public class ShParserDefinition implements ParserDefinition, ShTokenTypes {
  public static final IFileElementType FILE = new IFileElementType("SHELL_SCRIPT", ShLanguage.INSTANCE) {
    @Override
    public void parse(final @NotNull PsiBuilder builder) {
      // A new ShParser is made on every parse, so no parser instance is shared between files. The
      // parser runs parseLight with this element type as the root of the tree.
      new ShParser().parseLight(this, builder);
    }
  };

  @Override
  @NotNull
  public Lexer createLexer(Project project) {
    return new ShLexer();
  }

  @Override
  @NotNull
  public PsiParser createParser(Project project) {
    return new ShParser();
  }

  @Override
  @NotNull
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  @NotNull
  public TokenSet getWhitespaceTokens() {
    return whitespaceTokens;
  }

  @Override
  @NotNull
  public TokenSet getCommentTokens() {
    return commentTokens;
  }

  @Override
  @NotNull
  public TokenSet getStringLiteralElements() {
    return stringLiterals;
  }

  @Override
  @NotNull
  public PsiElement createElement(ASTNode astNode) {
    // Throws on every call, whatever node is passed.
    throw new IllegalStateException();
  }

  @Override
  @NotNull
  public PsiFile createFile(@NotNull FileViewProvider fileViewProvider) {
    throw new IllegalStateException();
  }

  @Override
  @NotNull
  public SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right) {
    // MAY means a space between any two tokens is neither required nor forbidden. This holds for
    // every pair, including when left or right is null.
    return SpaceRequirements.MAY;
  }
}
