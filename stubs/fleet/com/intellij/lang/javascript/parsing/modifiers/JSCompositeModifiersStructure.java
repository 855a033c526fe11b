// Stand-in for the host platform's JSCompositeModifiersStructure: modifier groups parsed in order.
package fleet.com.intellij.lang.javascript.parsing.modifiers;

import fleet.com.intellij.lang.PsiBuilder;

/** Its one subclass, the TypeScript class-member structure, parses the groups itself. */
public abstract class JSCompositeModifiersStructure extends JSModifiersStructure {
  private final JSModifiersStructure[] myParts;

  public JSCompositeModifiersStructure(JSModifiersStructure[] parts) {
    myParts = parts;
  }

  @Override
  public boolean isPossibleLookahead(PsiBuilder builder) {
    for (JSModifiersStructure part : myParts) {
      if (part.isPossibleLookahead(builder)) return true;
    }
    return false;
  }
}
