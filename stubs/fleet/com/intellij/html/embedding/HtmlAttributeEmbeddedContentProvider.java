// Stand-in for the host platform's HtmlAttributeEmbeddedContentProvider: embeds content in chosen attribute values.
package fleet.com.intellij.html.embedding;

import fleet.com.intellij.lexer.html.BaseHtmlLexer;

public abstract class HtmlAttributeEmbeddedContentProvider implements HtmlEmbeddedContentProvider {
  protected HtmlAttributeEmbeddedContentProvider(BaseHtmlLexer lexer) {
  }

  protected abstract HtmlEmbedmentInfo createEmbedmentInfo();

  protected abstract boolean isInterestedInTag(CharSequence tagName);

  protected abstract boolean isInterestedInAttribute(CharSequence attributeName);

  /** HTML names ignore case. */
  protected boolean namesEqual(CharSequence name1, CharSequence name2) {
    return name1.toString().equalsIgnoreCase(name2.toString());
  }
}
