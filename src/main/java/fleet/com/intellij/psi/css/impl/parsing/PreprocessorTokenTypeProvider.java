/*
 * Supplies the element types that a dialect uses for the and, not, only and or keywords and for
 * identifiers.
 */
package fleet.com.intellij.psi.css.impl.parsing;

import fleet.com.intellij.psi.tree.IElementType;

public interface PreprocessorTokenTypeProvider {
  IElementType getAndKeyword();
  IElementType getNotKeyword();
  IElementType getOnlyKeyword();
  IElementType getOrKeyword();
  IElementType getIdentifier();
}
