// Stand-in for the host platform's generated JavaScript lexer: a hand-written scanner for JS, templates, JSX and TS words.
package fleet.com.intellij.lang.javascript;

import fleet.com.intellij.lexer.FlexLexer;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

import java.util.HashMap;
import java.util.Map;

import static fleet.com.intellij.lang.javascript.JSTokenTypes.*;

/**
 * Emits '>' always as a single GT (the parser merges '>=' and '>>'). A mode stack tracks template strings, JSX tags
 * and children, and the brace depth of the script parts nested in them.
 */
public final class _JavaScriptLexer implements FlexLexer {
  private static final int JS = 0, TEMPLATE = 1, TAG = 2, CHILDREN = 3, CLOSE_TAG = 4;
  private static final String[] OPERATORS = {
    "...", "===", "!==", "**=", "<<=", "&&=", "||=", "??=", "=>", "==", "!=", "<=", "<<", "+=", "-=", "*=", "%=", "&=", "|=", "^=",
    "++", "--", "&&", "||", "??", "?.", "**", "::", "(", ")", "[", "]", ";", ",", "<", ">", "+", "-", "*", "%", "&", "|", "^", "!",
    "~", "?", ":", "=", ".", "@"};
  private static final IElementType[] OPERATOR_TYPES = {
    DOT_DOT_DOT, EQEQEQ, NEQEQ, MULTMULTEQ, LTLTEQ, ANDANDEQ,
    OROREQ, QUEST_QUEST_EQ, EQGT, EQEQ, NE, LE,
    LTLT, PLUSEQ, MINUSEQ, MULTEQ, PERCEQ, ANDEQ,
    OREQ, XOREQ, PLUSPLUS, MINUSMINUS, ANDAND, OROR,
    QUEST_QUEST, ELVIS, MULTMULT, COLON_COLON, LPAR, RPAR,
    LBRACKET, RBRACKET, SEMICOLON, COMMA, LT, GT,
    PLUS, MINUS, MULT, PERC, AND, OR, XOR,
    EXCL, TILDE, QUEST, COLON, EQ, DOT, AT};
  /** After these tokens a '/' divides; after any other token it starts a regular expression. */
  private static final TokenSet NO_REGEX_AFTER = TokenSet.create(
    IDENTIFIER, PRIVATE_IDENTIFIER, NUMERIC_LITERAL, STRING_LITERAL,
    REGEXP_LITERAL, RPAR, RBRACKET, BACKQUOTE, THIS_KEYWORD,
    SUPER_KEYWORD, TRUE_KEYWORD, FALSE_KEYWORD, NULL_KEYWORD,
    PLUSPLUS, MINUSMINUS);
  private static Map<String, IElementType> ourJsWords, ourTsWords;

  private final boolean myJsx;
  private final Map<String, IElementType> myWords;
  private CharSequence myBuffer = "";
  private int myStart, myPos, myEnd, myState;
  private int[] myModes = new int[16], myDepths = new int[16];
  private int mySp;
  private IElementType myLast;
  private boolean myTagNameNext;
  private char myQuote;

  public _JavaScriptLexer(boolean jsx, boolean typeScript) {
    myJsx = jsx;
    myWords = words(typeScript);
  }

  private static synchronized Map<String, IElementType> words(boolean typeScript) {
    if (ourJsWords == null) {
      ourJsWords = new HashMap<>();
      TokenSet js = TokenSet.orSet(JSKeywordSets.JS_RESERVED_AND_STRICT_KEYWORDS, TokenSet.create(
        GET_KEYWORD, SET_KEYWORD, FROM_KEYWORD, OF_KEYWORD, ASYNC_KEYWORD,
        AS_KEYWORD, ACCESSOR_KEYWORD, USING_KEYWORD));
      for (IElementType t : js.getTypes()) ourJsWords.put(((JSKeywordElementType)t).getKeyword(), t);
      ourTsWords = new HashMap<>(ourJsWords);
      TokenSet ts = TokenSet.orSet(JSKeywordSets.SpecialWordsHolder.TYPESCRIPT_ONLY_SPECIAL_WORDS,
                                   TokenSet.create(IS_KEYWORD, OVERRIDE_KEYWORD));
      for (IElementType t : ts.getTypes()) ourTsWords.put(((JSKeywordElementType)t).getKeyword(), t);
    }
    return typeScript ? ourTsWords : ourJsWords;
  }

  public void clearState() {
    mySp = 0;
    myLast = null;
    myQuote = 0;
  }

  public boolean isRestartableState() {
    return mySp == 0;
  }

  public int getNonRestartableInitialState() {
    return 1;
  }

  /**
   * The initial state is stored but plays no part in scanning, which always restarts in script
   * mode with an empty mode stack and no previous token; a JFlex-generated lexer, by contrast,
   * switches to the given lexical state on reset.
   */
  @Override
  public void reset(CharSequence buffer, int start, int end, int initialState) {
    myBuffer = buffer;
    myPos = myStart = start;
    myEnd = end;
    myState = initialState;
    clearState();
  }

