// Stand-in for the host platform's LightPsiParser: parses into the builder without building a tree.
package fleet.com.intellij.lang;

import fleet.com.intellij.psi.tree.IElementType;

public interface LightPsiParser {
  void parseLight(IElementType root, PsiBuilder builder);
}
