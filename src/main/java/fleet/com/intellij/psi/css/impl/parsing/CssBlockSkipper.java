/*
 * Skips a brace-delimited declaration block token by token without building its inner tree, then
 * collapses everything it consumed into one element of the given lazy type. The current token must
 * be `{`; otherwise nothing is consumed and false is returned. A nested `{` is accepted only when
 * the parser supports nested blocks or after a `--name: {` mixin header. Otherwise the skipper
 * rolls back to just after the last `{` or `;` and ends the block there. In page blocks, at-rules
 * and page-margin rules are skipped recursively as their own collapsed CSS_DECLARATION_BLOCK.
 */
package fleet.com.intellij.psi.css.impl.parsing;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.openapi.util.text.StringUtil;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.ILazyParseableElementType;

import org.jetbrains.annotations.NotNull;

import static fleet.com.intellij.psi.css.impl.CssElementTypes.*;

public final class CssBlockSkipper {

  private CssBlockSkipper() {
  }

  public static boolean skipDeclarationBlockAndCollapse(@NotNull CssParser2 parser, @NotNull ILazyParseableElementType blockElementType) {
    if (parser.getTokenType() != CSS_LBRACE) return false; // do not parse if there is no opening brace

    boolean isInMixin = false; // mixin declaration may contain nested blocks

    // Counts the braces that are still open: the first `{` makes it 1, and the `}` that brings it
    // back to 0 ends the loop.
    int blockLevel = 0;
    // Started before the opening `{`, so the collapsed block includes both braces.
    PsiBuilder.Marker declarationBlock = parser.createCompositeElement();

    // position after the last left brace or semicolon; an unexpected nested left brace
    // rolls the parser back to it and ends the block there
    PsiBuilder.Marker lastLBraceOrSemicolon = parser.createCompositeElement();
    // If input runs out before the matching `}`, the loop ends and the unterminated block is still
    // collapsed.
    while (!parser.isDone()) {
      IElementType currentToken = parser.getTokenType();

      if (shouldSkipAtRule(blockElementType, currentToken)) {
        // For `@top-left { ... }` inside a page block, the recursive call collapses `{ ... }` only
        // if the current token is now `{`; at `;` or `}` it returns false and the loop handles
        // that token next.
        parser.advanceUntil(CSS_LBRACE, CSS_SEMICOLON, CSS_RBRACE);
        skipDeclarationBlockAndCollapse(parser, CSS_DECLARATION_BLOCK);
      }
      else if (currentToken == CSS_EXPRESSION) {
        parser.parseExpression();
      }
      else if (currentToken == CSS_LBRACE) {
        if (blockLevel == 0 || parser.supportsNestedBlocks() || isInMixin) {
          // The old rollback marker is dropped before a new one is made after this `{`, so at most
          // one rollback marker is open at a time.
          lastLBraceOrSemicolon.drop();
          parser.addSingleToken();
          lastLBraceOrSemicolon = parser.createCompositeElement();
          blockLevel++;
        }
        else {
          // Example without nested-block support: `{ color: red; b { }` rewinds to just after
          // `red;`, so the block becomes `{ color: red;` and `b { }` is left for the caller.
          lastLBraceOrSemicolon.rollbackTo();
          // rollbackTo already closed the marker; null stops the drop after the loop from touching
          // it again.
          lastLBraceOrSemicolon = null;
          break;
        }
      }
      else if (currentToken == CSS_RBRACE) {
        blockLevel--;
        parser.addSingleToken();
        if (blockLevel == 0) break;
        // Mixin permission lasts only until the next inner `}`.
        isInMixin = false;
      }
      else if (currentToken == CSS_SEMICOLON) {
        // Moving the rollback point past each `;` keeps completed declarations in the block when a
        // later `{` is rejected.
        lastLBraceOrSemicolon.drop();
        parser.addSingleToken();
        lastLBraceOrSemicolon = parser.createCompositeElement();
      }
      else {
        if (blockLevel > 0 && currentToken == CSS_IDENT && StringUtil.notNullize(parser.getTokenText()).startsWith("--")) {
          // `--mixin: {` sets the flag so the next `{` may nest; any other identifier starting
          // with `--` clears it.
          isInMixin = parser.lookAhead(1) == CSS_COLON && parser.lookAhead(2) == CSS_LBRACE;
        }
        parser.addSingleToken();
      }
    }
    // Reached when the loop ended at the closing `}` or at end of input, with the marker still
    // open.
    if (lastLBraceOrSemicolon != null) lastLBraceOrSemicolon.drop();

    declarationBlock.collapse(blockElementType);
    // The left edge uses the parser's comments-before binder and the right edge keeps the default
    // binder.
    declarationBlock.setCustomEdgeTokenBinders(parser.getCommentsBeforeBinder(), null);
    return true;
  }

  private static boolean shouldSkipAtRule(ILazyParseableElementType blockElementType, IElementType currentToken) {
    // Only page blocks treat CSS_PAGE_MARGIN_SYM and CSS_ATKEYWORD as nested rules; other blocks
    // add these tokens like any other.
    return blockElementType == CSS_PAGE_BLOCK && pageOrAtRule(currentToken);
  }

  private static boolean pageOrAtRule(IElementType currentToken) {
    return currentToken == CSS_PAGE_MARGIN_SYM || currentToken == CSS_ATKEYWORD;
  }
}
