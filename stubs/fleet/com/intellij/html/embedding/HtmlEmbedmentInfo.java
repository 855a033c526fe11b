// Stand-in for the host platform's HtmlEmbedmentInfo: the element type and language of embedded content.
package fleet.com.intellij.html.embedding;

import fleet.com.intellij.lang.Language;
import fleet.com.intellij.psi.tree.IElementType;

public interface HtmlEmbedmentInfo {
  IElementType getElementType();

  Language getLanguage();
}
