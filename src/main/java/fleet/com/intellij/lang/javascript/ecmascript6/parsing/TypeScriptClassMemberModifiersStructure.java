/*
 * Parses the modifiers before a TypeScript class member as an ordered list of groups: access
 * level, then static/abstract/override/readonly, accessor, async/readonly/abstract, get/set, and
 * finally '*'. The declare keyword is tried alongside the first three groups and once more after
 * the groups, and an instance is built from the groups plus that declare leaf. parseOptimistically
 * consumes greedily and lets the same group repeat while it keeps advancing. parse consumes each
 * group at most once. In parse, after each group that advances, the builder is marked again if
 * some later group could follow, and the flags gathered before that marker are copied.
 * successOrRollback then receives both the marker and the copy.
 */
package fleet.com.intellij.lang.javascript.ecmascript6.parsing;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.javascript.JSTokenTypes;
import fleet.com.intellij.lang.javascript.parsing.modifiers.JSCompositeModifiersStructure;
import fleet.com.intellij.lang.javascript.parsing.modifiers.JSModifiersStructure;
import fleet.com.intellij.lang.javascript.parsing.modifiers.JSModifiersStructureLeaf;
import fleet.com.intellij.lang.javascript.parsing.modifiers.JSOneOfModifiersStructure;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.util.ArrayUtil;

import java.util.EnumSet;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

final class TypeScriptClassMemberModifiersStructure extends JSCompositeModifiersStructure {

  TypeScriptClassMemberModifiersStructure() {
    // PARTS and DECLARE_LEAF are static fields, so they are set before any instance is built, even
    // though they are declared below the constructor.
    super(ArrayUtil.append(PARTS, DECLARE_LEAF));
  }

  private static final JSModifiersStructure[] PARTS = {
    new JSOneOfModifiersStructure(false, new IElementType[]{JSTokenTypes.PRIVATE_KEYWORD, JSTokenTypes.PROTECTED_KEYWORD,
      JSTokenTypes.PUBLIC_KEYWORD}),
    new JSOneOfModifiersStructure(false, new IElementType[]{JSTokenTypes.STATIC_KEYWORD, JSTokenTypes.ABSTRACT_KEYWORD,
      JSTokenTypes.OVERRIDE_KEYWORD, JSTokenTypes.READONLY_KEYWORD}),
    new JSModifiersStructureLeaf(JSTokenTypes.ACCESSOR_KEYWORD),
    new JSOneOfModifiersStructure(false, new IElementType[]{JSTokenTypes.ASYNC_KEYWORD, JSTokenTypes.READONLY_KEYWORD,
      JSTokenTypes.ABSTRACT_KEYWORD}),
    new JSOneOfModifiersStructure(new IElementType[]{JSTokenTypes.GET_KEYWORD, JSTokenTypes.SET_KEYWORD}),
    new JSModifiersStructureLeaf(JSTokenTypes.MULT),
  };

  // 'declare' is only accepted before the parts starting at this index
  private static final int TAIL_START = 3;

  private static final JSModifiersStructure DECLARE_LEAF = new JSModifiersStructureLeaf(JSTokenTypes.DECLARE_KEYWORD);

  @Override
  public @NotNull EnumSet<JSModifiersParseResult> parseOptimistically(PsiBuilder builder) {
    int i = 0;
    boolean hasDeclare = false;
    EnumSet<JSModifiersParseResult> result = EnumSet.noneOf(JSModifiersParseResult.class);
    while (i < PARTS.length) {
      // Declare is tried before each of the first three groups until it has matched once. For
      // "declare public static async *", it matches at i = 0 and is not tried again.
      if (i < TAIL_START && !hasDeclare) {
        EnumSet<JSModifiersParseResult> declareParseResult = DECLARE_LEAF.parseOptimistically(builder);
        if (declareParseResult.contains(JSModifiersParseResult.LEXER_ADVANCED)) {
          hasDeclare = true;
          result.addAll(declareParseResult);
        }
      }
      EnumSet<JSModifiersParseResult> partsParseResult = PARTS[i].parseOptimistically(builder);
      if (partsParseResult.contains(JSModifiersParseResult.LEXER_ADVANCED)) {
        result.addAll(partsParseResult);
        // Leaves i unchanged so the same group can match again, for example two access keywords in
        // a row.
        continue;
      }
      i++;
    }
    // Without an earlier match, declare is still tried after all groups, so it may also follow the
    // other modifiers.
    if (!hasDeclare) {
      result.addAll(DECLARE_LEAF.parseOptimistically(builder));
    }
    return result;
  }

  @Override
  public @NotNull EnumSet<JSModifiersParseResult> parse(PsiBuilder builder, Predicate<? super PsiBuilder> isPossibleLookahead) {
    EnumSet<JSModifiersParseResult> result = EnumSet.noneOf(JSModifiersParseResult.class);
    EnumSet<JSModifiersParseResult> resultBeforeMarker = EnumSet.noneOf(JSModifiersParseResult.class);
    PsiBuilder.Marker currentMarker = builder.mark();

    partLoop:
    for (int i = 0; i < PARTS.length; i++) {
      EnumSet<JSModifiersParseResult> parse = DECLARE_LEAF.parse(builder, isPossibleLookahead);
      // A declare match before index 3 decrements i, so the same group is retried after the
      // declare keyword.
      if (i < TAIL_START && parse.contains(JSModifiersParseResult.LEXER_ADVANCED)) {
        result.addAll(parse);
        i--;
      }
      else {
        parse = PARTS[i].parse(builder, isPossibleLookahead);
        if (parse.contains(JSModifiersParseResult.LEXER_ADVANCED)) {
          result.addAll(parse);

          // Looks for any later group, or a declare before index 3, that could start at the
          // current token. For "public readonly x", the readonly after public qualifies, so the
          // marker moves to just after public and the flags so far are kept.
          for (int j = i + 1; j < PARTS.length; j++) {
            if (PARTS[j].isPossibleLookahead(builder) || (j < TAIL_START) && DECLARE_LEAF.isPossibleLookahead(builder)) {
              resultBeforeMarker = result.clone();
              currentMarker.drop();
              currentMarker = builder.mark();
              // The loop's increment moves on to the next group, so a group that has matched is
              // never retried here.
              continue partLoop;
            }
          }
          // No later group can follow, so a trailing declare gets one last chance before the
          // outcome is settled against the last marker.
          result.addAll(DECLARE_LEAF.parse(builder, isPossibleLookahead));
          return successOrRollback(builder, isPossibleLookahead, currentMarker, resultBeforeMarker, result);
        }
      }
    }
    // Reached when the final groups matched nothing, so the marker is discarded and the gathered
    // flags are returned as they are.
    currentMarker.drop();
    return result;
  }
}
