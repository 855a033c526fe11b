// Stand-in for the host platform's HtmlLanguageEmbedmentInfo: embedded content of a given type and language.
package fleet.com.intellij.html.embedding;

import fleet.com.intellij.lang.Language;
import fleet.com.intellij.psi.tree.IElementType;

public class HtmlLanguageEmbedmentInfo implements HtmlEmbedmentInfo {
  private final IElementType myElementType;
  private final Language myLanguage;

  public HtmlLanguageEmbedmentInfo(IElementType elementType, Language language) {
    myElementType = elementType;
    myLanguage = language;
  }

  @Override
  public IElementType getElementType() {
    return myElementType;
  }

  @Override
  public Language getLanguage() {
    return myLanguage;
  }
}
