// Stand-in for the host platform's Shell lexer: blanks, newlines, comments, words, quotes, expansions, operators and here-documents.
package fleet.com.intellij.sh.lexer;

import fleet.com.intellij.lexer.Lexer;
import fleet.com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static fleet.com.intellij.sh.lexer.ShTokenTypes.*;

/**
 * Splits the whole range on {@link #start} and then walks the tokens. A word in command position that spells a keyword
 * gets the keyword's type, so `if`, `do`, `{`... are keywords only where a command may begin.
 */
public class ShLexer extends Lexer {
  private static final String[] OPERATORS = {
    "&>>", "<<<", "<<-", ";;&", "&&", "||", "|&", ";;", ";&", "<<", ">>", "<&", ">&", "<>", ">|", "&>",
    "|", "&", ";", "(", ")", "<", ">"};
  private static final IElementType[] OPERATOR_TYPES = {
    REDIRECT, REDIRECT, HEREDOC_MARKER, CASE_END, AND_AND, OR_OR, PIPE_AMP, CASE_END, CASE_END, HEREDOC_MARKER,
    REDIRECT, REDIRECT, REDIRECT, REDIRECT, REDIRECT, REDIRECT, PIPE, AMP, SEMI, LEFT_PAREN, RIGHT_PAREN, REDIRECT, REDIRECT};
  private static final Map<String, IElementType> KEYWORDS = Map.ofEntries(
    Map.entry("if", IF), Map.entry("then", THEN), Map.entry("elif", ELIF), Map.entry("else", ELSE), Map.entry("fi", FI),
    Map.entry("for", FOR), Map.entry("select", SELECT), Map.entry("while", WHILE), Map.entry("until", UNTIL),
    Map.entry("do", DO), Map.entry("done", DONE), Map.entry("case", CASE), Map.entry("esac", ESAC),
    Map.entry("function", FUNCTION), Map.entry("{", LEFT_CURLY), Map.entry("}", RIGHT_CURLY), Map.entry("!", BANG));

  private CharSequence myBuffer = "";
  private int myEnd;
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private int myIndex;
  private final List<String> myPendingHeredocs = new ArrayList<>();
  private boolean myStripTabs;

