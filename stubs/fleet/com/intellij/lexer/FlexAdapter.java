// Stand-in for the host platform's FlexAdapter: a Lexer over a FlexLexer, scanning each token on demand.
package fleet.com.intellij.lexer;

import fleet.com.intellij.psi.tree.IElementType;

import java.io.IOException;

public class FlexAdapter extends Lexer {
  private final FlexLexer myFlex;
  private CharSequence myText;
  private IElementType myTokenType;
  private int myTokenStart;
  private int myTokenEnd;
  private int myBufferEnd;
  private int myState;
  private boolean myLocated;

  public FlexAdapter(FlexLexer flex) {
    myFlex = flex;
  }

  public FlexLexer getFlex() {
    return myFlex;
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myText = buffer;
    myTokenStart = myTokenEnd = startOffset;
    myBufferEnd = endOffset;
    myFlex.reset(buffer, startOffset, endOffset, initialState);
    myLocated = false;
  }

  @Override
  public int getState() {
    locate();
    return myState;
  }

  @Override
  public IElementType getTokenType() {
    locate();
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    locate();
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    locate();
    return myTokenEnd;
  }

  @Override
  public void advance() {
    locate();
    myLocated = false;
  }

  @Override
  public CharSequence getBufferSequence() {
    return myText;
  }

  @Override
  public int getBufferEnd() {
    return myBufferEnd;
  }

  private void locate() {
    if (myLocated) return;
    myLocated = true;
    myState = myFlex.yystate();
    try {
      myTokenType = myFlex.advance();
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
    if (myTokenType == null) {
      myTokenStart = myTokenEnd = myBufferEnd;
    }
    else {
      myTokenStart = myFlex.getTokenStart();
      myTokenEnd = myFlex.getTokenEnd();
    }
  }
}
