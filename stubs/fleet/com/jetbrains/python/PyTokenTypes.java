// Stand-in for the host Python support's PyTokenTypes: the token types of the Python lexer.
package fleet.com.jetbrains.python;

import fleet.com.intellij.psi.tree.IElementType;

public interface PyTokenTypes {
  IElementType IDENTIFIER = new IElementType("IDENTIFIER", null);
  IElementType IMPORT_KEYWORD = new IElementType("IMPORT_KEYWORD", null);
  IElementType DOT = new IElementType("DOT", null);
  IElementType COLON = new IElementType("COLON", null);
  IElementType STATEMENT_BREAK = new IElementType("STATEMENT_BREAK", null);
  IElementType END_OF_LINE_COMMENT = new IElementType("END_OF_LINE_COMMENT", null);
}
