// Stand-in for the host platform's WhitespacesAndCommentsBinder: decides how far a node's edge reaches into whitespace and comments.
package fleet.com.intellij.lang;

import fleet.com.intellij.psi.tree.IElementType;

import java.util.List;

public interface WhitespacesAndCommentsBinder {
  interface TokenTextGetter {
    CharSequence get(int i);
  }

  /**
   * For a left edge, tokens are the whitespace and comments just before the node and the result is how many of them
   * stay outside; for a right edge, tokens are those just after it and the result is how many go inside.
   */
  int getEdgePosition(List<? extends IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter);
}