  /**
   * initialState is ignored and lexing always begins at a command start, unlike the platform's
   * Shell lexer, which resumes from the state it is given.
   */
  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTypes.clear();
    myStarts.clear();
    myPendingHeredocs.clear();
    myIndex = 0;
    boolean commandStart = true;
    IElementType previous = null;
    int pos = startOffset;
    while (pos < endOffset) {
      int start = pos;
      char c = buffer.charAt(pos);
      IElementType type;
      if (c == ' ' || c == '\t' || c == '\r') {
        while (pos < endOffset && " \t\r".indexOf(buffer.charAt(pos)) >= 0) pos++;
        type = WHITESPACE;
      }
      else if (c == '\\' && at(pos + 1, '\n')) {
        pos += 2;
        type = LINE_CONTINUATION;
      }
      else if (c == '\n') {
        add(LINEFEED, pos++);
        commandStart = true;
        previous = LINEFEED;
        if (!myPendingHeredocs.isEmpty()) {
          int bodyEnd = heredocEnd(pos);
          // The bodies of all pending here-documents, delimiter lines included, become one
          // HEREDOC_CONTENT token, whereas the platform's lexer gives the closing delimiter its
          // own token.
          if (bodyEnd > pos) add(HEREDOC_CONTENT, pos);
          pos = bodyEnd;
        }
        continue;
      }
      else if (c == '#' && (pos == startOffset || " \t\n;&|()<>".indexOf(buffer.charAt(pos - 1)) >= 0)) {
        type = pos == startOffset && at(pos + 1, '!') ? SHEBANG : COMMENT;
        while (pos < endOffset && buffer.charAt(pos) != '\n') pos++;
      }
      else if (c == '\'') {
        pos = endSingle(pos);
        type = RAW_STRING;
      }
      else if (c == '"') {
        pos = endDouble(pos);
        // A double-quoted string is one STRING token with its nested expansions, whereas the
        // platform's lexer emits separate opening and closing quote tokens around the content.
        type = STRING;
      }
      else if (c == '`') {
        pos = endBackquote(pos);
        type = COMMAND_SUBSTITUTION;
      }
      else if (c == '$' && isExpansionStart(pos + 1)) {
        char next = buffer.charAt(pos + 1);
        if (next == '(') {
          type = at(pos + 2, '(') ? ARITH_EXPANSION : COMMAND_SUBSTITUTION;
          pos = endParen(pos + 1);
        }
        else if (next == '{') {
          type = VARIABLE;
          pos = endBrace(pos + 1);
        }
        else if (next == '\'') {
          type = STRING;
          pos = endAnsi(pos + 1);
        }
        else {
          type = VARIABLE;
          pos += 2;
          if (isNameChar(next) && !Character.isDigit(next)) {
            while (pos < endOffset && isNameChar(buffer.charAt(pos))) pos++;
          }
        }
      }
      else {
        int op = operatorAt(pos);
        if (op < 0 && Character.isDigit(c)) {
          int digits = pos;
          while (digits < endOffset && Character.isDigit(buffer.charAt(digits))) digits++;
          op = operatorAt(digits);
          if (op >= 0 && OPERATOR_TYPES[op] != REDIRECT && OPERATOR_TYPES[op] != HEREDOC_MARKER) op = -1;
          if (op >= 0) pos = digits;
        }
        if (op >= 0) {
          pos += OPERATORS[op].length();
          type = OPERATOR_TYPES[op];
          if (type == HEREDOC_MARKER) readHeredocMarker(pos, OPERATORS[op].endsWith("-"));
        }
        else {
          pos = endWord(pos);
          IElementType keyword = commandStart ? KEYWORDS.get(buffer.subSequence(start, pos).toString()) : null;
          type = keyword != null ? keyword : WORD;
        }
      }
      add(type, start);
      if (type != WHITESPACE && type != LINE_CONTINUATION && type != COMMENT && type != SHEBANG) {
        commandStart = startsCommand(type, previous);
        previous = type;
      }
    }
  }

  private static boolean startsCommand(IElementType type, IElementType previous) {
    if (type == WORD) return previous == FUNCTION;
    if (type == FOR || type == SELECT || type == CASE || type == FUNCTION) return false;
    return KEYWORDS.containsValue(type) || type == SEMI || type == AMP || type == CASE_END || type == PIPE ||
           type == PIPE_AMP || type == AND_AND || type == OR_OR || type == LEFT_PAREN || type == RIGHT_PAREN;
  }

  private void add(IElementType type, int start) {
    myTypes.add(type);
    myStarts.add(start);
  }

  private boolean at(int pos, char c) {
    return pos < myEnd && myBuffer.charAt(pos) == c;
  }

  private static boolean isNameChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_';
  }

  private boolean isExpansionStart(int pos) {
    if (pos >= myEnd) return false;
    char c = myBuffer.charAt(pos);
    return isNameChar(c) || "({'@*#?$!-".indexOf(c) >= 0;
  }

  private int operatorAt(int pos) {
    for (int i = 0; i < OPERATORS.length; i++) {
      String op = OPERATORS[i];
      if (pos + op.length() <= myEnd && myBuffer.subSequence(pos, pos + op.length()).toString().equals(op)) return i;
    }
    return -1;
  }

  private int endWord(int pos) {
    int start = pos;
    while (pos < myEnd) {
      char c = myBuffer.charAt(pos);
      if (" \t\r\n;&|()<>'\"`".indexOf(c) >= 0 || (c == '$' && isExpansionStart(pos + 1))) break;
      if (c == '\\') {
        if (at(pos + 1, '\n')) break;
        pos++;
      }
      pos++;
    }
    return Math.min(Math.max(pos, start + 1), myEnd);
  }

  private int endSingle(int pos) {
    int end = pos + 1;
    while (end < myEnd && myBuffer.charAt(end) != '\'') end++;
    return Math.min(end + 1, myEnd);
  }

  private int endAnsi(int pos) {
    int end = pos + 1;
    while (end < myEnd && myBuffer.charAt(end) != '\'') end += myBuffer.charAt(end) == '\\' ? 2 : 1;
    return Math.min(end + 1, myEnd);
  }

  private int endBackquote(int pos) {
    int end = pos + 1;
    while (end < myEnd && myBuffer.charAt(end) != '`') end += myBuffer.charAt(end) == '\\' ? 2 : 1;
    return Math.min(end + 1, myEnd);
  }

  /** The end of a double-quoted string starting at pos, with the expansions nested in it. */
  private int endDouble(int pos) {
    int end = pos + 1;
    while (end < myEnd) {
      char c = myBuffer.charAt(end);
      if (c == '"') return end + 1;
      if (c == '\\') end += 2;
      else if (c == '`') end = endBackquote(end);
      else if (c == '$' && at(end + 1, '(')) end = endParen(end + 1);
      else if (c == '$' && at(end + 1, '{')) end = endBrace(end + 1);
      else end++;
    }
    return myEnd;
  }

  /** The end of a balanced `(...)` starting at pos, skipping quoted text. */
  private int endParen(int pos) {
    return endBalanced(pos, '(', ')');
  }

  private int endBrace(int pos) {
    return endBalanced(pos, '{', '}');
  }

  private int endBalanced(int pos, char open, char close) {
    int depth = 0;
    int end = pos;
    while (end < myEnd) {
      char c = myBuffer.charAt(end);
      if (c == '\\') { end += 2; continue; }
      if (c == '\'') { end = endSingle(end); continue; }
      if (c == '"') { end = endDouble(end); continue; }
      if (c == '`') { end = endBackquote(end); continue; }
      end++;
      if (c == open) depth++;
      else if (c == close && --depth == 0) return end;
    }
    return myEnd;
  }

  /** Notes the delimiter word after `<<`, quotes and escapes removed; its body starts at the next newline. */
  private void readHeredocMarker(int pos, boolean stripTabs) {
    while (pos < myEnd && (myBuffer.charAt(pos) == ' ' || myBuffer.charAt(pos) == '\t')) pos++;
    StringBuilder marker = new StringBuilder();
    char quote = 0;
    for (; pos < myEnd; pos++) {
      char c = myBuffer.charAt(pos);
      if (quote != 0) {
        if (c == quote) quote = 0;
        else marker.append(c);
      }
      else if (c == '\'' || c == '"') quote = c;
      else if (c == '\\' && pos + 1 < myEnd) marker.append(myBuffer.charAt(++pos));
      else if (" \t\r\n;&|()<>".indexOf(c) >= 0) break;
      else marker.append(c);
    }
    if (marker.length() == 0) return;
    myPendingHeredocs.add(marker.toString());
    myStripTabs |= stripTabs;
  }

  /** The end of the pending here-document bodies starting at pos: the end of the last delimiter line, or of the text. */
  private int heredocEnd(int pos) {
    int marker = 0;
    while (pos < myEnd && marker < myPendingHeredocs.size()) {
      int lineEnd = pos;
      while (lineEnd < myEnd && myBuffer.charAt(lineEnd) != '\n') lineEnd++;
      String line = myBuffer.subSequence(pos, lineEnd).toString();
      if (myStripTabs) line = line.replaceFirst("^\t+", "");
      if (line.equals(myPendingHeredocs.get(marker))) marker++;
      if (marker == myPendingHeredocs.size() || lineEnd == myEnd) {
        pos = lineEnd;
        break;
      }
      pos = lineEnd + 1;
    }
    myPendingHeredocs.clear();
    myStripTabs = false;
    return pos;
  }

  @Override
  public int getState() {
    // Always 0 in this stub, while the platform's Shell lexer reports its current lexer state,
    // which differs inside quotes and here-documents.
    return 0;
  }

  @Override
  public IElementType getTokenType() {
    return myIndex < myTypes.size() ? myTypes.get(myIndex) : null;
  }

  @Override
  public int getTokenStart() {
    return myIndex < myStarts.size() ? myStarts.get(myIndex) : myEnd;
  }

  @Override
  public int getTokenEnd() {
    return myIndex + 1 < myStarts.size() ? myStarts.get(myIndex + 1) : myEnd;
  }

  @Override
  public void advance() {
    if (myIndex < myTypes.size()) myIndex++;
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
