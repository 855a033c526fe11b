// Stand-in for the host platform's StringLiteralLexer: splits a string literal into plain runs and escape sequences.
package fleet.com.intellij.lexer;

import fleet.com.intellij.psi.StringEscapesTokenTypes;
import fleet.com.intellij.psi.tree.IElementType;

/**
 * Text between escapes keeps the literal's own token type; each escape sequence becomes a valid or invalid escape
 * token. Subclasses adjust how hex and unicode escapes are delimited and judged.
 */
public class StringLiteralLexer extends Lexer {
  protected CharSequence myBuffer;
  protected int myStart;
  protected int myEnd;
  protected int myBufferEnd;
  protected final char myQuoteChar;
  protected final IElementType myOriginalLiteralToken;
  private final boolean myCanEscapeEolOrFramingSpaces;
  private final String myAdditionalValidEscapes;
  private final boolean myAllowOctal;
  private final boolean myAllowHex;
  private int myState;

  public StringLiteralLexer(char quoteChar, IElementType originalLiteralToken, boolean canEscapeEolOrFramingSpaces,
                            String additionalValidEscapes, boolean allowOctal, boolean allowHex) {
    myQuoteChar = quoteChar;
    myOriginalLiteralToken = originalLiteralToken;
    myCanEscapeEolOrFramingSpaces = canEscapeEolOrFramingSpaces;
    myAdditionalValidEscapes = additionalValidEscapes == null ? "" : additionalValidEscapes;
    myAllowOctal = allowOctal;
    myAllowHex = allowHex;
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myStart = startOffset;
    myBufferEnd = endOffset;
    myState = initialState;
    myEnd = locateToken(myStart);
  }

  @Override
  public int getState() {
    return myState;
  }

  @Override
  public IElementType getTokenType() {
    if (myStart >= myEnd) return null;
    if (myBuffer.charAt(myStart) != '\\') return myOriginalLiteralToken;
    if (myStart + 1 >= myEnd) return StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN;
    char c = myBuffer.charAt(myStart + 1);
    if (c == 'u') return getUnicodeEscapeSequenceType();
    if (c == 'x' && myAllowHex) {
      return myEnd - myStart == 4 && isHex(myStart + 2) && isHex(myStart + 3)
             ? StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN : StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN;
    }
    if (c >= '0' && c <= '7' && myAllowOctal) {
      return Integer.parseInt(myBuffer.subSequence(myStart + 1, myEnd).toString(), 8) <= 0xFF
             ? StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN : StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN;
    }
    if (c == '\n' && myCanEscapeEolOrFramingSpaces || "btnfr\"'\\".indexOf(c) >= 0 || c == myQuoteChar ||
        myAdditionalValidEscapes.indexOf(c) >= 0) {
      return StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN;
    }
    return handleSingleSlashEscapeSequence();
  }

  private boolean isHex(int i) {
    return Character.digit(myBuffer.charAt(i), 16) >= 0;
  }

  /** The type of the unicode escape at myStart: valid with four hex digits after the u. */
  protected IElementType getUnicodeEscapeSequenceType() {
    for (int i = myStart + 2; i < myStart + 6; i++) {
      if (i >= myEnd || !isHex(i)) return StringEscapesTokenTypes.INVALID_UNICODE_ESCAPE_TOKEN;
    }
    return StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN;
  }

  /** The type of a backslash followed by a character that starts no known escape. */
  protected IElementType handleSingleSlashEscapeSequence() {
    return StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN;
  }

  /** The end of the hex escape starting at start, i being the index of its x: up to two hex digits. */
  protected int locateHexEscapeSequence(int start, int i) {
    for (i++; i < start + 4 && i < myBufferEnd && isHex(i); i++) ;
    return i;
  }

  /** The end of the unicode escape starting at start, i being the index of its u: up to four hex digits. */
  protected int locateUnicodeEscapeSequence(int start, int i) {
    for (i++; i < start + 6 && i < myBufferEnd && isHex(i); i++) ;
    return i;
  }

  private int locateToken(int start) {
    if (start >= myBufferEnd) return myBufferEnd;
    if (myBuffer.charAt(start) == '\\') {
      int i = start + 1;
      if (i >= myBufferEnd) return myBufferEnd;
      char c = myBuffer.charAt(i);
      if (c == 'x' && myAllowHex) return locateHexEscapeSequence(start, i);
      if (c == 'u') return locateUnicodeEscapeSequence(start, i);
      if (c >= '0' && c <= '7' && myAllowOctal) {
        for (i++; i < start + 4 && i < myBufferEnd && myBuffer.charAt(i) >= '0' && myBuffer.charAt(i) <= '7'; i++) ;
        return i;
      }
      return i + 1;
    }
    int i = start;
    while (i < myBufferEnd && myBuffer.charAt(i) != '\\') i++;
    return i;
  }

  @Override
  public int getTokenStart() {
    return myStart;
  }

  @Override
  public int getTokenEnd() {
    return myEnd;
  }

  @Override
  public void advance() {
    myStart = myEnd;
    myEnd = locateToken(myStart);
  }

  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myBufferEnd;
  }
}
