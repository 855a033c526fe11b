// Stand-in for the host platform's HtmlEmbeddedContentSupport: supplies the embedded-content providers of an HTML lexer.
package fleet.com.intellij.html.embedding;

import fleet.com.intellij.lexer.html.BaseHtmlLexer;

import java.util.List;

public interface HtmlEmbeddedContentSupport {
  List<HtmlEmbeddedContentProvider> createEmbeddedContentProviders(BaseHtmlLexer lexer);
}
