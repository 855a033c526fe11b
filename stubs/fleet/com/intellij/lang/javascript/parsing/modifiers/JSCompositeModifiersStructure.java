// Stand-in for the host platform's JSCompositeModifiersStructure: modifier groups parsed in order.
package fleet.com.intellij.lang.javascript.parsing.modifiers;

import fleet.com.intellij.lang.PsiBuilder;

import java.util.EnumSet;
import java.util.function.Predicate;

public class JSCompositeModifiersStructure extends JSModifiersStructure {
  private final JSModifiersStructure[] myParts;

  public JSCompositeModifiersStructure(JSModifiersStructure[] parts) {
    myParts = parts;
  }

  @Override
  public EnumSet<JSModifiersParseResult> parseOptimistically(PsiBuilder builder) {
    EnumSet<JSModifiersParseResult> result = EnumSet.noneOf(JSModifiersParseResult.class);
    for (JSModifiersStructure part : myParts) result.addAll(part.parseOptimistically(builder));
    return result;
  }

  @Override
  public EnumSet<JSModifiersParseResult> parse(PsiBuilder builder, Predicate<? super PsiBuilder> isPossibleLookahead) {
    EnumSet<JSModifiersParseResult> result = EnumSet.noneOf(JSModifiersParseResult.class);
    for (JSModifiersStructure part : myParts) result.addAll(part.parse(builder, isPossibleLookahead));
    return result;
  }

  @Override
  public boolean isPossibleLookahead(PsiBuilder builder) {
    for (JSModifiersStructure part : myParts) {
      if (part.isPossibleLookahead(builder)) return true;
    }
    return false;
  }

  /** Keeps what was parsed after the marker when the predicate holds; otherwise rolls back to it. */
  protected static EnumSet<JSModifiersParseResult> successOrRollback(PsiBuilder builder, Predicate<? super PsiBuilder> isPossibleLookahead,
                                                                     PsiBuilder.Marker marker, EnumSet<JSModifiersParseResult> resultBeforeMarker,
                                                                     EnumSet<JSModifiersParseResult> result) {
    if (isPossibleLookahead.test(builder)) {
      marker.drop();
      return result;
    }
    marker.rollbackTo();
    return resultBeforeMarker;
  }
}
