// Stand-in for the host platform's MergingLexerAdapterBase: a Lexer that joins runs of the original lexer's tokens.
package fleet.com.intellij.lexer;

import fleet.com.intellij.psi.tree.IElementType;

public abstract class MergingLexerAdapterBase extends Lexer {
  private final Lexer myOriginal;
  private IElementType myTokenType;
  private int myTokenStart;
  private int myTokenEnd;
  private int myState;
  private boolean myLocated;

  protected MergingLexerAdapterBase(Lexer original) {
    myOriginal = original;
  }

  public abstract MergeFunction getMergeFunction();

  public Lexer getOriginal() {
    return myOriginal;
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myOriginal.start(buffer, startOffset, endOffset, initialState);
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
    return myOriginal.getBufferSequence();
  }

  @Override
  public int getBufferEnd() {
    return myOriginal.getBufferEnd();
  }

  private void locate() {
    if (myLocated) return;
    myLocated = true;
    myState = myOriginal.getState();
    myTokenType = myOriginal.getTokenType();
    myTokenStart = myOriginal.getTokenStart();
    if (myTokenType == null) {
      myTokenEnd = myTokenStart;
      return;
    }
    myOriginal.advance();
    myTokenType = getMergeFunction().merge(myTokenType, myOriginal);
    myTokenEnd = myOriginal.getTokenType() == null ? myOriginal.getBufferEnd() : myOriginal.getTokenStart();
  }
}
