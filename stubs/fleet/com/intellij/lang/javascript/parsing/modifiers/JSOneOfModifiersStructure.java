// Stand-in for the host platform's JSOneOfModifiersStructure: one modifier out of a set of tokens.
package fleet.com.intellij.lang.javascript.parsing.modifiers;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

import java.util.EnumSet;
import java.util.function.Predicate;

/**
 * Matches when the current token is in the set; parse keeps a consumed modifier only if the
 * predicate then holds, otherwise rolls back.
 */
public class JSOneOfModifiersStructure extends JSModifiersStructure {
  private final TokenSet myTypes;

  public JSOneOfModifiersStructure(IElementType[] types) {
    this(true, types);
  }

  /** The callers' flag changes nothing here. */
  public JSOneOfModifiersStructure(boolean flag, IElementType[] types) {
    myTypes = TokenSet.create(types);
  }

  @Override
  public EnumSet<JSModifiersParseResult> parseOptimistically(PsiBuilder builder) {
    return isPossibleLookahead(builder) ? consume(builder) : EnumSet.noneOf(JSModifiersParseResult.class);
  }

  @Override
  public EnumSet<JSModifiersParseResult> parse(PsiBuilder builder, Predicate<? super PsiBuilder> isPossibleLookahead) {
    return isPossibleLookahead(builder) ? consumeIfPossible(builder, isPossibleLookahead) : EnumSet.noneOf(JSModifiersParseResult.class);
  }

  @Override
  public boolean isPossibleLookahead(PsiBuilder builder) {
    return myTypes.contains(builder.getTokenType());
  }
}
