// Stand-in for the host platform's FlexLexer: the interface a generated (JFlex-style) scanner implements.
package fleet.com.intellij.lexer;

import fleet.com.intellij.psi.tree.IElementType;

import java.io.IOException;

public interface FlexLexer {
  void yybegin(int state);

  int yystate();

  int getTokenStart();

  int getTokenEnd();

  /** Scans the next token; null at the end. */
  IElementType advance() throws IOException;

  void reset(CharSequence buf, int start, int end, int initialState);
}
