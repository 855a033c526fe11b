/*
 * Builds the CSS lexer by wrapping _CssLexer in a FlexAdapter, then in a MergingLexerAdapter over
 * the COMMENTS token set, so adjacent tokens of the same comment type reach the parser as one
 * token.
 */
package fleet.com.intellij.psi.css.impl.lexing;

import fleet.com.intellij.lexer.FlexAdapter;
import fleet.com.intellij.lexer.MergingLexerAdapter;
import fleet.com.intellij.psi.css.impl.CssElementTypes;
import fleet.com.intellij.psi.tree.TokenSet;

public class CssLexer extends MergingLexerAdapter {

  private static final TokenSet TOKENS_TO_MERGE = CssElementTypes.COMMENTS;

  public CssLexer() {
    super(new FlexAdapter(new _CssLexer()), TOKENS_TO_MERGE);
  }
}
