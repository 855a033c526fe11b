// Stand-in helper for the host platform's lexer adapters: a Lexer that scans each token on demand and keeps it until advance().
package fleet.com.intellij.lexer;

import fleet.com.intellij.psi.tree.IElementType;

abstract class OnDemandLexer extends Lexer {
  private IElementType myTokenType;
  private int myTokenStart;
  private int myTokenEnd;
  private int myState;
  private boolean myLocated;

  /** Scans the token at the cursor and hands it to {@link #setToken}. */
  abstract void scan();

  final void setToken(int state, IElementType type, int start, int end) {
    myState = state;
    myTokenType = type;
    myTokenStart = start;
    myTokenEnd = end;
  }

  /** Forgets the kept token, so that the next query scans again; called by start(). */
  final void forgetToken() {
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

  private void locate() {
    if (myLocated) return;
    myLocated = true;
    scan();
  }
}
