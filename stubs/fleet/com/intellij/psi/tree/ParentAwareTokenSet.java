// Stand-in for the host platform's ParentAwareTokenSet: a set of element types, here a plain one.
package fleet.com.intellij.psi.tree;

public final class ParentAwareTokenSet {
  private final TokenSet mySet;

  private ParentAwareTokenSet(TokenSet set) {
    mySet = set;
  }

  public static ParentAwareTokenSet create(IElementType... types) {
    return new ParentAwareTokenSet(TokenSet.create(types));
  }

  public boolean contains(IElementType type) {
    return mySet.contains(type);
  }
}
