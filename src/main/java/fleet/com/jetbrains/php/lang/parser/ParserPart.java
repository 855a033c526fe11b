/*
 * One parsing step; it returns the element type it parsed, or EMPTY_INPUT when nothing matched.
 */
package fleet.com.jetbrains.php.lang.parser;

import fleet.com.intellij.psi.tree.IElementType;

public interface ParserPart {
  IElementType parse(PhpPsiBuilder builder);
}