  /**
   * The state set here is only echoed back by yystate and never steers advance, unlike a
   * JFlex-generated lexer, where yybegin selects the lexical state that decides which rules can
   * match next.
   */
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
    return myStart;
  }

  @Override
  public int getTokenEnd() {
    return myPos;
  }

  @Override
  public IElementType advance() {
    myStart = myPos;
    if (myPos >= myEnd) return null;
    int mode = mySp == 0 ? JS : myModes[mySp - 1];
    IElementType type = mode == TEMPLATE ? lexTemplate() : mode == CHILDREN ? lexChildren() : mode == JS ? lexJs() : lexTag(mode);
    if (!COMMENTS_AND_WHITESPACES.contains(type)) myLast = type;
    return type;
  }

  private char at(int i) {
    return i < myEnd ? myBuffer.charAt(i) : 0;
  }

  private void push(int mode) {
    if (mySp == myModes.length) {
      myModes = java.util.Arrays.copyOf(myModes, mySp * 2);
      myDepths = java.util.Arrays.copyOf(myDepths, mySp * 2);
    }
    myModes[mySp] = mode;
    myDepths[mySp++] = 0;
  }

  private static boolean isIdStart(char c) {
    return Character.isJavaIdentifierStart(c) || c == '\\';
  }

  private IElementType lexJs() {
    char c = at(myPos);
    if (Character.isWhitespace(c)) return whitespace();
    if (c == '/' && at(myPos + 1) == '/' || c == '#' && myPos == 0 && at(1) == '!') {
      while (myPos < myEnd && at(myPos) != '\n' && at(myPos) != '\r') myPos++;
      return END_OF_LINE_COMMENT;
    }
    if (c == '/' && at(myPos + 1) == '*') {
      boolean doc = at(myPos + 2) == '*' && at(myPos + 3) != '/';
      int i = myPos + 2;
      while (i < myEnd && !(at(i) == '*' && at(i + 1) == '/')) i++;
      myPos = Math.min(myEnd, i + 2);
      return doc ? DOC_COMMENT : C_STYLE_COMMENT;
    }
    if (c == '/') {
      if (regexAllowed() && lexRegex()) return REGEXP_LITERAL;
      myPos += at(myPos + 1) == '=' ? 2 : 1;
      return myPos - myStart == 2 ? DIVEQ : DIV;
    }
    if (c == '#' && isIdStart(at(myPos + 1))) {
      myPos++;
      identifier();
      return PRIVATE_IDENTIFIER;
    }
    if (isIdStart(c)) {
      identifier();
      IElementType word = myWords.get(myBuffer.subSequence(myStart, myPos).toString());
      // After '.' or '?.' a word is a property name, never a keyword.
      return word == null || myLast == DOT || myLast == ELVIS ? IDENTIFIER : word;
    }
    if (Character.isDigit(c) || c == '.' && Character.isDigit(at(myPos + 1))) return number();
    if (c == '"' || c == '\'') {
      myPos++;
      while (myPos < myEnd && at(myPos) != c && at(myPos) != '\n') myPos += at(myPos) == '\\' ? 2 : 1;
      myPos = Math.min(myEnd, at(myPos) == c ? myPos + 1 : myPos);
      return STRING_LITERAL;
    }
    if (c == '`') {
      myPos++;
      push(TEMPLATE);
      return BACKQUOTE;
    }
    if (c == '<' && myJsx && regexAllowed() && (isIdStart(at(myPos + 1)) || at(myPos + 1) == '>')) {
      if (at(myPos + 1) == '>') {
        myPos += 2;
        push(CHILDREN);
        return XML_START_TAG_LIST;
      }
      myPos++;
      push(TAG);
      myTagNameNext = true;
      return XML_START_TAG_START;
    }
    if (c == '{') {
      myPos++;
      if (mySp > 0) myDepths[mySp - 1]++;
      return LBRACE;
    }
    if (c == '}') {
      myPos++;
      if (mySp == 0) return RBRACE;
      if (myDepths[mySp - 1]-- > 0) return RBRACE;
      mySp--;
      return mySp > 0 && myModes[mySp - 1] != TEMPLATE ? XML_RBRACE : RBRACE;
    }
    for (int i = 0; i < OPERATORS.length; i++) {
      String op = OPERATORS[i];
      if (myPos + op.length() <= myEnd && op.contentEquals(myBuffer.subSequence(myPos, myPos + op.length()))) {
        myPos += op.length();
        return OPERATOR_TYPES[i];
      }
    }
    myPos++;
    return BAD_CHARACTER;
  }

  private IElementType whitespace() {
    while (myPos < myEnd && Character.isWhitespace(at(myPos))) myPos++;
    return WHITE_SPACE;
  }

  private void identifier() {
    while (myPos < myEnd && (Character.isJavaIdentifierPart(at(myPos)) || at(myPos) == '\\')) {
      if (at(myPos) == '\\' && at(myPos + 1) == 'u' && at(myPos + 2) == '{') {
        while (myPos < myEnd && at(myPos) != '}') myPos++;
      }
      myPos += at(myPos) == '\\' ? 2 : 1;
    }
    myPos = Math.min(myPos, myEnd);
  }

  private IElementType number() {
    if (at(myPos) == '0' && Character.isLetter(at(myPos + 1)) && "xXoObB".indexOf(at(myPos + 1)) >= 0) {
      myPos += 2;
      while (Character.isLetterOrDigit(at(myPos)) || at(myPos) == '_') myPos++;
      return NUMERIC_LITERAL;
    }
    while (Character.isDigit(at(myPos)) || at(myPos) == '_') myPos++;
    if (at(myPos) == '.') {
      myPos++;
      while (Character.isDigit(at(myPos)) || at(myPos) == '_') myPos++;
    }
    if ((at(myPos) == 'e' || at(myPos) == 'E') &&
        (Character.isDigit(at(myPos + 1)) || (at(myPos + 1) == '+' || at(myPos + 1) == '-') && Character.isDigit(at(myPos + 2)))) {
      myPos += 2;
      while (Character.isDigit(at(myPos))) myPos++;
    }
    if (at(myPos) == 'n') myPos++;
    return NUMERIC_LITERAL;
  }

  private boolean regexAllowed() {
    if (myLast instanceof JSKeywordElementType) return JSKeywordSets.JS_RESERVED_WORDS.contains(myLast) && !NO_REGEX_AFTER.contains(myLast);
    return !NO_REGEX_AFTER.contains(myLast);
  }

  private boolean lexRegex() {
    int i = myPos + 1;
    boolean inClass = false;
    while (i < myEnd) {
      char c = at(i);
      if (c == '\n' || c == '\r') return false;
      if (c == '\\') i++;
      else if (c == '[') inClass = true;
      else if (c == ']') inClass = false;
      else if (c == '/' && !inClass) break;
      i++;
    }
    if (i >= myEnd) return false;
    i++;
    while (i < myEnd && Character.isLetter(at(i))) i++;
    myPos = i;
    return true;
  }

  private IElementType lexTemplate() {
    char c = at(myPos);
    if (c == '`') {
      myPos++;
      mySp--;
      return BACKQUOTE;
    }
    if (c == '$' && at(myPos + 1) == '{') {
      myPos++;
      return DOLLAR;
    }
    if (c == '{' && myLast == DOLLAR) {
      myPos++;
      push(JS);
      return LBRACE;
    }
    while (myPos < myEnd && at(myPos) != '`' && !(at(myPos) == '$' && at(myPos + 1) == '{')) myPos += at(myPos) == '\\' ? 2 : 1;
    myPos = Math.min(myPos, myEnd);
    return STRING_TEMPLATE_PART;
  }

  private IElementType lexChildren() {
    char c = at(myPos);
    if (c == '{') {
      myPos++;
      push(JS);
      return XML_LBRACE;
    }
    if (c == '<' && at(myPos + 1) == '/') {
      if (at(myPos + 2) == '>') {
        myPos += 3;
        mySp--;
        return XML_END_TAG_LIST;
      }
      myPos += 2;
      myModes[mySp - 1] = CLOSE_TAG;
      myTagNameNext = true;
      return XML_END_TAG_START;
    }
    if (c == '<') {
      myPos++;
      if (at(myPos) == '>') {
        myPos++;
        push(CHILDREN);
        return XML_START_TAG_LIST;
      }
      push(TAG);
      myTagNameNext = true;
      return XML_START_TAG_START;
    }
    boolean blank = true;
    while (myPos < myEnd && at(myPos) != '<' && at(myPos) != '{') blank &= Character.isWhitespace(at(myPos++));
    return blank ? WHITE_SPACE : XML_TAG_CONTENT;
  }

  private IElementType lexTag(int mode) {
    char c = at(myPos);
    if (myQuote != 0) {
      if (c == myQuote) {
        myPos++;
        myQuote = 0;
        return XML_ATTRIBUTE_VALUE_END_DELIMITER;
      }
      while (myPos < myEnd && at(myPos) != myQuote) myPos++;
      return XML_ATTRIBUTE_VALUE_TOKEN;
    }
    if (Character.isWhitespace(c)) return whitespace();
    myPos++;
    if (isIdStart(c)) {
      while (myPos < myEnd && (Character.isJavaIdentifierPart(at(myPos)) || "-.:".indexOf(at(myPos)) >= 0)) myPos++;
      boolean tagName = myTagNameNext;
      myTagNameNext = false;
      return tagName ? XML_TAG_NAME : XML_NAME;
    }
    myTagNameNext = false;
    switch (c) {
      case '=': return XML_ATTR_EQUAL;
      case '"', '\'': myQuote = c; return XML_ATTRIBUTE_VALUE_START_DELIMITER;
      case '{': push(JS); return XML_LBRACE;
      case '>':
        if (mode == CLOSE_TAG) mySp--;
        else myModes[mySp - 1] = CHILDREN;
        return XML_TAG_END;
      case '/':
        if (at(myPos) == '>') {
          myPos++;
          mySp--;
          return XML_EMPTY_TAG_END;
        }
      default: return BAD_CHARACTER;
    }
  }
}
