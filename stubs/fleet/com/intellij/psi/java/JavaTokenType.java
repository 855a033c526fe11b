// Stand-in for the host Java support's JavaTokenType: the token types of the Java lexer.
package fleet.com.intellij.psi.java;

import fleet.com.intellij.psi.TokenType;
import fleet.com.intellij.psi.tree.IElementType;

/**
 * Tokens here carry Language.ANY, while the platform's Java tokens belong to the Java language.
 */
public interface JavaTokenType {
  IElementType WHITE_SPACE = TokenType.WHITE_SPACE;
  IElementType IDENTIFIER = new IElementType("IDENTIFIER", null);
  IElementType PRIVATE_KEYWORD = new IElementType("PRIVATE_KEYWORD", null);
  IElementType ELSE_KEYWORD = new IElementType("ELSE_KEYWORD", null);
  IElementType FINALLY_KEYWORD = new IElementType("FINALLY_KEYWORD", null);
  IElementType LBRACE = new IElementType("LBRACE", null);
  IElementType RBRACE = new IElementType("RBRACE", null);
  IElementType STRING_LITERAL = new IElementType("STRING_LITERAL", null);
  IElementType TEXT_BLOCK_LITERAL = new IElementType("TEXT_BLOCK_LITERAL", null);
  IElementType END_OF_LINE_COMMENT = new IElementType("END_OF_LINE_COMMENT", null);
  IElementType C_STYLE_COMMENT = new IElementType("C_STYLE_COMMENT", null);
}
