// Stand-in for the host platform's PHP scanner: hand-written, in the shape of a generated one (public zz* fields, yy* methods).
package fleet.com.jetbrains.php.lang.lexer;

import fleet.com.intellij.lexer.FlexLexer;
import fleet.com.intellij.psi.TokenType;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.jetbrains.php.lang.lexer.managers.HeredocManager;
import fleet.com.jetbrains.php.lang.lexer.managers.StateManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import static fleet.com.jetbrains.php.lang.lexer.PhpTokenTypes.*;

/**
 * Inline HTML until an opening tag, then PHP code until a closing tag. Heredoc bodies go through
 * HeredocManager: state 16 is the first body line, where the closing label may stand alone, and
 * state 12 the rest of the body, where variables and "{$" substitutions are split out first.
 */
public class _PhpLexer implements FlexLexer {
  public static final int YYINITIAL = 0;
  public static final int ST_SCRIPTING = 2;
  /** Code inside a "{$...}" substitution; its braces nest through the state stack. */
  public static final int ST_IN_BRACES = 4;
  public static final int ST_HEREDOC = 12;
  public static final int ST_NOWDOC = 14;
  public static final int ST_HEREDOC_START = 16;

  private static final Map<String, IElementType> KEYWORDS = new HashMap<>();
  /** Longest spelling first, so the first match is the longest. */
  private static final IElementType[] OPERATORS = tsOPERATORS.getTypes();
  private static final Set<String> CASTS =
    Set.of("int", "integer", "bool", "boolean", "float", "double", "real", "string", "array", "object", "unset", "binary");

  static {
    for (IElementType keyword : tsKEYWORDS.getTypes()) KEYWORDS.put(keyword.toString(), keyword);
    for (String word : new String[]{"include_once", "require", "require_once"}) KEYWORDS.put(word, kwINCLUDE);
    Arrays.sort(OPERATORS, Comparator.comparingInt(op -> -op.toString().length()));
  }

  public CharSequence zzBuffer = "";
  public int zzStartRead;
  public int zzMarkedPos;
  public int zzCurrentPos;
  public int zzEndRead;
  private int zzLexicalState = YYINITIAL;
  public final StateManager sManager = new StateManager(this);
  private final HeredocManager hdManager = new HeredocManager(this);
  private String nowdocLabel;

  public static boolean isNameStart(char c) {
    return c == '_' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= 0x80;
  }

  public static boolean isNamePart(char c) {
    return isNameStart(c) || c >= '0' && c <= '9';
  }

  public HeredocManager getHdManager() {
    return hdManager;
  }

  public void reset(CharSequence buffer, int start, int end, int initialState) {
    zzBuffer = buffer;
    zzStartRead = zzMarkedPos = zzCurrentPos = start;
    zzEndRead = end;
    zzLexicalState = initialState;
    sManager.reset();
    hdManager.reset();
  }

  public int yystate() {
    return zzLexicalState;
  }

  public void yybegin(int state) {
    zzLexicalState = state;
  }

  public CharSequence yytext() {
    return zzBuffer.subSequence(zzStartRead, zzMarkedPos);
  }

  public int yylength() {
    return zzMarkedPos - zzStartRead;
  }

  /**
   * Pushing back more than the current token's length is not checked in this stub, unlike a
   * JFlex-generated scanner, which reports a scan error; here the marked position simply moves
   * back before the token start.
   */
  public void yypushback(int number) {
    zzMarkedPos -= number;
  }

  public int getTokenStart() {
    return zzStartRead;
  }

  public int getTokenEnd() {
    return zzMarkedPos;
  }

  /** The next token's type, with its range in getTokenStart/getTokenEnd; null at the end. */
  public IElementType advance() throws IOException {
    zzStartRead = zzCurrentPos = zzMarkedPos;
    if (zzStartRead >= zzEndRead) return null;
    switch (zzLexicalState) {
      case YYINITIAL: return html();
      case ST_HEREDOC_START: return heredocStart();
      case ST_HEREDOC: return heredocBody();
      case ST_NOWDOC: return nowdocBody();
      default: return scripting();
    }
  }

