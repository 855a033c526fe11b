// Stand-in for the host platform's AbstractIndentParser: builder helpers for languages where indentation is syntax.
package fleet.com.intellij.indentation;

import fleet.com.intellij.core.CoreBundle;
import fleet.com.intellij.lang.ASTNode;
import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.PsiParser;
import fleet.com.intellij.psi.TokenType;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

/**
 * Line breaks (the EOL type) and line-leading indents (the indent type) are whitespace the builder skips; the parser
 * finds them by looking back over the raw tokens.
 */
public abstract class AbstractIndentParser implements PsiParser {
  protected PsiBuilder myBuilder;

  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    myBuilder = builder;
    PsiBuilder.Marker rootMarker = mark();
    parseRoot(root);
    while (!eof()) advance();
    rootMarker.done(root);
    return builder.getTreeBuilt();
  }

  protected abstract void parseRoot(IElementType root);

  public abstract IElementType getEolElementType();

  public abstract IElementType getIndentElementType();

  protected PsiBuilder.Marker mark() {
    return myBuilder.mark();
  }

  protected PsiBuilder.Marker mark(boolean couldBeRolledBack) {
    return mark();
  }

  protected void done(PsiBuilder.Marker marker, IElementType elementType) {
    marker.done(elementType);
  }

  protected static void drop(PsiBuilder.Marker marker) {
    marker.drop();
  }

  protected static void rollbackTo(PsiBuilder.Marker marker) {
    marker.rollbackTo();
  }

  protected void advance() {
    myBuilder.advanceLexer();
  }

  protected boolean eof() {
    return myBuilder.eof();
  }

  protected IElementType getTokenType() {
    return myBuilder.getTokenType();
  }

  protected String getTokenText() {
    return myBuilder.getTokenText();
  }

  protected int getCurrentOffset() {
    return myBuilder.getCurrentOffset();
  }

  protected IElementType lookAhead(int step) {
    return myBuilder.lookAhead(step);
  }

  protected IElementType rawLookup(int step) {
    return myBuilder.rawLookup(step);
  }

  private boolean isBlank(IElementType type) {
    return type == getIndentElementType() || type == TokenType.WHITE_SPACE;
  }

  /** Whether only blanks stand between the current token and a line break or the start of the text. */
  protected boolean isNewLine() {
    int step = -1;
    while (rawLookup(step) != null && isBlank(rawLookup(step))) step--;
    return rawLookup(step) == null ? myBuilder.rawTokenIndex() + step < 0 : rawLookup(step) == getEolElementType();
  }

  /** The width of the blanks opening the current token's line. */
  protected int getCurrentIndent() {
    int step = -1;
    while (rawLookup(step) != null && rawLookup(step) != getEolElementType()) step--;
    return isBlank(rawLookup(step + 1)) && step + 1 < 0 ? myBuilder.rawTokenTypeStart(step + 2) - myBuilder.rawTokenTypeStart(step + 1) : 0;
  }

  protected boolean currentTokenIn(IElementType... types) {
    IElementType current = getTokenType();
    for (IElementType type : types) {
      if (type == current) return true;
    }
    return false;
  }

  protected boolean currentTokenIn(TokenSet types) {
    return types.contains(getTokenType());
  }

  protected void error(String message) {
    myBuilder.error(message);
  }

  /** Consumes tokens up to one of the types (or the end) into an error node. */
  protected void errorUntil(TokenSet types, String message) {
    PsiBuilder.Marker marker = mark();
    while (!eof() && !currentTokenIn(types)) advance();
    marker.error(message);
  }

  /** Consumes the rest of the line into an error node. */
  protected void errorUntilEol(String message) {
    PsiBuilder.Marker marker = mark();
    while (!eof() && !isNewLine()) advance();
    marker.error(message);
  }

  protected boolean expect(IElementType type, String message) {
    if (getTokenType() == type) {
      advance();
      return true;
    }
    error(message);
    return false;
  }

  protected void expectEolOrEof() {
    if (!eof() && !isNewLine()) errorUntilEol(CoreBundle.message("parsing.error.end.of.line.expected"));
  }

  protected void advanceUntil(TokenSet types) {
    while (!eof() && !currentTokenIn(types)) advance();
  }
}
