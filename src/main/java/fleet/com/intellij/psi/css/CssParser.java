/*
 * Adapts CssParser2 to the light parser interface; parse takes only the root, so the builder must
 * be stored first.
 */
package fleet.com.intellij.psi.css;

import fleet.com.intellij.lang.LightPsiParser;
import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.psi.css.impl.parsing.CssParser2;
import fleet.com.intellij.psi.tree.IElementType;

public class CssParser extends CssParser2 implements LightPsiParser{
  @Override
  public void parseLight(IElementType root, PsiBuilder builder){
    myBuilder = builder;
    parse(root);
  }
}
