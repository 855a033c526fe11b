// Stand-in for the host platform's HtmlLanguageEmbedmentInfo: embedded content of a given type and language.
package fleet.com.intellij.html.embedding;

import fleet.com.intellij.lang.Language;
import fleet.com.intellij.psi.tree.IElementType;

public class HtmlLanguageEmbedmentInfo implements HtmlEmbedmentInfo {
  public HtmlLanguageEmbedmentInfo(IElementType elementType, Language language) {
  }
}
