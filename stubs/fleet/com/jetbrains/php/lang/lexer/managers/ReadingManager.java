// Stand-in for the host platform's PHP lexer reading manager: looks ahead from the current token's start.
package fleet.com.jetbrains.php.lang.lexer.managers;

import fleet.com.jetbrains.php.lang.lexer._PhpLexer;

/**
 * Positions are offsets from the start of the lexer's current token.
 */
public abstract class ReadingManager {
  protected final _PhpLexer lexer;
  /** Blanks before the label found by the last successful end-delimiter check. */
  public int heredocIndentLength;

  protected ReadingManager(_PhpLexer lexer) {
    this.lexer = lexer;
  }

  public abstract String getHeredocID();

  public void reset() {
    heredocIndentLength = 0;
  }

  public boolean canReadAt(int pos) {
    return lexer.zzStartRead + pos < lexer.zzEndRead;
  }

  private char charAt(int pos) {
    return lexer.zzBuffer.charAt(lexer.zzStartRead + pos);
  }

  /** A line break at pos, then blanks, then the open heredoc's label not followed by a name character. */
  public boolean checkForEndDelimiter(int pos) {
    return checkForEndDelimiter(pos, getHeredocID());
  }

  public boolean checkForEndDelimiter(int pos, String label) {
    if (!checkForNewLine(pos)) return false;
    int p = pos + 1;
    while (canReadAt(p) && (charAt(p) == ' ' || charAt(p) == '\t')) p++;
    for (int i = 0; i < label.length(); i++, p++) {
      if (!canReadAt(p) || charAt(p) != label.charAt(i)) return false;
    }
    if (canReadAt(p) && _PhpLexer.isNamePart(charAt(p))) return false;
    heredocIndentLength = p - pos - 1 - label.length();
    return true;
  }

  public boolean checkForExprSubstitution(int pos) {
    return canReadAt(pos + 1) && charAt(pos) == '{' && charAt(pos + 1) == '$';
  }

  public boolean checkForVariable(int pos) {
    return canReadAt(pos + 1) && charAt(pos) == '$' && _PhpLexer.isNameStart(charAt(pos + 1));
  }

  public boolean checkForNewLine(int pos) {
    return canReadAt(pos) && charAt(pos) == '\n';
  }
}
