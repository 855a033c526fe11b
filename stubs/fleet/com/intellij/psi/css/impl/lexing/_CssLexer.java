// Stand-in for the CSS plugin's generated scanner: a hand-written CSS tokenizer behind the FlexLexer interface.
package fleet.com.intellij.psi.css.impl.lexing;

import fleet.com.intellij.lexer.FlexLexer;
import fleet.com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import static fleet.com.intellij.psi.css.impl.CssElementTypes.*;

/**
 * Numbers come without sign and unit, an identifier directly followed by '(' is a function token
 * holding the name only, and url( opens a body state that reads an unquoted address as one token.
 */
public class _CssLexer implements FlexLexer {
  public static final int YYINITIAL = 0;
  /** After a url token: the next '(' opens the body. */
  private static final int URL_START = 1;
  /** Inside url( before the address. */
  private static final int URL_BODY = 2;

  private static final Map<String, IElementType> AT_KEYWORDS = new HashMap<>();
  private static final String[] PAGE_MARGINS = {
    "top-left-corner", "top-left", "top-center", "top-right", "top-right-corner",
    "bottom-left-corner", "bottom-left", "bottom-center", "bottom-right", "bottom-right-corner",
    "left-top", "left-middle", "left-bottom", "right-top", "right-middle", "right-bottom"};

  static {
    AT_KEYWORDS.put("media", CSS_MEDIA_SYM);
    AT_KEYWORDS.put("import", CSS_IMPORT_SYM);
    AT_KEYWORDS.put("page", CSS_PAGE_SYM);
    AT_KEYWORDS.put("charset", CSS_CHARSET_SYM);
    AT_KEYWORDS.put("font-face", CSS_FONTFACE_SYM);
    AT_KEYWORDS.put("namespace", CSS_NAMESPACE_SYM);
    AT_KEYWORDS.put("supports", CSS_SUPPORTS_SYM);
    AT_KEYWORDS.put("keyframes", CSS_KEYFRAMES_SYM);
    AT_KEYWORDS.put("viewport", CSS_VIEWPORT_SYM);
    AT_KEYWORDS.put("document", CSS_DOCUMENT_SYM);
    AT_KEYWORDS.put("region", CSS_REGION_SYM);
    AT_KEYWORDS.put("counter-style", CSS_COUNTER_STYLE_SYM);
    AT_KEYWORDS.put("scope", CSS_SCOPE_SYM);
    AT_KEYWORDS.put("container", CSS_CONTAINER_SYM);
    AT_KEYWORDS.put("layer", CSS_LAYER_SYM);
    AT_KEYWORDS.put("apply", CSS_APPLY_SYM);
    AT_KEYWORDS.put("property", CSS_CUSTOM_PROPERTY_AT_RULE_SYM);
    AT_KEYWORDS.put("font-palette-values", CSS_FONT_PALETTE_VALUES_SYM);
    AT_KEYWORDS.put("value", CSS_VALUE_SYM);
    for (String margin : PAGE_MARGINS) AT_KEYWORDS.put(margin, CSS_PAGE_MARGIN_SYM);
  }

  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private int myState;

  @Override
  public void reset(CharSequence buffer, int start, int end, int initialState) {
    myBuffer = buffer;
    myTokenStart = myTokenEnd = start;
    myEnd = end;
    myState = initialState;
  }

  @Override
  public void yybegin(int state) {
    myState = state;
  }

