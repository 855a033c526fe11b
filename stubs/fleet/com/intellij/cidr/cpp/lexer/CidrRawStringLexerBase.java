// Stand-in for the host platform's CidrRawStringLexerBase: splits a raw string literal into its markers and body.
package fleet.com.intellij.cidr.cpp.lexer;

import fleet.com.intellij.lexer.Lexer;
import fleet.com.intellij.psi.tree.IElementType;

/**
 * Lexes one literal such as {@code R"d(body)d"}: the opening {@code R"d(} and the closing {@code )d"} are marker
 * tokens and the body a content token. A delimiter longer than the limit, or a missing {@code (}, leaves the whole
 * literal one marker token.
 */
public class CidrRawStringLexerBase extends Lexer {
  private final IElementType myMarkerToken;
  private final IElementType myContentToken;
  private final int myMaxDelimiterLength;
  private CharSequence myBuffer;
  private int myEnd;
  private final int[] myStarts = new int[3];
  private final IElementType[] myTypes = new IElementType[3];
  private int myCount;
  private int myIndex;

  public CidrRawStringLexerBase(IElementType markerLiteralToken, IElementType contentLiteralToken, int maxDelimiterLength) {
    myMarkerToken = markerLiteralToken;
    myContentToken = contentLiteralToken;
    myMaxDelimiterLength = maxDelimiterLength;
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myIndex = myCount = 0;
    add(startOffset, myMarkerToken);
    int quote = indexOf('"', startOffset);
    int paren = quote < 0 ? -1 : indexOf('(', quote);
    if (paren < 0 || paren - quote - 1 > myMaxDelimiterLength) return;
    String closing = ")" + buffer.subSequence(quote + 1, paren) + "\"";
    int close = endOffset - closing.length();
    if (close < paren + 1 || !buffer.subSequence(close, endOffset).toString().equals(closing)) {
      if (paren + 1 < endOffset) add(paren + 1, myContentToken);
      return;
    }
    if (close > paren + 1) add(paren + 1, myContentToken);
    add(close, myMarkerToken);
  }

  private void add(int start, IElementType type) {
    myStarts[myCount] = start;
    myTypes[myCount++] = type;
  }

  private int indexOf(char c, int from) {
    for (int i = from; i < myEnd; i++) {
      if (myBuffer.charAt(i) == c) return i;
    }
    return -1;
  }

  @Override
  public int getState() {
    return 0;
  }

  @Override
  public IElementType getTokenType() {
    return myIndex < myCount ? myTypes[myIndex] : null;
  }

  @Override
  public int getTokenStart() {
    return myIndex < myCount ? myStarts[myIndex] : myEnd;
  }

  @Override
  public int getTokenEnd() {
    return myIndex + 1 < myCount ? myStarts[myIndex + 1] : myEnd;
  }

  @Override
  public void advance() {
    myIndex++;
  }

  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }
}
