// Stand-in for the host platform's TokenSet: an immutable, ordered set of element types.
package fleet.com.intellij.psi.tree;

import java.util.BitSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;

public final class TokenSet {
  public static final TokenSet EMPTY = new TokenSet(new IElementType[0]);

  private final IElementType[] myTypes;
  private final BitSet myIndices = new BitSet();

  private TokenSet(IElementType[] types) {
    myTypes = types;
    for (IElementType type : types) myIndices.set(type.getIndex());
  }

  public static TokenSet create(IElementType... types) {
    Set<IElementType> unique = new LinkedHashSet<>();
    for (IElementType type : types) {
      if (type != null) unique.add(type);
    }
    return new TokenSet(unique.toArray(new IElementType[0]));
  }

  public static TokenSet orSet(TokenSet... sets) {
    Set<IElementType> unique = new LinkedHashSet<>();
    for (TokenSet set : sets) unique.addAll(java.util.Arrays.asList(set.myTypes));
    return new TokenSet(unique.toArray(new IElementType[0]));
  }

  public static TokenSet andNot(TokenSet a, TokenSet b) {
    Set<IElementType> unique = new LinkedHashSet<>();
    for (IElementType type : a.myTypes) if (!b.contains(type)) unique.add(type);
    return new TokenSet(unique.toArray(new IElementType[0]));
  }

  /** The types existing at the time of the call that match the predicate. */
  public static TokenSet forAllMatching(Predicate<? super IElementType> predicate) {
    return create(IElementType.enumerate(predicate));
  }

  public boolean contains(IElementType type) {
    return type != null && myIndices.get(type.getIndex());
  }

  /**
   * Types come back in the order create first saw them, while the platform's TokenSet lists them
   * by registry index.
   */
  public IElementType[] getTypes() {
    return myTypes.clone();
  }

  @Override
  public String toString() {
    return java.util.Arrays.toString(myTypes);
  }
}
