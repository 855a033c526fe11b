// Stand-in for the host platform's FlexAdapter: a Lexer over a FlexLexer, scanning each token on demand.
package fleet.com.intellij.lexer;

import fleet.com.intellij.psi.tree.IElementType;

import java.io.IOException;

/**
 * Scans lazily on first query, recording the scanner's state before the token; the end token is
 * null and empty at the buffer end.
 */
public class FlexAdapter extends OnDemandLexer {
  private final FlexLexer myFlex;
  private CharSequence myText;
  private int myBufferEnd;

  public FlexAdapter(FlexLexer flex) {
    myFlex = flex;
  }

  public FlexLexer getFlex() {
    return myFlex;
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myText = buffer;
    myBufferEnd = endOffset;
    myFlex.reset(buffer, startOffset, endOffset, initialState);
    forgetToken();
  }

  @Override
  public CharSequence getBufferSequence() {
    return myText;
  }

  @Override
  public int getBufferEnd() {
    return myBufferEnd;
  }

  @Override
  void scan() {
    int state = myFlex.yystate();
    IElementType type;
    try {
      type = myFlex.advance();
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
    if (type == null) {
      setToken(state, null, myBufferEnd, myBufferEnd);
    }
    else {
      setToken(state, type, myFlex.getTokenStart(), myFlex.getTokenEnd());
    }
  }
}
