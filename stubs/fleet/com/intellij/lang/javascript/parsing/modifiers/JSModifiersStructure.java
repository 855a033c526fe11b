// Stand-in for the host platform's JSModifiersStructure: a grammar of modifier keywords that parses them into the builder.
package fleet.com.intellij.lang.javascript.parsing.modifiers;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.psi.tree.IElementType;

import java.util.EnumSet;
import java.util.function.Predicate;

import static fleet.com.intellij.lang.javascript.JSTokenTypes.*;

/** Every parse returns a fresh, mutable set. */
public abstract class JSModifiersStructure {
  public enum JSModifiersParseResult { LEXER_ADVANCED, ASYNC, GENERATOR }

  /** Consumes what matches, without looking at what follows. */
  public abstract EnumSet<JSModifiersParseResult> parseOptimistically(PsiBuilder builder);

  /** Consumes what matches, keeping a modifier only when the predicate holds after it. */
  public abstract EnumSet<JSModifiersParseResult> parse(PsiBuilder builder, Predicate<? super PsiBuilder> isPossibleLookahead);

  public abstract boolean isPossibleLookahead(PsiBuilder builder);

  /** Consumes the current token, which is one of this structure's, and tells what it was. */
  static EnumSet<JSModifiersParseResult> consume(PsiBuilder builder) {
    IElementType type = builder.getTokenType();
    builder.advanceLexer();
    EnumSet<JSModifiersParseResult> result = EnumSet.of(JSModifiersParseResult.LEXER_ADVANCED);
    if (type == ASYNC_KEYWORD) result.add(JSModifiersParseResult.ASYNC);
    if (type == MULT) result.add(JSModifiersParseResult.GENERATOR);
    return result;
  }

  static EnumSet<JSModifiersParseResult> consumeIfPossible(PsiBuilder builder, Predicate<? super PsiBuilder> isPossibleLookahead) {
    PsiBuilder.Marker marker = builder.mark();
    EnumSet<JSModifiersParseResult> result = consume(builder);
    return successOrRollback(builder, isPossibleLookahead, marker, EnumSet.noneOf(JSModifiersParseResult.class), result);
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
