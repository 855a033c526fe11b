// Stand-in for the host Java support's BasicJavaDocElementType: the doc comment node type.
package fleet.com.intellij.psi.impl.source;

import fleet.com.intellij.psi.tree.IElementType;

public interface BasicJavaDocElementType {
  IElementType DOC_COMMENT = new IElementType("DOC_COMMENT", null);
}
