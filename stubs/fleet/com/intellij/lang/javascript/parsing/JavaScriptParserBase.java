// Stand-in for the host platform's JavaScriptParserBase: what the JavaScript sub-parsers share.
package fleet.com.intellij.lang.javascript.parsing;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.javascript.JavaScriptBundle;
import fleet.com.intellij.openapi.diagnostic.Logger;
import fleet.com.intellij.openapi.util.Key;
import fleet.com.intellij.psi.tree.IElementType;

import static fleet.com.intellij.lang.javascript.JSTokenTypes.*;

public abstract class JavaScriptParserBase<T extends JavaScriptParser> {
  public enum ForceContext { Parameter, TypeAllowEmpty }

  public static final Key<ForceContext> FORCE_CONTEXT_KEY = Key.create("js.force.context");
  protected static final Logger LOG = Logger.getInstance(JavaScriptParserBase.class);

  /** Typed with wildcards, not T: the subclasses' raw bounds would erase the lambdas passed through it. */
  protected final JavaScriptParser<?, ?, ?, ?> myJavaScriptParser;
  protected final PsiBuilder builder;

  protected JavaScriptParserBase(T parser) {
    myJavaScriptParser = parser;
    builder = parser.builder;
  }

  protected boolean isIdentifierToken(IElementType tokenType) {
    return myJavaScriptParser.isIdentifierToken(tokenType);
  }

  /** Is there a line break between the current token and the next significant one? */
  protected static boolean hasLineTerminatorAfter(PsiBuilder builder) {
    int i = 1;
    while (COMMENTS_AND_WHITESPACES.contains(builder.rawLookup(i))) i++;
    return hasLineBreak(builder, builder.rawTokenTypeStart(1), builder.rawTokenTypeStart(i));
  }

  /** Is there a line break between the previous significant token and the current one? */
  protected boolean hasLineTerminatorBefore() {
    int i = -1;
    while (COMMENTS_AND_WHITESPACES.contains(builder.rawLookup(i))) i--;
    return hasLineBreak(builder, builder.rawTokenTypeStart(i + 1), builder.getCurrentOffset());
  }

  private static boolean hasLineBreak(PsiBuilder builder, int from, int to) {
    CharSequence text = builder.getOriginalText();
    for (int i = Math.max(0, from); i < Math.min(to, text.length()); i++) {
      if (text.charAt(i) == '\n' || text.charAt(i) == '\r') return true;
    }
    return false;
  }

  protected static String expectedMessage(String what) {
    return JavaScriptBundle.message("javascript.parser.message.expected." + what);
  }

  /** Reports that `what` was expected here. */
  protected void expected(String what) {
    builder.error(expectedMessage(what));
  }

  protected boolean checkMatches(IElementType type, String what) {
    if (builder.getTokenType() == type) {
      builder.advanceLexer();
      return true;
    }
    expected(what);
    return false;
  }

  /** Consumes the current word as an IDENTIFIER leaf (contextual keywords used as names are remapped). */
  protected void advanceIdentifier() {
    builder.remapCurrentToken(IDENTIFIER);
    builder.advanceLexer();
  }

  protected void consumeSemicolon() {
    if (builder.getTokenType() == SEMICOLON) builder.advanceLexer();
  }
}