  private char at(int pos) {
    return pos < zzEndRead ? zzBuffer.charAt(pos) : 0;
  }

  private boolean startsWith(int pos, String text) {
    for (int i = 0; i < text.length(); i++) {
      if (at(pos + i) != text.charAt(i)) return false;
    }
    return true;
  }

  private String text(int start, int end) {
    return zzBuffer.subSequence(start, Math.min(end, zzEndRead)).toString();
  }

  private int name(int pos) {
    while (isNamePart(at(pos))) pos++;
    return pos;
  }

  private int digits(int pos) {
    while (at(pos) >= '0' && at(pos) <= '9' || at(pos) == '_') pos++;
    return pos;
  }

  private IElementType token(int end, IElementType type) {
    zzMarkedPos = Math.min(end, zzEndRead);
    return type;
  }

  private IElementType html() {
    int p = zzStartRead;
    while (p < zzEndRead && !(at(p) == '<' && at(p + 1) == '?')) p++;
    if (p > zzStartRead) return token(p, HTML);
    yybegin(ST_SCRIPTING);
    if (at(p + 2) == '=') return token(p + 3, PHP_ECHO_OPENING_TAG);
    if (text(p + 2, p + 5).equalsIgnoreCase("php") && (p + 5 >= zzEndRead || Character.isWhitespace(at(p + 5)))) {
      return token(p + 5, PHP_OPENING_TAG);
    }
    return token(p + 2, PHP_OPENING_TAG);
  }

  private IElementType scripting() {
    int s = zzStartRead;
    char c = at(s);
    if (Character.isWhitespace(c)) {
      int p = s;
      while (p < zzEndRead && Character.isWhitespace(at(p))) p++;
      return token(p, WHITE_SPACE);
    }
    if (c == '?' && at(s + 1) == '>') {
      yybegin(YYINITIAL);
      return token(s + 2, PHP_CLOSING_TAG);
    }
    if (c == '#' || c == '/' && at(s + 1) == '/') {
      int p = s;
      while (p < zzEndRead && at(p) != '\n' && !startsWith(p, "?>")) p++;
      return token(p, LINE_COMMENT);
    }
    if (c == '/' && at(s + 1) == '*') {
      int p = s + 2;
      while (p < zzEndRead && !startsWith(p, "*/")) p++;
      return token(p + 2, at(s + 2) == '*' && Character.isWhitespace(at(s + 3)) ? DOC_COMMENT : C_STYLE_COMMENT);
    }
    if (c == '$' && isNameStart(at(s + 1))) return token(name(s + 1), VARIABLE);
    if (isNameStart(c)) {
      int end = name(s);
      IElementType keyword = KEYWORDS.get(text(s, end).toLowerCase());
      return token(end, keyword != null ? keyword : IDENTIFIER);
    }
    if (c >= '0' && c <= '9' || c == '.' && at(s + 1) >= '0' && at(s + 1) <= '9') return number(s);
    if (c == '\'' || c == '"' || c == '`') {
      int p = s + 1;
      while (p < zzEndRead && at(p) != c) p += at(p) == '\\' ? 2 : 1;
      return token(p + 1, c == '\'' ? STRING_LITERAL_SINGLE_QUOTE : c == '"' ? STRING_LITERAL : EXEC_COMMAND);
    }
    if (startsWith(s, "<<<")) {
      IElementType opener = heredocOpener(s);
      if (opener != null) return opener;
    }
    if (c == '(') {
      int p = s + 1;
      while (at(p) == ' ' || at(p) == '\t') p++;
      int end = p;
      while (Character.isLetter(at(end))) end++;
      String word = text(p, end).toLowerCase();
      while (at(end) == ' ' || at(end) == '\t') end++;
      if (at(end) == ')' && CASTS.contains(word)) return token(end + 1, opCAST);
    }
    if (zzLexicalState == ST_IN_BRACES && (c == '{' || c == '}')) {
      if (c == '{') sManager.toState(ST_IN_BRACES);
      else sManager.toPreviousState();
      return token(s + 1, c == '{' ? chLBRACE : chRBRACE);
    }
    if (startsWith(s, "<>")) return token(s + 2, opNOT_EQUAL);
    for (IElementType op : OPERATORS) {
      if (startsWith(s, op.toString())) return token(s + op.toString().length(), op);
    }
    return token(s + 1, TokenType.BAD_CHARACTER);
  }