  @Override
  public int yystate() {
    return myState;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public IElementType advance() {
    myTokenStart = myTokenEnd;
    if (myTokenStart >= myEnd) return null;
    int state = myState;
    // The state lasts for one token only: advance sets it back to YYINITIAL before every scan, and
    // only scan carries URL_START or URL_BODY on to the next token. This is unlike a
    // JFlex-generated lexer, where a state set by yybegin holds until the next yybegin call.
    myState = YYINITIAL;
    return scan(myTokenStart, state);
  }

  private char at(int i) {
    return i < myEnd ? myBuffer.charAt(i) : '\0';
  }

  private boolean startsWith(int i, String s) {
    if (i + s.length() > myEnd) return false;
    for (int k = 0; k < s.length(); k++) {
      if (myBuffer.charAt(i + k) != s.charAt(k)) return false;
    }
    return true;
  }

  private IElementType token(int end, IElementType type) {
    myTokenEnd = end;
    return type;
  }

  private IElementType scan(int i, int state) {
    char c = at(i);
    if (isWhitespace(c)) {
      int j = i;
      while (j < myEnd && isWhitespace(at(j))) j++;
      if (state == URL_BODY) myState = URL_BODY;
      return token(j, CSS_WHITE_SPACE);
    }
    if (state == URL_START && c == '(') {
      myState = URL_BODY;
      return token(i + 1, CSS_LPAREN);
    }
    if (state == URL_BODY && c != '"' && c != '\'' && c != ')') {
      int j = i;
      while (j < myEnd && at(j) != ')' && !isWhitespace(at(j))) j += at(j) == '\\' ? 2 : 1;
      return token(Math.min(j, myEnd), CSS_URL);
    }
    if (c == '/' && at(i + 1) == '*') {
      int j = i + 2;
      while (j < myEnd && !startsWith(j, "*/")) j++;
      return token(Math.min(j + 2, myEnd), CSS_COMMENT);
    }
    if (c == '"' || c == '\'') return token(scanString(i, c), CSS_STRING_TOKEN);
    if (isDigit(c) || c == '.' && isDigit(at(i + 1))) return token(scanNumber(i), CSS_NUMBER);
    if ((c == 'u' || c == 'U') && at(i + 1) == '+' && (isHex(at(i + 2)) || at(i + 2) == '?')) {
      int j = i + 2;
      while (isHex(at(j)) || at(j) == '?') j++;
      if (at(j) == '-' && isHex(at(j + 1))) {
        j++;
        while (isHex(at(j))) j++;
      }
      return token(j, CSS_UNICODE_RANGE);
    }
    if (startsWith(i, "-->")) return token(i + 3, CSS_CDC);
    if (isNameStart(i)) {
      int j = scanName(i);
      if (at(j) == '(') {
        String name = myBuffer.subSequence(i, j).toString();
        if (name.equalsIgnoreCase("url")) {
          myState = URL_START;
          return token(j, CSS_URI_START);
        }
        return token(j, name.equalsIgnoreCase("expression") ? CSS_EXPRESSION : CSS_FUNCTION_TOKEN);
      }
      return token(j, CSS_IDENT);
    }
    if (c == '@') {
      if (!isNameStart(i + 1)) return token(i + 1, CSS_BAD_CHARACTER);
      int j = scanName(i + 1);
      String name = myBuffer.subSequence(i + 1, j).toString().toLowerCase();
      IElementType type = AT_KEYWORDS.get(name);
      if (type == null && name.startsWith("-")) {
        // vendor prefixes: @-webkit-keyframes, @-ms-viewport, @-moz-document
        int dash = name.indexOf('-', 1);
        if (dash > 0) type = AT_KEYWORDS.get(name.substring(dash + 1));
        if (type == CSS_PAGE_MARGIN_SYM) type = null;
      }
      return token(j, type != null ? type : CSS_ATKEYWORD);
    }
    if (c == '#') {
      if (isNameChar(at(i + 1)) || at(i + 1) == '\\') return token(scanName(i + 1), CSS_HASH);
      return token(i + 1, CSS_BAD_CHARACTER);
    }
    if (c == '!') {
      if (at(i + 1) == '=') return token(i + 2, CSS_JQUERY_NOT_EQUALS);
      int j = i + 1;
      while (isWhitespace(at(j))) j++;
      if (j + 9 <= myEnd && myBuffer.subSequence(j, j + 9).toString().equalsIgnoreCase("important")) {
        return token(j + 9, CSS_IMPORTANT);
      }
      return token(i + 1, CSS_BAD_CHARACTER);
    }
    if (startsWith(i, "<!--")) return token(i + 4, CSS_CDO);
    if (startsWith(i, "/deep/")) return token(i + 6, CSS_SLASHED_COMBINATOR);
    if (startsWith(i, ">>>")) return token(i + 3, CSS_GT_GT_GT);
    if (startsWith(i, "^^")) return token(i + 2, CSS_CAT);
    if (at(i + 1) == '=') {
      switch (c) {
        case '~': return token(i + 2, CSS_INCLUDES);
        case '|': return token(i + 2, CSS_DASHMATCH);
        case '^': return token(i + 2, CSS_BEGINS_WITH);
        case '$': return token(i + 2, CSS_ENDS_WITH);
        case '*': return token(i + 2, CSS_CONTAINS);
        case '>': return token(i + 2, CSS_GE);
        case '<': return token(i + 2, CSS_LE);
      }
    }
    IElementType single = singleCharType(c);
    return token(i + 1, single != null ? single : CSS_BAD_CHARACTER);
  }

  private static IElementType singleCharType(char c) {
    switch (c) {
      case '{': return CSS_LBRACE;
      case '}': return CSS_RBRACE;
      case '(': return CSS_LPAREN;
      case ')': return CSS_RPAREN;
      case '[': return CSS_LBRACKET;
      case ']': return CSS_RBRACKET;
      case ':': return CSS_COLON;
      case ';': return CSS_SEMICOLON;
      case ',': return CSS_COMMA;
      case '.': return CSS_PERIOD;
      case '>': return CSS_GT;
      case '<': return CSS_LT;
      case '+': return CSS_PLUS;
      case '-': return CSS_MINUS;
      case '~': return CSS_TILDA;
      case '*': return CSS_ASTERISK;
      case '/': return CSS_SLASH;
      case '=': return CSS_EQ;
      case '|': return CSS_PIPE;
      case '%': return CSS_PERCENT;
      case '&': return CSS_AMPERSAND;
      case '^': return CSS_HAT;
      default: return null;
    }
  }

  /** An unterminated string ends before the line break. */
  private int scanString(int i, char quote) {
    int j = i + 1;
    while (j < myEnd) {
      char c = at(j);
      if (c == quote) return j + 1;
      if (c == '\n' || c == '\r' || c == '\f') return j;
      j += c == '\\' ? 2 : 1;
    }
    return myEnd;
  }

  private int scanNumber(int i) {
    int j = i;
    while (isDigit(at(j))) j++;
    if (at(j) == '.' && isDigit(at(j + 1))) {
      j++;
      while (isDigit(at(j))) j++;
    }
    return j;
  }

  private int scanName(int i) {
    int j = i;
    while (j < myEnd) {
      char c = at(j);
      if (c == '\\' && j + 1 < myEnd) j += 2;
      else if (isNameChar(c)) j++;
      else break;
    }
    return j;
  }

  /** An identifier starts with a letter, '_', an escape, or '-' followed by one of those or another '-'. */
  private boolean isNameStart(int i) {
    char c = at(i);
    if (c == '-') {
      char next = at(i + 1);
      return next == '-' || isLetter(next) || next == '\\' && i + 2 < myEnd;
    }
    return isLetter(c) || c == '\\' && i + 1 < myEnd;
  }

  private static boolean isLetter(char c) {
    return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c == '_' || c > 127;
  }

  private static boolean isNameChar(char c) {
    return isLetter(c) || isDigit(c) || c == '-';
  }

  private static boolean isDigit(char c) {
    return c >= '0' && c <= '9';
  }

  private static boolean isHex(char c) {
    return isDigit(c) || c >= 'a' && c <= 'f' || c >= 'A' && c <= 'F';
  }

  private static boolean isWhitespace(char c) {
    return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f';
  }
}
