/*
 * Holds a typed key, named "css.block.parser.factory", under which a function from PsiBuilder to
 * LightPsiParser can be stored.
 */
package fleet.com.intellij.psi.css;

import fleet.com.intellij.lang.LightPsiParser;
import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.openapi.util.Key;

import java.util.function.Function;

public class CssParsingContextUtil {
  public static final Key<Function<PsiBuilder, LightPsiParser>> BLOCK_PARSER_FACTORY_KEY = Key.create("css.block.parser.factory");
}
