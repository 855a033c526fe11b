// Stand-in for the host Kotlin plugin's KtTokens: the token types of the Kotlin lexer.
package fleet.org.jetbrains.kotlin.lexer;

import fleet.com.intellij.psi.TokenType;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;
import fleet.org.jetbrains.kotlin.kdoc.lexer.KDocTokens;

/**
 * Plain IElementTypes with a null language, unlike the Kotlin plugin's KtToken and KtKeywordToken
 * instances.
 */
public interface KtTokens {
  IElementType WHITE_SPACE = TokenType.WHITE_SPACE;
  IElementType IDENTIFIER = new IElementType("IDENTIFIER", null);
  IElementType PRIVATE_KEYWORD = new IElementType("PRIVATE_KEYWORD", null);
  IElementType LBRACE = new IElementType("LBRACE", null);
  IElementType RBRACE = new IElementType("RBRACE", null);
  IElementType OPEN_QUOTE = new IElementType("OPEN_QUOTE", null);
  IElementType CLOSING_QUOTE = new IElementType("CLOSING_QUOTE", null);
  IElementType EOL_COMMENT = new IElementType("EOL_COMMENT", null);
  IElementType BLOCK_COMMENT = new IElementType("BLOCK_COMMENT", null);
  IElementType SHEBANG_COMMENT = new IElementType("SHEBANG_COMMENT", null);
  IElementType DOC_COMMENT = KDocTokens.KDOC;
  TokenSet COMMENTS = TokenSet.create(EOL_COMMENT, BLOCK_COMMENT, SHEBANG_COMMENT, DOC_COMMENT);
}
