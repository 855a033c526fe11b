/*
 * File-level element type whose language is supplied by the caller; each parse creates a fresh
 * CssParser and roots the tree at this type.
 */
package fleet.com.intellij.psi.css;

import fleet.com.intellij.lang.Language;
import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.psi.tree.IFileElementType;

import org.jetbrains.annotations.NotNull;

public class CssFileElementType extends IFileElementType {
  public CssFileElementType(final Language language) {
    super("CSS_FILE", language);
  }

  @Override
  public void parse(@NotNull PsiBuilder builder) {
    new CssParser().parseLight(this, builder);
  }
}
