// Stand-in for the host platform's IReparseableElementType: a chameleon that may be reparsed in place after an edit.
package fleet.com.intellij.psi.tree;

import fleet.com.intellij.lang.Language;
import fleet.com.intellij.psi.ITokenSequence;

public class IReparseableElementType extends ILazyParseableElementType {
  public IReparseableElementType(String debugName, Language language) {
    super(debugName, language);
  }

  /** Whether the tokens [startLexeme, startLexeme + lexemeCount) can form a node of this type. */
  public boolean isParsable(IElementType parent, CharSequence buffer, ITokenSequence tokens, int startLexeme,
                            int lexemeCount) {
    return false;
  }

  /** Whether the braces of the token range balance without ever closing more than they opened. */
  public static boolean hasProperBraceBalance(ITokenSequence tokens, int startLexeme, int lexemeCount,
                                              IElementType lBrace, IElementType rBrace) {
    int balance = 0;
    for (int i = startLexeme; i < startLexeme + lexemeCount; i++) {
      IElementType type = tokens.lexType(i);
      if (type == lBrace) balance++;
      else if (type == rBrace && --balance < 0) return false;
    }
    return balance == 0;
  }
}
