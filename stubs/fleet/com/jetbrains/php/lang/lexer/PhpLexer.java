// Stand-in for the host platform's PHP lexer: adapts _PhpLexer to the Lexer interface.
package fleet.com.jetbrains.php.lang.lexer;

import fleet.com.intellij.lexer.Lexer;
import fleet.com.intellij.psi.tree.IElementType;

import java.io.IOException;

public class PhpLexer extends Lexer {
  private final _PhpLexer myFlex = new _PhpLexer();
  private final boolean myCode;
  private CharSequence myBuffer = "";
  private int myBufferEnd;
  private int myState;
  private IElementType myTokenType;

  /**
   * @param code whether the text is PHP code without an opening tag (a code fragment); otherwise
   *             it starts as inline HTML, like a file
   */
  public PhpLexer(boolean code) {
    myCode = code;
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myBufferEnd = endOffset;
    myFlex.reset(buffer, startOffset, endOffset, myCode && initialState == _PhpLexer.YYINITIAL ? _PhpLexer.ST_SCRIPTING : initialState);
    locate();
  }

  private void locate() {
    myState = myFlex.yystate();
    try {
      myTokenType = myFlex.advance();
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public int getState() {
    return myState;
  }

  @Override
  public IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenType == null ? myBufferEnd : myFlex.getTokenStart();
  }

  @Override
  public int getTokenEnd() {
    return myTokenType == null ? myBufferEnd : myFlex.getTokenEnd();
  }

  @Override
  public void advance() {
    locate();
  }

  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myBufferEnd;
  }
}
