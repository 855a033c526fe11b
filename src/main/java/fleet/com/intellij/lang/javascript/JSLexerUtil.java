/*
 * Lookahead helpers that read tokens straight from a FlexLexer or a token iterator and advance it
 * as they go. Two of them decide what follows a "<": canBeGenericArgumentList peeks at two
 * significant tokens, and lookAheadOfLt runs a tag-or-generic grammar over the lexer.
 * advanceBlockStatement skips one brace-balanced block.
 */
package fleet.com.intellij.lang.javascript;

import fleet.com.intellij.lang.javascript.parsing.JSTagOrGenericFlowParser;
import fleet.com.intellij.lang.javascript.parsing.JSTagOrGenericParser;
import fleet.com.intellij.lang.javascript.parsing.JSTagOrGenericUtil;
import fleet.com.intellij.lexer.FlexLexer;
import fleet.com.intellij.openapi.progress.ProgressManager;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

import java.io.IOException;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSLexerUtil {
  /**
   * Consumes up to two significant tokens and does not rewind the lexer. It returns true for "T>"
   * and "T,", for "T extends" outside Flow, and for "T:" in Flow. If the first token is anything
   * but an identifier, it returns false.
   */
  public static boolean canBeGenericArgumentList(FlexLexer lexer, boolean isFlow) throws IOException {
    IElementType next = skipCommentsAndWhitespaces(lexer);
    if (next != JSTokenTypes.IDENTIFIER) {
      return false;
    }
    next = skipCommentsAndWhitespaces(lexer);

    return next == JSTokenTypes.GT || next == JSTokenTypes.COMMA || !isFlow && next == JSTokenTypes.EXTENDS_KEYWORD || isFlow && next == JSTokenTypes.COLON;
  }

  public static enum LookAheadOfLtResult {
    TAG,
    TAG_OR_GENERIC_PARAMETER,
    OTHER
  }

  /**
   * Whitespace, punctuation, any identifier token, and every token in JSTokenTypes.OPERATIONS
   * except is, as and in.
   */
  public static final TokenSet SKIP_WORDS_SCAN_SET = TokenSet.orSet(TokenSet.create(
          JSTokenTypes.WHITE_SPACE,
          JSTokenTypes.DOT,
          JSTokenTypes.SEMICOLON,
          JSTokenTypes.LBRACE,
          JSTokenTypes.RBRACE,
          JSTokenTypes.LPAR,
          JSTokenTypes.RPAR,
          JSTokenTypes.COLON,
          JSTokenTypes.COLON_COLON,
          JSTokenTypes.ANY_IDENTIFIER,
          JSTokenTypes.LBRACKET,
          JSTokenTypes.RBRACKET,
          JSTokenTypes.DOT_DOT,
          JSTokenTypes.DOT_DOT_DOT),
                                                                    TokenSet.andNot(JSTokenTypes.OPERATIONS,
                                                                                    TokenSet.create(JSTokenTypes.IS_KEYWORD,
                                                                                                    JSTokenTypes.AS_KEYWORD,
                                                                                                    JSTokenTypes.IN_KEYWORD)));

  @NotNull
  public static LookAheadOfLtResult lookAheadOfLt(boolean isFlow, FlexLexer lexer) {
    // The grammar runs with a null builder and only updates this state object, whose last element
    // type picks the result.
    JSTagOrGenericUtil.State state = new JSTagOrGenericUtil.State(lexer);
    if (isFlow) {
      JSTagOrGenericFlowParser.parse_root_(null, state, 0);
    } else {
      JSTagOrGenericParser.parse_root_(null, state, 0);
    }

    // GENERICS maps to OTHER, and TAG_OR_GENERICS maps to TAG_OR_GENERIC_PARAMETER. Any other last
    // element type, including null, maps to TAG.
    return state.getLastElementType() == JSTagOrGenericUtil.ElementType.GENERICS ? LookAheadOfLtResult.OTHER :
           state.getLastElementType() == JSTagOrGenericUtil.ElementType.TAG_OR_GENERICS ? LookAheadOfLtResult.TAG_OR_GENERIC_PARAMETER :
           LookAheadOfLtResult.TAG;
  }

  @Nullable
  public static IElementType skipCommentsAndWhitespaces(FlexLexer lexer) throws IOException {
    // A state of -1 is taken as no input left, so null is returned without advancing.
    if (lexer.yystate() == -1) {
      return null;
    }

    IElementType next = lexer.advance();
    // Stops at the first token outside the comment and whitespace set and returns that token.
    while (JSTokenTypes.COMMENTS_AND_WHITESPACES.contains(next)) {
      next = lexer.advance();
    }

    return next;
  }

  /**
   * The first next() is unchecked, so the iterator must have at least one token. For example, the
   * tokens "{ { } }" move the balance through 1, 2, 1 and 0, and the method returns true with the
   * iterator just past the closing brace. It returns false if the first token is not "{" or if
   * input runs out first.
   */
  public static boolean advanceBlockStatement(Iterator<? extends IElementType> tokenIterator) {
    IElementType tokenType = tokenIterator.next();
    if (tokenType != JSTokenTypes.LBRACE) return false;
    int pos = 0;
    int balance = 1;

    while (balance > 0) {

      // pos starts at 0, so cancellation is checked on the first pass and then every 1000 tokens,
      // which keeps long blocks interruptible.
      if (pos++ % 1000 == 0) ProgressManager.checkCanceled();

      if (!tokenIterator.hasNext()) return false;
      tokenType = tokenIterator.next();
      if (tokenType == JSTokenTypes.LBRACE) {
        balance++;
      }
      else if (tokenType == JSTokenTypes.RBRACE) {
        balance--;
      }
    }

    return true;
  }

}
