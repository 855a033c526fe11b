// Stand-in for the host platform's MergingLexerAdapterBase: a Lexer that joins runs of the original lexer's tokens.
package fleet.com.intellij.lexer;

import fleet.com.intellij.psi.tree.IElementType;

/**
 * A merged token spans from the first original token's start to the next unmerged token's start,
 * or the buffer end, with the first token's state.
 */
public abstract class MergingLexerAdapterBase extends OnDemandLexer {
  private final Lexer myOriginal;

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
    forgetToken();
  }

  @Override
  public CharSequence getBufferSequence() {
    return myOriginal.getBufferSequence();
  }

  @Override
  public int getBufferEnd() {
    return myOriginal.getBufferEnd();
  }

  @Override
  void scan() {
    int state = myOriginal.getState();
    IElementType type = myOriginal.getTokenType();
    int start = myOriginal.getTokenStart();
    if (type == null) {
      setToken(state, null, start, start);
      return;
    }
    myOriginal.advance();
    type = getMergeFunction().merge(type, myOriginal);
    setToken(state, type, start, myOriginal.getTokenType() == null ? myOriginal.getBufferEnd() : myOriginal.getTokenStart());
  }
}
