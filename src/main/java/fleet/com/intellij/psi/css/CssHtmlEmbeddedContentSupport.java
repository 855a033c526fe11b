/*
 * Plugs CSS into HTML lexing through style attributes: each lexer gets one provider that accepts
 * every tag, picks out attributes named style, and reports their values as a CSS declaration block
 * in the CSS language.
 */
package fleet.com.intellij.psi.css;

import fleet.com.intellij.html.embedding.HtmlAttributeEmbeddedContentProvider;
import fleet.com.intellij.html.embedding.HtmlEmbeddedContentProvider;
import fleet.com.intellij.html.embedding.HtmlEmbeddedContentSupport;
import fleet.com.intellij.html.embedding.HtmlEmbedmentInfo;
import fleet.com.intellij.html.embedding.HtmlLanguageEmbedmentInfo;
import fleet.com.intellij.lang.css.CSSLanguage;
import fleet.com.intellij.lexer.html.BaseHtmlLexer;
import fleet.com.intellij.psi.css.impl.CssElementTypes;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssHtmlEmbeddedContentSupport implements HtmlEmbeddedContentSupport {

  @Override
  public @NotNull List<HtmlEmbeddedContentProvider> createEmbeddedContentProviders(@NotNull BaseHtmlLexer lexer) {
    // Exactly one provider per lexer; the provider hands the lexer to its superclass constructor.
    return Collections.singletonList(new CssInlineEmbeddedContentProvider(lexer));
  }

  public static class CssInlineEmbeddedContentProvider extends HtmlAttributeEmbeddedContentProvider {
    CssInlineEmbeddedContentProvider(@NotNull BaseHtmlLexer lexer) {
      super(lexer);
    }

    @Override
    protected @Nullable HtmlEmbedmentInfo createEmbedmentInfo() {
      // Attribute values hold only declarations, for example style="color: red" with no selector
      // or braces, so they map to a declaration block rather than a whole stylesheet.
      return new HtmlLanguageEmbedmentInfo(CssElementTypes.CSS_DECLARATION_BLOCK, CSSLanguage.INSTANCE);
    }

    @Override
    protected boolean isInterestedInTag(@NotNull CharSequence tagName) {
      // Accepting any tag leaves the attribute name as the only filter.
      return true;
    }

    @Override
    protected boolean isInterestedInAttribute(@NotNull CharSequence attributeName) {
      // Only the style attribute carries inline CSS here; any other attribute name is not handled
      // by this provider.
      return namesEqual(attributeName, "style");
    }
  }
}
