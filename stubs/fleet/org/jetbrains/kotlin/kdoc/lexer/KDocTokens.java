// Stand-in for the host Kotlin plugin's KDocTokens: the doc comment node and its text.
package fleet.org.jetbrains.kotlin.kdoc.lexer;

import fleet.com.intellij.psi.tree.IElementType;

public interface KDocTokens {
  IElementType KDOC = new IElementType("KDOC", null);
  IElementType TEXT = new IElementType("KDOC_TEXT", null);
}
