// Stand-in for the host platform's JSModifiersStructureLeaf: a single modifier token.
package fleet.com.intellij.lang.javascript.parsing.modifiers;

import fleet.com.intellij.psi.tree.IElementType;

public class JSModifiersStructureLeaf extends JSOneOfModifiersStructure {
  public JSModifiersStructureLeaf(IElementType token) {
    super(new IElementType[]{token});
  }
}
