// Stand-in for the host Java support's JavaDocElementType: the doc comment node and its text.
package fleet.com.intellij.psi.java.impl.source.tree;

import fleet.com.intellij.psi.impl.source.BasicJavaDocElementType;
import fleet.com.intellij.psi.tree.IElementType;

public interface JavaDocElementType {
  IElementType DOC_COMMENT = BasicJavaDocElementType.DOC_COMMENT;
  IElementType DOC_COMMENT_TEXT = new IElementType("DOC_COMMENT_TEXT", null);
}
