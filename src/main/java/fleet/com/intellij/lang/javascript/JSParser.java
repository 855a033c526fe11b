/*
 * Supports only light parsing: parseLight takes a JavaScriptParser from a factory stored in the
 * builder's user data, or falls back to a JSX parser, and lets it parse from the root. The
 * tree-returning parse always throws.
 */
package fleet.com.intellij.lang.javascript;

import fleet.com.intellij.lang.ASTNode;
import fleet.com.intellij.lang.LightPsiParser;
import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.PsiParser;
import fleet.com.intellij.lang.javascript.ecmascript6.parsing.jsx.JSXParser;
import fleet.com.intellij.lang.javascript.parsing.JSParsingContextUtil;
import fleet.com.intellij.lang.javascript.parsing.JavaScriptParser;
import fleet.com.intellij.psi.tree.IElementType;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class JSParser implements PsiParser, LightPsiParser {
  @Override
  @NotNull
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    // Any caller of this method fails, so callers must use parseLight.
    throw new IllegalStateException();
  }

  @Override
  public void parseLight(IElementType root, PsiBuilder builder) {
      Function<PsiBuilder, JavaScriptParser<?,?,?,?>> parserFactory =
        builder.getUserData(JSParsingContextUtil.PARSER_FACTORY_KEY);
      // The factory receives this same builder, so the parser it returns works over this builder.
      // Without a factory, JSX_HARMONY is the dialect used.
      JavaScriptParser<?,?,?,?> parser = parserFactory != null
                                               ? parserFactory.apply(builder)
                                               : new JSXParser(JavaScriptSupportLoader.JSX_HARMONY, builder);
      parser.parseJS(root);
  }
}
