/*
 * Lexes escape sequences inside JavaScript string literals on top of the generic string literal
 * lexer, with two switches set once in the constructor. One switch lets a unicode escape use
 * braces, where hex digits may be separated by single underscores. The other lets a backslash be
 * followed by text that is not a valid escape. getUnicodeEscapeSequenceType classifies an escape
 * token that has already been delimited, and the locate methods decide where that token ends. When
 * non-escapes are allowed, an invalid sequence is cut back to end at start + 1, so only one
 * character is taken as the escape.
 */
package fleet.com.intellij.lang.javascript;

import fleet.com.intellij.lexer.StringLiteralLexer;
import fleet.com.intellij.openapi.util.text.StringUtil;
import fleet.com.intellij.psi.StringEscapesTokenTypes;
import fleet.com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public final class JSStringLiteralLexer extends StringLiteralLexer {
  private final boolean myAllowUnicodeEscapesWithinBraces;
  private final boolean myAllowNonEscapesAfterSlash;

  public JSStringLiteralLexer(char quoteChar,
                              IElementType originalLiteralToken,
                              String additionalValidEscapes,
                              boolean allowOctal,
                              boolean allowUnicodeEscapesWithinBraces, boolean allowNonEscapesAfterSlash) {
    super(quoteChar, originalLiteralToken, true, additionalValidEscapes, allowOctal, true);
    myAllowUnicodeEscapesWithinBraces = allowUnicodeEscapesWithinBraces;
    myAllowNonEscapesAfterSlash = allowNonEscapesAfterSlash;
  }

  @Override
  protected @NotNull IElementType getUnicodeEscapeSequenceType() {
    if (myAllowUnicodeEscapesWithinBraces && myStart + 2 < myEnd && myBuffer.charAt(myStart + 2) == '{') {
      int i = myStart + 3;
      boolean foundHex = false;
      boolean hadDigitBefore = false;
      while (i < myEnd) {
        char c = myBuffer.charAt(i);
        if (hadDigitBefore && c == '_') {
          i++;
          hadDigitBefore = false;
          continue;
        }

        if (!StringUtil.isHexDigit(c)) break;

        foundHex = true;
        hadDigitBefore = true;
        i++;
      }
      return foundHex && i < myEnd && myBuffer.charAt(i) == '}' ?
             StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN :
             StringEscapesTokenTypes.INVALID_UNICODE_ESCAPE_TOKEN;
    }
    else {
      int digitsCount = 0;
      for (int i = myStart + 2; digitsCount < 4; i++) {
        if (i >= myEnd) return StringEscapesTokenTypes.INVALID_UNICODE_ESCAPE_TOKEN;
        char c = myBuffer.charAt(i);

        if (!StringUtil.isHexDigit(c)) return StringEscapesTokenTypes.INVALID_UNICODE_ESCAPE_TOKEN;

        digitsCount++;
      }
      return StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN;
    }
  }

  @Override
  protected @NotNull IElementType handleSingleSlashEscapeSequence() {
    // With non-escapes allowed, a backslash sequence that is not recognised keeps the literal's
    // own token type instead of the base class's result.
    return myAllowNonEscapesAfterSlash ? myOriginalLiteralToken : super.handleSingleSlashEscapeSequence();
  }

  @Override
  protected int locateHexEscapeSequence(int start, int i) {
    if (!myAllowNonEscapesAfterSlash) return super.locateHexEscapeSequence(start, i);

    i++;

    boolean isValid = true;
    // Scans at most up to start + 3. A non-hex character marks the sequence invalid, and an
    // invalid sequence is cut to start + 1.
    for (; i < start + 4; i++) {
      if (i == myBufferEnd) {
        isValid = isValid && i == start + 3;
        return !isValid ? start + 1 : i;
      }

      char c = myBuffer.charAt(i);
      if (!StringUtil.isHexDigit(c)) isValid = false;
      // A newline or the closing quote ends the scan before that character, so the escape never
      // swallows the end of the literal.
      if (c == '\n' || myBuffer.charAt(i) == myQuoteChar) return !isValid ? start + 1 : i;
    }
    return !isValid ? start + 1 : i;
  }

  @Override
  protected int locateUnicodeEscapeSequence(int start, int i) {
    i++;
    // The brace form is taken only when braces are enabled and the character after u is an opening
    // brace.
    if (myAllowUnicodeEscapesWithinBraces && i < myBufferEnd && myBuffer.charAt(i) == '{') {
      i++;

      boolean hadDigitBefore = false;
      boolean isValid = true;
      while (i < myBufferEnd) {
        char c = myBuffer.charAt(i);
        if (StringUtil.isHexDigit(c)) {
          hadDigitBefore = true;
          i++;
        }
        else if (hadDigitBefore && c == '_') {
          i++;
          hadDigitBefore = false;
        }
        else {
          // Only a character that is neither hex, nor an underscore after a digit, nor the closing
          // brace makes the sequence invalid. Reaching the buffer end leaves it valid.
          if (c != '}') isValid = false;
          break;
        }
      }
      if (i < myBufferEnd && myBuffer.charAt(i) == '}') i++;

      return myAllowNonEscapesAfterSlash && !isValid ? start + 1 : i;
    }

    int digitsCount = 0;
    boolean isValid = true;
    // A non-hex character does not count toward the four digits but still advances i. The loop
    // therefore runs until four hex digits are seen or it meets the buffer end, a newline or the
    // quote.
    while (digitsCount < 4) {
      if (i == myBufferEnd) {
        // In non-escape mode, running out of buffer before four digits always cuts the escape to
        // start + 1.
        return myAllowNonEscapesAfterSlash ? start + 1 : i;
      }

      char c = myBuffer.charAt(i);
      if (c == '\n' || c == myQuoteChar) {
        return myAllowNonEscapesAfterSlash && !isValid ? start + 1 : i;
      }
      if (StringUtil.isHexDigit(c)) {
        digitsCount++;
      }
      else {
        isValid = false;
      }

      i++;
    }
    return myAllowNonEscapesAfterSlash && !isValid ? start + 1 : i;
  }
}