  private IElementType number(int s) {
    char prefix = at(s + 1);
    if (at(s) == '0' && prefix != 0 && "xXbBoO".indexOf(prefix) >= 0) {
      int p = s + 2;
      while (Character.isLetterOrDigit(at(p)) || at(p) == '_') p++;
      return token(p, INTEGER_LITERAL);
    }
    int p = digits(s);
    boolean isFloat = false;
    if (at(p) == '.' && at(p + 1) >= '0' && at(p + 1) <= '9') {
      isFloat = true;
      p = digits(p + 1);
    }
    char sign = at(p + 1);
    if ((at(p) == 'e' || at(p) == 'E') && (sign >= '0' && sign <= '9' || (sign == '+' || sign == '-') && at(p + 2) >= '0' && at(p + 2) <= '9')) {
      isFloat = true;
      p = digits(p + 2);
    }
    return token(p, isFloat ? FLOAT_LITERAL : INTEGER_LITERAL);
  }

  /** "<<<" [blanks] label, "label" or 'label', then a line break, which the token includes. */
  private IElementType heredocOpener(int s) {
    int p = s + 3;
    while (at(p) == ' ' || at(p) == '\t') p++;
    char quote = at(p);
    if (quote == '\'' || quote == '"') p++;
    if (!isNameStart(at(p))) return null;
    int end = name(p);
    String label = text(p, end);
    if (quote == '\'' || quote == '"') {
      if (at(end) != quote) return null;
      end++;
    }
    if (at(end) == '\r') end++;
    if (at(end) != '\n') return null;
    token(end + 1, HEREDOC_START);
    if (quote == '\'') {
      nowdocLabel = label;
      sManager.toState(ST_NOWDOC);
    } else {
      hdManager.start();
    }
    return HEREDOC_START;
  }

  private IElementType heredocStart() throws IOException {
    int s = zzStartRead;
    if (isNameStart(at(s))) {
      int end = name(s);
      if (at(end) == ';') end++;
      if (end < zzEndRead) {
        zzMarkedPos = end + 1;
        return HeredocManager.tryHeredocStart(this);
      }
    }
    yybegin(ST_HEREDOC);
    return heredocBody();
  }

  private IElementType heredocBody() {
    int s = zzStartRead;
    if (at(s) == '$' && isNameStart(at(s + 1))) return token(name(s + 1), VARIABLE);
    if (at(s) == '{' && at(s + 1) == '$') {
      sManager.toState(ST_IN_BRACES);
      return token(s + 1, chLBRACE);
    }
    zzMarkedPos = s + 1;
    return HeredocManager.tryHeredocBody(this);
  }

  private IElementType nowdocBody() {
    int s = zzStartRead;
    int length = nowdocLabel.length();
    if (s > 0 && at(s - 1) == '\n' && startsWith(s, nowdocLabel) && !isNamePart(at(s + length))) {
      sManager.toPreviousState();
      return token(s + length, HEREDOC_END);
    }
    int p = 0;
    while (hdManager.canReadAt(p) && !hdManager.checkForEndDelimiter(p, nowdocLabel)) p++;
    if (p > 0) return token(s + p, HEREDOC_CONTENTS);
    sManager.toPreviousState();
    return token(s + 1 + hdManager.heredocIndentLength + length, HEREDOC_END);
  }
}
