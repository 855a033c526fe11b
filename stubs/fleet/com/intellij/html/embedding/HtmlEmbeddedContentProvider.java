// Stand-in for the host platform's HtmlEmbeddedContentProvider: decides what is embedded where in HTML.
package fleet.com.intellij.html.embedding;

public interface HtmlEmbeddedContentProvider {
}
