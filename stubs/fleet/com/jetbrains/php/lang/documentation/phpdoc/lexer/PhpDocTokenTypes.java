// Stand-in for the host platform's PHPDoc token types: the whitespace kind the PHP builder skips.
package fleet.com.jetbrains.php.lang.documentation.phpdoc.lexer;

import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.jetbrains.php.lang.PhpLanguage;

public interface PhpDocTokenTypes {
  /** Whitespace inside a doc comment; the PHP lexer keeps doc comments whole, so it never emits this. */
  IElementType DOC_WHITESPACE = new IElementType("DOC_WHITESPACE", PhpLanguage.INSTANCE);
}
