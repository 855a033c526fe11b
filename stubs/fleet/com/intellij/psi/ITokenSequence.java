// Stand-in for the host platform's ITokenSequence: a read-only view of a lexed token stream.
package fleet.com.intellij.psi;

import fleet.com.intellij.psi.tree.IElementType;

public interface ITokenSequence {
  IElementType lexType(int index);
}
