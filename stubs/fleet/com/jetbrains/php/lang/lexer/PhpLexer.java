// Stand-in for the host platform's PHP lexer: adapts _PhpLexer to the Lexer interface.
package fleet.com.jetbrains.php.lang.lexer;

import fleet.com.intellij.lexer.FlexAdapter;

public class PhpLexer extends FlexAdapter {
  private final boolean myCode;

  /**
   * @param code whether the text is PHP code without an opening tag (a code fragment); otherwise
   *             it starts as inline HTML, like a file
   */
  public PhpLexer(boolean code) {
    super(new _PhpLexer());
    myCode = code;
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    super.start(buffer, startOffset, endOffset, myCode && initialState == _PhpLexer.YYINITIAL ? _PhpLexer.ST_SCRIPTING : initialState);
  }
}
