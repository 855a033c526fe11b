// Stand-in for the host platform's IFileElementType: the root type of a file, parsed like a chameleon.
package fleet.com.intellij.psi.tree;

import fleet.com.intellij.lang.Language;

public class IFileElementType extends ILazyParseableElementType {
  public IFileElementType(Language language) {
    this("FILE", language);
  }

  public IFileElementType(String debugName, Language language) {
    super(debugName, language);
  }
}
