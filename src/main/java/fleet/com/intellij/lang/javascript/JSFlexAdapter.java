/*
 * Lexer for JavaScript dialects that wraps the dialect's generated flex lexer and merges runs of
 * same-typed tokens into one token. The dialect holder builds the underlying lexer from two flags,
 * and the shorter constructors pass false for any flag they do not take. start resets the flex
 * lexer's own state, and getState substitutes that lexer's non-restartable initial state where it
 * cannot restart.
 */
package fleet.com.intellij.lang.javascript;

import fleet.com.intellij.lexer.FlexAdapter;
import fleet.com.intellij.lexer.Lexer;
import fleet.com.intellij.lexer.MergeFunction;
import fleet.com.intellij.lexer.MergingLexerAdapterBase;
import fleet.com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public final class JSFlexAdapter extends MergingLexerAdapterBase {

  final private MyMergeFunction myMergeFunction = new MyMergeFunction();

  public JSFlexAdapter(@NotNull DialectOptionHolder dialectOptionHolder) {
    this(dialectOptionHolder, false, false);
  }

  public JSFlexAdapter(@NotNull DialectOptionHolder dialectOptionHolder, boolean highlightMode) {
    this(dialectOptionHolder, highlightMode, false);
  }

  public JSFlexAdapter(@NotNull DialectOptionHolder optionHolder, boolean highlightTagsAndAttrs, boolean parseJsDocTypes) {
    super(new FlexAdapter(optionHolder.createLexer(highlightTagsAndAttrs, parseJsDocTypes)));
  }

  @Override
  public MergeFunction getMergeFunction() { return myMergeFunction; }

  @NotNull
  private _JavaScriptLexer getFlex() {
    // Reaches through the FlexAdapter built in the constructor to the dialect lexer it wraps.
    return (_JavaScriptLexer)((FlexAdapter)getOriginal()).getFlex();
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    super.start(buffer, startOffset, endOffset, initialState);
    // Clears the flex lexer's own state after the base reset, so nothing from an earlier buffer
    // carries over.
    getFlex().clearState();
  }

  @Override
  public int getState() {
    final int state = super.getState();
    // A merged state of 0 is replaced by the flex lexer's non-restartable initial state whenever
    // that lexer reports it cannot restart here.
    if (state == 0) {
      final _JavaScriptLexer flex = getFlex();
      if (!flex.isRestartableState()) {
        return flex.getNonRestartableInitialState();
      }
    }
    return state;
  }

  private static final class MyMergeFunction implements MergeFunction {
    @Override
    public IElementType merge(IElementType type, Lexer originalLexer) {
      // Merges the current part and every following part of the same type into one STRING_LITERAL.
      if (type == JSTokenTypes.STRING_LITERAL_PART) {
        while (originalLexer.getTokenType() == type) originalLexer.advance();
        return JSTokenTypes.STRING_LITERAL;
      }
      // These types merge the same way but keep their own type: two adjacent XML_TAG_CONTENT
      // tokens become one XML_TAG_CONTENT token.
      if (type == JSTokenTypes.HEREDOC_BODY ||
          type == JSTokenTypes.XML_TAG_CONTENT ||
          type == JSTokenTypes.STRING_TEMPLATE_PART) {
        while (originalLexer.getTokenType() == type) {
          originalLexer.advance();
        }
        return type;
      }
      return type;
    }
  }
}
