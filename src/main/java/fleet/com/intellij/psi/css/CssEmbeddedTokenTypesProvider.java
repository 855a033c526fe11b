/*
 * Describes CSS for embedding in HTML lexing: the name "css" paired with the lazy stylesheet
 * element type, both the same on every call.
 */
package fleet.com.intellij.psi.css;

import fleet.com.intellij.lexer.html.EmbeddedTokenTypesProvider;
import fleet.com.intellij.psi.css.impl.CssElementTypes;
import fleet.com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public final class CssEmbeddedTokenTypesProvider implements EmbeddedTokenTypesProvider {
  @Override
  public @NotNull String getName() {
    return "css";
  }

  @Override
  public @NotNull IElementType getElementType() {
    return CssElementTypes.CSS_LAZY_STYLESHEET;
  }
}
