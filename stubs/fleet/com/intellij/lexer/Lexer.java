// Stand-in for the host platform's Lexer: a restartable token cursor over a range of a buffer.
package fleet.com.intellij.lexer;

import fleet.com.intellij.psi.tree.IElementType;

public abstract class Lexer {
  public abstract void start(CharSequence buffer, int startOffset, int endOffset, int initialState);

  /** The state to restart at the current token with. */
  public abstract int getState();

  /** The current token's type, or null at the end. */
  public abstract IElementType getTokenType();

  public abstract int getTokenStart();

  public abstract int getTokenEnd();

  public abstract void advance();

  public abstract CharSequence getBufferSequence();

  public abstract int getBufferEnd();
}
