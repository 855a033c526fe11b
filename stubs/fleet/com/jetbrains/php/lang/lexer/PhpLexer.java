// Stand-in for the host platform's PHP lexer: adapts _PhpLexer to the Lexer interface.
package fleet.com.jetbrains.php.lang.lexer;

import fleet.com.intellij.lexer.Lexer;
import fleet.com.intellij.psi.tree.IElementType;

import java.io.IOException;

public class PhpLexer extends Lexer {
  private final _PhpLexer myFlex = new _PhpLexer();
  private CharSequence myBuffer = "";
  private int myBufferEnd;
  private int myState;
  private IElementType myTokenType;

  /**
   * @param highlighting whether the tokens are for highlighting; the scanner is the same either way
   */
  public PhpLexer(boolean highlighting) {
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myBufferEnd = endOffset;
    myFlex.reset(buffer, startOffset, endOffset, initialState);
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
