// Stand-in for the host platform's OCHighlightingLexer: the C-family entry lexer.
package fleet.com.intellij.cidr.cpp.lexer;

import fleet.com.intellij.lexer.Lexer;
import fleet.com.intellij.psi.tree.IElementType;

/**
 * For highlighting, directive bodies are split into code tokens (OCLexerWithDirectives); otherwise each body stays
 * one content token, so that braces in a macro body do not take part in block matching.
 */
public class OCHighlightingLexer extends Lexer {
  private final Lexer myDelegate;

  public OCHighlightingLexer(CidrLexerSettings settings) {
    myDelegate = settings.isForHighlighting() ? new OCLexerWithDirectives(settings) : new OCLexer(settings);
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myDelegate.start(buffer, startOffset, endOffset, initialState);
  }

  @Override
  public int getState() {
    return myDelegate.getState();
  }

  @Override
  public IElementType getTokenType() {
    return myDelegate.getTokenType();
  }

  @Override
  public int getTokenStart() {
    return myDelegate.getTokenStart();
  }

  @Override
  public int getTokenEnd() {
    return myDelegate.getTokenEnd();
  }

  @Override
  public void advance() {
    myDelegate.advance();
  }

  @Override
  public CharSequence getBufferSequence() {
    return myDelegate.getBufferSequence();
  }

  @Override
  public int getBufferEnd() {
    return myDelegate.getBufferEnd();
  }
}
