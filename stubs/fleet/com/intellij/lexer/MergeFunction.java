// Stand-in for the host platform's MergeFunction: joins a token with the following ones.
package fleet.com.intellij.lexer;

import fleet.com.intellij.psi.tree.IElementType;

public interface MergeFunction {
  /**
   * Called with the first token's type once originalLexer has moved past it; advances originalLexer over the tokens
   * to join and returns the merged token's type.
   */
  IElementType merge(IElementType type, Lexer originalLexer);
}
