// Stand-in for the host platform's HtmlEmbedmentInfo: the element type and language of embedded content.
package fleet.com.intellij.html.embedding;

public interface HtmlEmbedmentInfo {
}
