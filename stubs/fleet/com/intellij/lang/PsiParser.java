// Stand-in for the host platform's PsiParser: parses the builder's tokens under a root type.
package fleet.com.intellij.lang;

import fleet.com.intellij.psi.tree.IElementType;

public interface PsiParser {
  ASTNode parse(IElementType root, PsiBuilder builder);
}
