/*
 * Shared file-level element type fixed to the CSS language; each parse creates a new CssParser and
 * roots the tree at this instance.
 */
package fleet.com.intellij.psi.css;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.css.CSSLanguage;
import fleet.com.intellij.psi.tree.IFileElementType;

import org.jetbrains.annotations.NotNull;

public class CssFileType extends IFileElementType {
  /**
   * CssElementTypeImpl takes its language from this instance, so CSS element types share this
   * language.
   */
  public final static CssFileType INSTANCE = new CssFileType();

  public CssFileType() {
    super(CSSLanguage.INSTANCE);
  }

  @Override
  public void parse(@NotNull PsiBuilder builder) {
    new CssParser().parseLight(this, builder);
  }
}
