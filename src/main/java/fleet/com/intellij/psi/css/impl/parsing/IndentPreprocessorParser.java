/*
 * Parses indentation-based CSS preprocessor source into a PSI tree by recursive descent, opening
 * PsiBuilder markers and closing, dropping or rolling them back as each construct succeeds or
 * fails. Line breaks and indentation take the place of braces: an at-rule or ruleset records the
 * indent of its first line and passes it to parseDeclarationBlock, which collects the deeper lines
 * that follow. Most parse methods first test the current token and return false without consuming
 * anything, so callers chain them with || to pick a construct. Subclasses supply the dialect
 * through abstract hooks: token sets, interpolation, declarations, selector suffixes, expressions
 * and the block parser. Three binder fields decide how whitespace and comments around a finished
 * node are attached to it.
 */
package fleet.com.intellij.psi.css.impl.parsing;

import fleet.com.intellij.core.CoreBundle;
import fleet.com.intellij.indentation.AbstractIndentParser;
import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.WhitespacesAndCommentsBinder;
import fleet.com.intellij.lang.WhitespacesBinders;
import fleet.com.intellij.openapi.util.NlsContexts;
import fleet.com.intellij.psi.TokenType;
import fleet.com.intellij.psi.css.CssBundle;
import fleet.com.intellij.psi.css.impl.CssElementTypes;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no parse state of its own beyond the three binder fields; every method works on the
 * inherited builder position and the abstract hooks declared at the end.
 */
public abstract class IndentPreprocessorParser extends AbstractIndentParser {
  /**
   * Comments before an at-rule are taken as its child.
   */
  protected final WhitespacesAndCommentsBinder COMMENTS_BEFORE_BINDER = new WhitespacesAndCommentsBinder() {
    // Left-edge binder: the returned index is where the node starts among the whitespace and
    // comments before it, so the tokens before that index stay outside the node.
    @Override
    public int getEdgePosition(final List<? extends IElementType> tokens,
                               final boolean atStreamEdge, final TokenTextGetter getter) {
      // Scans for the first comment; for [WS, COMMENT, EOL] it returns 1, so the comment and
      // everything after it join the node, and with no comment it returns tokens.size(), leaving
      // all of them outside.
      int i = 0;
      while (i < tokens.size() && !getComments().contains(tokens.get(i))) {
        i++;
      }
      return i;
    }
  };

  /**
   * Everything after the last line break in the leading whitespace is taken as a child.
   */
  protected final WhitespacesAndCommentsBinder COMMENTS_AND_INDENT_BEFORE_BINDER = new WhitespacesAndCommentsBinder() {
    @Override
    public int getEdgePosition(final List<? extends IElementType> tokens,
                               final boolean atStreamEdge, final TokenTextGetter getter) {
      // Scans only the leading run of whitespace tokens, so a comment stops the scan and any line
      // break after it is not counted.
      int i = 0;
      int lastEolIndex = -1;
      while (i < tokens.size() && getWhitespaceTokenSet().contains(tokens.get(i))) {
        if (tokens.get(i) == getEolElementType()) {
          lastEolIndex = i;
        }
        i++;
      }
      // For [EOL, WS, EOL, WS] the last line break is at 2 and the result is 3, so only the final
      // indent joins the node; with no line break in the run the result is 0 and the whole run is
      // bound.
      return lastEolIndex + 1;
    }
  };

  /**
   * Decides which trailing whitespace and line breaks are bound with the structure; a second line break ends it.
   */
  protected final WhitespacesAndCommentsBinder WHITE_SPACES_AFTER_BINDER = new WhitespacesAndCommentsBinder() {
    // Right-edge binder: the returned count is how many of the trailing tokens stay inside the
    // node.
    @Override
    public int getEdgePosition(final List<? extends IElementType> tokens,
                               final boolean atStreamEdge, final TokenTextGetter getter) {
      int eolIndex = -1;
      int i = 0;
      while (i < tokens.size()) {
        IElementType token = tokens.get(i);
        if (getWhitespaceTokenSet().contains(token)) {
          if (token == getEolElementType()) {
            if (eolIndex != -1) {
              // A second line break ends the scan at once; for [WS, EOL, WS, EOL] this returns 3,
              // keeping WS, EOL and WS inside.
              return i;
            } else {
              eolIndex = i;
            }
          }
        } else {
          break;
        }
        i++;
      }

      // With no line break every leading whitespace token is kept, e.g. [WS, WS, COMMENT] gives 2;
      // with exactly one line break the result stops short of it, so [WS, WS, EOL] gives 1 and
      // [WS, EOL] gives 0.
      return eolIndex == -1 ? i : Math.max(eolIndex - 1, 0);
    }
  };

  /**
   * Parses the operator and value of an attribute selector such as [lang|=en]; without one of the
   * matching operators nothing is consumed.
   */
  protected void parseAttributeRSide() {
    if (!currentTokenIn(CssElementTypes.CSS_EQ,
                        CssElementTypes.CSS_BEGINS_WITH,
                        CssElementTypes.CSS_ENDS_WITH,
                        CssElementTypes.CSS_CONTAINS,
                        CssElementTypes.CSS_INCLUDES,
                        CssElementTypes.CSS_DASHMATCH)) return;
    advance();
    // The marker opens after the operator, so CSS_ATTRIBUTE_RSIDE holds only the value; it is
    // completed even when the value is missing and an error was reported.
    PsiBuilder.Marker attributeRSide = mark();
    if (parseIdentOrInterpolation()) {
      parseInterpolationAfterIdent();
    }
    else if (!parseString(true)) {
      error(CssBundle.message("parsing.error.expected.string.or.identifier"));
    }
    attributeRSide.done(CssElementTypes.CSS_ATTRIBUTE_RSIDE);
  }

  protected boolean parseRulesetMedia() {
    if (getTokenType() != CssElementTypes.CSS_MEDIA_SYM) return false;

    int indent = getCurrentIndent();
    PsiBuilder.Marker media = mark();
    advance();
    // A function token after the keyword is parsed as a pseudo-function call; anything else is
    // read as a comma-separated medium list.
    if (getTokenType() == CssElementTypes.CSS_FUNCTION_TOKEN) {
      parsePseudoFunction();
    }
    else {
      parseMediumList();
    }
    parseDeclarationBlock(indent);
    media.done(CssElementTypes.CSS_MEDIA);
    return true;
  }

  /**
   * Same shape as the media rule: the keyword, one identifier as the property name, then the block
   * indented under the keyword's line.
   */
  protected boolean parseRulesetCustomProperty() {
    if (getTokenType() != CssElementTypes.CSS_CUSTOM_PROPERTY_AT_RULE_SYM) return false;

    int indent = getCurrentIndent();
    PsiBuilder.Marker property = mark();
    advance();
    parseIdent();
    parseDeclarationBlock(indent);
    property.done(CssElementTypes.CSS_CUSTOM_PROPERTY_AT_RULE);
    return true;
  }

  /**
   * Joins a string token and everything glued to it on the same line, such as further strings and
   * interpolations, into one CSS_STRING node.
   */
  protected boolean parseString(boolean withInterpolation) {
    if (currentTokenIn(CssElementTypes.CSS_STRING_TOKEN)) {
      PsiBuilder.Marker stringMarker = mark();
      advance();
      while (!eof() && !isNewLine()) {
        // Whitespace before the next token ends the string, so STRING INTERP STRING is one node
        // but STRING WS STRING is two.
        if (hasWhitespaceBefore()) break;
        PsiBuilder.Marker possibleError = mark();
        if (parseInterpolation()) {
          // When interpolation is not allowed the interpolation is still consumed, so the string
          // stays whole, but it is wrapped in an error.
          if (!withInterpolation) {
            possibleError.error(CssBundle.message("parsing.error.unexpected.interpolation"));
          }
          else {
            possibleError.drop();
          }
        }
        else {
          possibleError.drop();
          if (currentTokenIn(CssElementTypes.CSS_STRING_TOKEN)) {
            advance();
          }
          else {
            // Any glued token that is neither an interpolation nor a string ends the node without
            // being consumed.
            break;
          }
        }
      }
      done(stringMarker, CssElementTypes.CSS_STRING);
      return true;
    }
    return false;
  }

  /**
   * Opens no marker of its own, so the terms and both parentheses become children of whatever node
   * the caller is building.
   */
  protected boolean parseParenthesis() {
    if (getTokenType() == CssElementTypes.CSS_LPAREN) {
      advance();
      // Strict mode reports unexpected terms and skips ahead to ')' or the end of the list before
      // the closing parenthesis is checked.
      parseTermList(true, CssElementTypes.CSS_RPAREN);
      parseRightParenthesis();
      return true;
    }
    return false;
  }

  /**
   * A ruleset can only start at the beginning of a line indented deeper than its parent: with
   * parentIndent 0, a line at indent 2 qualifies and one at indent 0 returns false.
   */
  protected boolean parseRuleset(int parentIndent) {
    boolean result = false;
    if (isNewLine() && parentIndent < getCurrentIndent()) {
      PsiBuilder.Marker rulesetMarker = mark();
      int indent = getCurrentIndent();
      // The ruleset's own indent is handed to both the selector list and the block, so nested
      // lines are measured from the selector line.
      if (parseSelectorList(indent)) {
        parseDeclarationBlock(indent);
        done(rulesetMarker, CssElementTypes.CSS_RULESET);
        result = true;
      } else {
        drop(rulesetMarker);
        result = false;
      }
    }
    return result;
  }

  /**
   * Decides whether a selector chain may go on after a line break; tryParseSelectors consults it
   * each time a selector ends at a new line.
   */
  protected abstract boolean selectorsCouldBeInANewLine(int indent);

  protected boolean parseSelfSufficientHierarchySelector() {
    return false;
  }

  /**
   * Builds one compound selector such as "a > b": each pass takes an optional combinator or
   * self-sufficient hierarchy selector, then one simple selector.
   */
  protected boolean tryParseSelectors(int indent) {
    boolean result = false;
    boolean newLine = false;
    // Once a selector has ended at a line break the loop only continues if the subclass hook
    // allows selectors to go on in a new line.
    while (selectorsCouldBeInANewLine(indent) || !newLine) {
      int offset = getCurrentOffset();
      if (parseSelfSufficientHierarchySelector()) {
        // A self-sufficient hierarchy selector counts as a result even if no simple selector
        // follows it.
        result = true;
      }
      else if (currentTokenIn(CssParser2.SELECTORS_HIERARCHY_TOKENS)) {
        advance();
      }
      if (!parseSelector()) {
        break;
      }
      // If a pass consumed nothing the loop stops, which keeps a non-advancing selector parser
      // from spinning forever.
      if (offset != getCurrentOffset()) {
        newLine = isNewLine();
        result = true;
      } else {
        break;
      }
    }
    return result;
  }

  protected boolean parseSelectorList(int indent) {
    // The common form: an end of line is expected after the list, and errors for empty selectors
    // after a comma are reported.
    return parseSelectorList(indent, true, false);
  }

  /**
   * Parses comma-separated selectors into CSS_SELECTOR nodes inside one CSS_SELECTOR_LIST, e.g.
   * "a, b" gives two selectors.
   */
  protected boolean parseSelectorList(int indent, boolean expectEolAfterSelectorList, boolean silent) {
    PsiBuilder.Marker selectorListMarker = mark();

    PsiBuilder.Marker selectorMarker = mark(true);
    boolean result = tryParseSelectors(indent);
    if (result) {
      done(selectorMarker, CssElementTypes.CSS_SELECTOR);
    } else {
      // Rolling back, rather than dropping, restores the builder to where the first selector
      // began, so a failed attempt consumes nothing.
      rollbackTo(selectorMarker);
    }
    // Commas are processed even when the first selector failed, but the returned result reflects
    // only the first selector.
    while (getTokenType() == CssElementTypes.CSS_COMMA) {
      advance();
      selectorMarker = mark();
      boolean parsed = tryParseSelectors(indent);
      if (parsed) {
        done(selectorMarker, CssElementTypes.CSS_SELECTOR);
      } else {
        // In silent mode an empty selector after a comma leaves no error node; the comma stays
        // consumed either way.
        if (!silent) {
          error(CssBundle.message("parsing.error.selector.expected"));
        }
        drop(selectorMarker);
      }
    }

    if (result) {
      done(selectorListMarker, CssElementTypes.CSS_SELECTOR_LIST);
      // The end-of-line check is skipped for dialects where a ruleset may use braces, since then
      // the selector line can go on with '{'.
      if (expectEolAfterSelectorList && !ruleCouldContainBraces()) {
        expectEolOrEof();
      }
    } else {
      drop(selectorListMarker);
    }
    return result;
  }

  /**
   * Consumes one token from the identifier set, which subclasses can widen by overriding
   * getPossibleIdentifiers.
   */
  protected boolean parseIdent() {
    if (currentTokenIn(getPossibleIdentifiers())) {
      advance();
      return true;
    }
    return false;
  }

  protected boolean parseIdentOrInterpolation() {
    // An identifier is tried first, so interpolation parsing only runs when the current token is
    // not in the identifier set.
    return parseIdent() || parseInterpolation();
  }

  /**
   * Wraps a number and an optional unit or percent sign in CSS_NUMBER_TERM.
   */
  protected boolean parseNumber() {
    if (getTokenType() == CssElementTypes.CSS_NUMBER) {
      PsiBuilder.Marker numberMarker = mark();
      advance();
      // The unit joins only when it is on the same line and the raw token before it is the number
      // itself: "10px" becomes one term, while in "10 px" the raw previous token is whitespace, so
      // px is left for the caller.
      if (!isNewLine() && currentTokenIn(CssElementTypes.CSS_PERCENT, CssElementTypes.CSS_IDENT)
          && rawLookup(-1) == CssElementTypes.CSS_NUMBER) {
        advance();
      }
      done(numberMarker, CssElementTypes.CSS_NUMBER_TERM);
      return true;
    }
    return false;
  }

  protected boolean parseIdentMergedToAmpersand() {
    return false;
  }

  /**
   * Handles a selector prefix token from the subclass list; the result is true whenever such a
   * token is present, even if an error follows.
   */
  protected boolean parseSelectorPrefix() {
    if (getSelectorPrefixTokenTypes().contains(getTokenType())) {
      IElementType nextToken = rawLookup(1);
      // A prefix followed by whitespace, a combinator or a comma stands alone as the whole simple
      // selector.
      if (getWhitespaceTokenSet().contains(nextToken)
          || CssParser2.SELECTORS_HIERARCHY_TOKENS.contains(nextToken)
          || nextToken == CssElementTypes.CSS_COMMA
      ) {
        advance();
      } else {
        advance();
        if (!isNewLine()) {
          PsiBuilder.Marker possibleError = mark();
          // The merged-identifier hook runs first and the suffix list is called unconditionally
          // afterwards, because it sits on the left of ||; the error is attached only when neither
          // consumed anything.
          boolean somethingParsed = parseIdentMergedToAmpersand();
          somethingParsed = parseSelectorSuffixList() || somethingParsed;
          if (somethingParsed) {
            possibleError.drop();
          } else {
            possibleError.error(CssBundle.message("parsing.error.selector.suffix.expected"));
          }
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Builds a CSS_SIMPLE_SELECTOR from a prefix or a tag name plus glued suffixes, or from suffixes
   * alone; on failure it rolls back so the caller sees nothing consumed.
   */
  protected boolean parseSelector() {
    PsiBuilder.Marker marker = mark(true);
    boolean result = parseSelectorPrefix();
    if (!result) {
      result = parseTagSimpleSelector();
    }

    // Suffixes are looked for when no prefix or tag was found, or when one was found and the line
    // goes on; a suffix on the next line is not attached to a tag that ended the line.
    if (!result || !isNewLine()) {
      IElementType nextToken = rawLookup(1);
      // A period or colon counts as a suffix start only when not followed by whitespace, so "a: b"
      // reads as a declaration rather than a pseudo-class.
      if (isIdSelectorStart()
          || currentTokenIn(CssElementTypes.CSS_LBRACKET)
          || currentTokenIn(CssElementTypes.CSS_PERIOD) && !getWhitespaceTokenSet().contains(nextToken)
          || currentTokenIn(CssElementTypes.CSS_PERCENT)
          || currentTokenIn(CssElementTypes.CSS_COLON) && !getWhitespaceTokenSet().contains(nextToken)
      ) {
        parseSelectorSuffixList();
        result = true;
      }
    }
    if (result) {
      done(marker, CssElementTypes.CSS_SIMPLE_SELECTOR);
    } else {
      rollbackTo(marker);
    }
    return result;
  }

  /**
   * Parses url(...) as CSS_URI; once the start token is seen the result is always true, with
   * errors recorded for missing parentheses or content.
   */
  protected boolean parseUri() {
    if (getTokenType() == CssElementTypes.CSS_URI_START) {
      PsiBuilder.Marker uriMarker = mark();
      advance();
      expect(CssElementTypes.CSS_LPAREN, CssBundle.message("parsing.error.opening.parenthesis.expected"));
      // A bare URL token directly followed by ')' is taken as is; any other content is parsed as a
      // single term, and if that fails everything up to ')' becomes an error.
      if (getTokenType() == CssElementTypes.CSS_URL && lookAhead(1) == CssElementTypes.CSS_RPAREN) {
        advance();
      }
      else if (!parseTerm()) {
        errorUntil(TokenSet.create(CssElementTypes.CSS_RPAREN), CssBundle.message("parsing.error.url.or.string.expected"));
      }
      expect(CssElementTypes.CSS_RPAREN, CssBundle.message("parsing.error.closing.parenthesis.expected"));
      done(uriMarker, CssElementTypes.CSS_URI);
      return true;
    }
    return false;
  }

  /**
   * Parses the element part of a selector, including a namespace prefix such as "svg|rect" or
   * "*|a"; returns false without consuming on a plain identifier followed by ': '.
   */
  protected boolean parseTagSimpleSelector() {
    // "*|" is consumed as the namespace prefix, after which the element name is read by the common
    // code below.
    if (currentTokenIn(getMultiplyToken()) && rawLookup(1) == CssElementTypes.CSS_PIPE) {
      advance();
      advance();
    }
    else {
      // A plain "to" or "from" that is not next to an interpolation is refused, leaving it to
      // callers that treat these words as keywords, such as the "to" limit of parseScopeRule.
      if (currentTokenIn(CssElementTypes.CSS_IDENT)
          && rawLookup(-1) != getInterpolationSuffixToken() && rawLookup(1) != getInterpolationPrefixToken()
          && ("to".equals(getTokenText()) || "from".equals(getTokenText()))) {
        return false;
      }

      if (currentTokenIn(CssElementTypes.CSS_IDENT) || isInterpolation()) {
        // Speculatively reads a name to see whether it is a namespace prefix; it is kept only when
        // a '|' is glued to it on the same line.
        PsiBuilder.Marker toReturn = mark(true);
        if (isInterpolation()) {
          parseInterpolation();
          if (!isNewLine() && !hasWhitespaceBefore()) {
            parseInterpolationAfterIdent();
          }
        }
        else {
          parseIdent();
          parseInterpolationAfterIdent();
        }

        if (!isNewLine() && !hasWhitespaceBefore() && currentTokenIn(CssElementTypes.CSS_PIPE)) {
          toReturn.drop();
          advance();
        }
        else {
          // Not a prefix: the builder returns to the name so the code below reads it again as the
          // element name, e.g. "div" is parsed twice but kept once.
          rollbackTo(toReturn);
        }
      }
    }
    if (currentTokenIn(getMultiplyToken())) {
      advance();
      return true;
    }
    else if (currentTokenIn(CssElementTypes.CSS_IDENT) || isInterpolation()) {
      // An identifier followed by ': ' starts a declaration, not a selector
      PsiBuilder.Marker toReturn = mark(true);
      parseIdentOrInterpolation();
      parseInterpolationAfterIdent();

      // An identifier followed by ':' and then whitespace is taken as the start of a declaration
      // such as "color: red", so the tag is rolled back and false returned.
      if (!isNewLine() && currentTokenIn(CssElementTypes.CSS_COLON) && getWhitespaceTokenSet().contains(rawLookup(1))) {
        rollbackTo(toReturn);
        return false;
      }

      toReturn.drop();
      return true;
    }
    return false;
  }

  protected boolean parseImportDestination() {
    // url(...) is tried first; a string destination may not contain interpolation, which is
    // reported as an error inside the string.
    return parseUri() || parseString(false);
  }

  /**
   * Parses an import line: destinations separated by commas on the same line, then an optional
   * layer, supports condition and media list, each only while the line goes on.
   */
  protected boolean parseImport() {
    if (getTokenType() == CssElementTypes.CSS_IMPORT_SYM) {
      PsiBuilder.Marker marker = mark();
      advance();
      if (!parseImportDestination()) {
        error(CssBundle.message("parsing.error.url.or.string.expected"));
      }
      // A comma followed by an invalid destination reports an error and stops the list, leaving
      // the rest of the line to the later parts.
      while (!isNewLine() && getTokenType() == CssElementTypes.CSS_COMMA) {
        advance();
        if (!parseImportDestination()) {
          error(CssBundle.message("parsing.error.url.or.string.expected"));
          break;
        }
      }

      // Each optional part is checked again for end of line and end of file, because an earlier
      // part may have consumed the rest of the line.
      if (!isNewLine() && !eof()) {
        parseImportLayer();
      }
      if (!isNewLine() && !eof()) {
        parseImportSupportsCondition();
      }
      if (!isNewLine() && !eof()) {
        parseMediumList();
      }
      // The base implementation of this hook does nothing; dialects that accept a trailing
      // semicolon override it.
      parseOptionalSemicolon();
      done(marker, CssElementTypes.CSS_IMPORT);
      return true;
    }
    return false;
  }

  /**
   * Accepts either the bare keyword "layer" or the call "layer(name)"; anything else leaves the
   * builder untouched.
   */
  private void parseImportLayer() {
    if (getTokenType() == CssElementTypes.CSS_IDENT && "layer".equals(getTokenText())) {
      PsiBuilder.Marker layer = mark();
      advance();
      layer.done(CssElementTypes.CSS_IMPORT_LAYER);
    }
    else if (getTokenType() == CssElementTypes.CSS_FUNCTION_TOKEN && "layer".equals(getTokenText())
             && rawLookup(1) == CssElementTypes.CSS_LPAREN) {
      // The function token and its '(' are both consumed before the dotted layer name is read.
      PsiBuilder.Marker layer = mark();
      advance();
      advance();
      parseImportLayerArg();
      // The closing parenthesis must be on the same line; otherwise an error is reported and the
      // layer node is still finished.
      if (!isNewLine() && currentTokenIn(CssElementTypes.CSS_RPAREN)) {
        advance();
      }
      else {
        error(CssBundle.message("parsing.error.closing.parenthesis.expected"));
      }
      layer.done(CssElementTypes.CSS_IMPORT_LAYER);
    }
  }

  /**
   * Reads a dotted layer name such as "base.reset", requiring an identifier after each period on
   * the same line.
   */
  private void parseImportLayerArg() {
    if (!isNewLine() && parseIdent()) {
      while (!isNewLine() && getTokenType() == CssElementTypes.CSS_PERIOD) {
        advance();
        if (isNewLine() || !parseIdent()) {
          // A period not followed by an identifier on the same line reports an error and ends the
          // name without checking further periods.
          error(CssBundle.message("parsing.error.closing.parenthesis.expected"));
          return;
        }
      }
    }
    else {
      error(CssBundle.message("parsing.error.identifier.expected"));
    }
  }

  protected void parseOptionalSemicolon() {
  }

  /**
   * Always produces a CSS_MEDIUM_LIST node, even when no query was parsed, e.g. "screen, print"
   * gives two queries inside one list.
   */
  protected void parseMediumList() {
    PsiBuilder.Marker mediumListMarker = mark();
    parseMediaQuery();
    // By default a comma must be on the query's line; the hook lets a dialect continue the list
    // past line breaks.
    while ((mediumListAllowLineBreaks() || !isNewLine()) &&
           getTokenType() == CssElementTypes.CSS_COMMA) {
      advance();
      // A line break right after a comma is an error when line breaks are not allowed, and the
      // list stops there.
      if ((!mediumListAllowLineBreaks() && isNewLine()) || !parseMediaQuery()) {
        error(CssBundle.message("parsing.error.media.query.expected"));
        break;
      }
    }
    done(mediumListMarker, CssElementTypes.CSS_MEDIUM_LIST);
  }

  protected boolean mediumListAllowLineBreaks() {
    return false;
  }

  /**
   * Reads a media type such as "screen" on the same line, with any interpolation glued to it.
   */
  protected boolean parseMediaQueryTerm() {
    if (!isNewLine() && parseIdentOrInterpolation()) {
      parseInterpolationAfterIdent();
      return true;
    }
    return false;
  }

  /**
   * Parses one media query: an optional "not" or "only", then a media type, optionally joined by
   * "and" to an expression list, or an expression list alone; the node is always finished, even
   * when false is returned.
   */
  private boolean parseMediaQuery() {
    boolean result = false;
    PsiBuilder.Marker mediaQuery = mark();
    PreprocessorTokenTypeProvider tokenTypeProvider = getTokenTypeProvider();

    if (currentTokenIn(tokenTypeProvider.getNotKeyword(), tokenTypeProvider.getOnlyKeyword())) {
      advance();
    }

    if (parseMediaQueryTerm()) {
      // Any identifier after the media type is consumed as the joiner: "and" is accepted, while
      // another word such as "or" is wrapped in an "and expected" error before the expression list
      // is still required.
      if (!isNewLine() && currentTokenIn(getPossibleIdentifiers())) {
        if (currentTokenIn(tokenTypeProvider.getAndKeyword())) {
          advance();
        }
        else {
          PsiBuilder.Marker error = mark();
          advance();
          error.error(CssBundle.message("parsing.error.and.expected"));
        }
        // A joiner with no expression list on the same line reports an error and returns false,
        // though the query node is kept.
        if (isNewLine() || !parseMediaExpressionList()) {
          error(CssBundle.message("parsing.error.expression.list.expected"));
          mediaQuery.done(CssElementTypes.CSS_MEDIA_QUERY);
          return false;
        }
      }
      mediaQuery.done(CssElementTypes.CSS_MEDIA_QUERY);
      return true;
    }
    else if (!isNewLine() && parseMediaExpressionList()) {
      result = true;
    }

    mediaQuery.done(CssElementTypes.CSS_MEDIA_QUERY);
    return result;
  }

  /**
   * Parses expressions joined by "and" on one line, e.g. "(color) and (hover)"; the list node is
   * always finished, even when empty.
   */
  private boolean parseMediaExpressionList() {
    boolean result = false;
    PsiBuilder.Marker expressionList = mark();
    if (parseMediaExpression()) {
      while (!eof()
             && !isNewLine()
             && currentTokenIn(getTokenTypeProvider().getAndKeyword())) {
        advance();

        // A missing expression after "and" is reported but does not stop the loop, which then ends
        // at the first token that is not "and".
        if (isNewLine() || !parseMediaExpression()) {
          error(CssBundle.message("parsing.error.media.expression.expected"));
        }
      }
      result = true;
    }
    expressionList.done(CssElementTypes.CSS_MEDIA_EXPRESSION_LIST);
    return result;
  }

  protected abstract boolean parseMediaExpression();

  protected abstract boolean isInterpolation();

  /**
   * Tries url(...) first, then the dialect's expression parser; returns false only when both fail.
   */
  protected boolean parseUriStringOrIdentifier() {
    if (!parseUri() && !parseExpression()) return false;
    return true;
  }

  /**
   * Produces a CSS_TERM for a URI or expression, or a CSS_BRACKETED_LIST for content in square
   * brackets such as "[a b]".
   */
  protected boolean parseTerm() {
    PsiBuilder.Marker marker = mark();
    if (parseUriStringOrIdentifier()) {
      done(marker, CssElementTypes.CSS_TERM);
      return true;
    }
    else if (getTokenType() == CssElementTypes.CSS_LBRACKET) {
      advance();
      // An empty "[]" skips the inner term list, which would otherwise report an unexpected term.
      if (getTokenType() != CssElementTypes.CSS_RBRACKET) {
        parseTermList(true, CssElementTypes.CSS_RBRACKET);
      }

      if (getTokenType() == CssElementTypes.CSS_RBRACKET) {
        advance();
      }
      else {
        // A missing ']' is reported but the bracketed list is still finished and true returned, so
        // the caller keeps its tokens.
        error(CssBundle.message("parsing.error.closing.bracket.expected"));
      }
      marker.done(CssElementTypes.CSS_BRACKETED_LIST);
      return true;
    }
    else {
      drop(marker);
      return false;
    }
  }

  /**
   * Wraps the id token and any glued interpolation in CSS_ID_SELECTOR.
   */
  protected boolean parseIdSelector() {
    if (isIdSelectorStart()) {
      PsiBuilder.Marker idSelector = mark();
      advance();
      parseInterpolationAfterIdent();
      idSelector.done(CssElementTypes.CSS_ID_SELECTOR);
      return true;
    }
    return false;
  }

  /**
   * Overridable start test shared with parseSelector, which uses it to decide whether suffixes
   * follow.
   */
  protected boolean isIdSelectorStart() {
    return currentTokenIn(CssElementTypes.CSS_HASH);
  }

  /**
   * Parses ".name" as CSS_CLASS; the result is true for any period, even when no name follows.
   */
  protected boolean parseClass() {
    if (currentTokenIn(CssElementTypes.CSS_PERIOD)) {
      PsiBuilder.Marker cssClass = mark();
      advance();
      // The name is read only when it is on the same line and the raw previous token is the period
      // itself, so ". foo" leaves an empty class node and foo is not consumed.
      if (!isNewLine() && rawLookup(-1) == CssElementTypes.CSS_PERIOD) {
        parseIdentOrInterpolation();
        parseInterpolationAfterIdent();
      }
      cssClass.done(CssElementTypes.CSS_CLASS);
      return true;
    }
    return false;
  }

  /**
   * Collects glued suffixes like ".a#b:hover" into one CSS_SELECTOR_SUFFIX_LIST; the node is
   * finished even when nothing was parsed.
   */
  protected boolean parseSelectorSuffixList() {
    boolean result = false;
    PsiBuilder.Marker selectorSuffixList = mark();
    do {
      if (!parseSelectorSuffix()) {
        // A bad character that no suffix parser accepts is consumed inside an error node, so the
        // invalid token is reported and the list ends.
        if (getTokenType() == TokenType.BAD_CHARACTER) {
          PsiBuilder.Marker element = mark();
          if (element != null) {
            advance();
            element.error(CssBundle.message("parsing.error.unexpected.token"));
          }
        }
        break;
      }
      else {
        result = true;
      }
    }
    // Suffixes continue only while the next token is glued: no whitespace before it, not itself
    // whitespace, same line and not at the end.
    while (!hasWhitespaceBefore()
           && !currentTokenIn(getWhitespaceTokenSet())
           && !isNewLine()
           && !eof()
    );
    selectorSuffixList.done(CssElementTypes.CSS_SELECTOR_SUFFIX_LIST);
    // The greedy left binder makes any whitespace and comments before the list part of it.
    selectorSuffixList.setCustomEdgeTokenBinders(WhitespacesBinders.GREEDY_LEFT_BINDER, null);
    return result;
  }

  /**
   * Parses "[name op value i]" as CSS_ATTRIBUTE, returning true once '[' is seen even if later
   * parts are missing.
   */
  protected boolean parseAttribute() {
    if (currentTokenIn(CssElementTypes.CSS_LBRACKET)) {
      PsiBuilder.Marker attribute = mark();
      advance();

      // A leading '|' marks the no-namespace form "[|attr]" and is consumed before the name.
      if (currentTokenIn(CssElementTypes.CSS_PIPE)) {
        advance();
      }

      // The name goes through the tag parser so namespace prefixes such as "[xlink|href]" are
      // handled.
      if (!parseTagSimpleSelector()) {
        error(CssBundle.message("parsing.error.identifier.expected"));
      }

      parseAttributeRSide();

      // An "i" identifier after the value on the same line is consumed as the case-insensitivity
      // flag.
      if (!isNewLine() && currentTokenIn(getPossibleIdentifiers()) && "i".equals(getTokenText())) {
        advance();
      }

      if (isNewLine() || !currentTokenIn(CssElementTypes.CSS_RBRACKET)) {
        error(CssBundle.message("parsing.error.closing.bracket.expected"));
      }
      // At a line break the bracket is missing, and the next line's first token stays out.
      if (!isNewLine()) {
        // Any token on the same line is consumed here as the closer, even after the error for a
        // token that is not ']'.
        advance();
      }
      attribute.done(CssElementTypes.CSS_ATTRIBUTE);
      return true;
    }
    return false;
  }

  /**
   * Convenience form with strict error recovery, where unexpected terms are reported and skipped.
   */
  protected boolean parseTermList(IElementType... stopElements) {
    return parseTermList(true, stopElements);
  }

  protected boolean parseTermList(boolean strict, IElementType... stopElements) {
    return parseTermList(strict, true, stopElements);
  }

  /**
   * Parses terms separated by spaces, commas, slashes or periods until a stop token or a natural
   * end of list; stopElements may be empty.
   */
  protected boolean parseTermList(boolean strict, boolean rollbackOnError, IElementType... stopElements) {
    PsiBuilder.Marker termListMarker = mark(true);
    boolean result = parseTerm();
    if (result) {
      boolean wasComma = false;
      // The loop normally ends at a line break, but just after a comma it continues, so "a,\n  b"
      // stays one list.
      while (!isNewLine() || wasComma) {
        int offset = getCurrentOffset();
        wasComma = false;
        // A separator listed in stopElements is not consumed here, so the caller can treat it as
        // the closer.
        if (currentTokenIn(CssElementTypes.CSS_COMMA, CssElementTypes.CSS_SLASH, CssElementTypes.CSS_PERIOD) &&
            !currentTokenIn(stopElements)) {
          wasComma = currentTokenIn(CssElementTypes.CSS_COMMA);
          advance();
        }
        else if (currentTokenIn(stopElements) || !parseTerm()) {
          if (!currentTokenIn(stopElements) && !isTermListFinished()) {
            // Strict mode reports one error and skips every token up to a stop token or end of
            // list; non-strict mode either rolls the whole list back or consumes the bad token,
            // marks the result false and goes on.
            if (strict) {
              error(CssBundle.message("parsing.error.unexpected.term"));

              while (!currentTokenIn(stopElements) && !isTermListFinished()) {
                advance();
              }
            }
            else if (rollbackOnError) {
              rollbackTo(termListMarker);
              return false;
            }
            else {
              advance();
              result = false;
              continue;
            }
          }
          break;
        }

        // If an iteration consumed nothing the list is finished and the loop left, so a term
        // parser that does not advance cannot cause an endless loop.
        if (offset == getCurrentOffset()) {
          done(termListMarker, CssElementTypes.CSS_TERM_LIST);
          break;
        }
      }
      done(termListMarker, CssElementTypes.CSS_TERM_LIST);
      return result;
    }
    else drop(termListMarker);
    return result;
  }

  /**
   * The natural ends of a term list: end of line, end of file, a comment, a closing brace,
   * parenthesis or bracket, or !important.
   */
  protected boolean isTermListFinished() {
    return isNewLine() || eof() || currentTokenIn(getComments())
           || currentTokenIn(CssElementTypes.CSS_RBRACE, CssElementTypes.CSS_RPAREN, CssElementTypes.CSS_IMPORTANT,
                             CssElementTypes.CSS_RBRACKET);
  }

  /**
   * Like parseTermList but each term may also be a selector part, as in ":not(.a, #b)"; only
   * commas and slashes separate terms.
   */
  protected boolean parsePseudoTermList() {
    PsiBuilder.Marker termListMarker = mark();
    boolean result = parsePseudoTerm();
    if (result) {
      while (true) {
        if (currentTokenIn(CssElementTypes.CSS_COMMA, CssElementTypes.CSS_SLASH)) {
          advance();
        }
        else if (!parsePseudoTerm()) {
          // When a term fails before a natural end, one error is reported and the rest up to that
          // end is skipped.
          if (!isTermListFinished()) {
            error(CssBundle.message("parsing.error.unexpected.term"));
            while (!isTermListFinished()) {
              advance();
            }
          }
          break;
        }
      }
      done(termListMarker, CssElementTypes.CSS_TERM_LIST);
    }
    else drop(termListMarker);

    return result;
  }

  /**
   * Selector parts are tried before plain terms and wrapped in CSS_TERM here; plain terms are not
   * wrapped again because parseTerm makes its own node.
   */
  protected boolean parsePseudoTerm() {
    PsiBuilder.Marker marker = mark();
    if (parseClass() || parseIdSelector() || parsePseudo() || parseAttribute()) {
      done(marker, CssElementTypes.CSS_TERM);
      return true;
    }
    else {
      drop(marker);
      return parseTerm();
    }
  }

  /**
   * Parses a functional pseudo-class such as ":nth-child(2n)" into CSS_FUNCTION; both the function
   * token and '(' must be present, else nothing is consumed.
   */
  protected boolean parsePseudoFunction() {
    if (getTokenType() != CssElementTypes.CSS_FUNCTION_TOKEN || lookAhead(1) != CssElementTypes.CSS_LPAREN) {
      return false;
    }

    PsiBuilder.Marker functionInvocationMarker = mark();

    advance();
    expect(CssElementTypes.CSS_LPAREN, CssBundle.message("parsing.error.opening.parenthesis.expected"));

    // A line break right after '(' or after the arguments reports a missing ')' and returns false,
    // while the function node is kept.
    if (isNewLine()) {
      error(CssBundle.message("parsing.error.closing.parenthesis.expected"));
      done(functionInvocationMarker, CssElementTypes.CSS_FUNCTION);
      return false;
    }

    parsePseudoTermList();

    if (isNewLine()) {
      error(CssBundle.message("parsing.error.closing.parenthesis.expected"));
      done(functionInvocationMarker, CssElementTypes.CSS_FUNCTION);
      return false;
    }
    parseRightParenthesis();
    done(functionInvocationMarker, CssElementTypes.CSS_FUNCTION);
    return true;
  }

  protected boolean parseRightParenthesis() {
    return expect(CssElementTypes.CSS_RPAREN, CssBundle.message("parsing.error.closing.parenthesis.expected"));
  }

  /**
   * Parses ":name" as CSS_PSEUDO_CLASS or "::name" as CSS_PSEUDO_ELEMENT; once ':' is seen the
   * result is always true.
   */
  protected boolean parsePseudo() {
    if (getTokenType() != CssElementTypes.CSS_COLON) return false;

    IElementType pseudoType;
    PsiBuilder.Marker pseudo = mark();
    advance();

    // The second colon counts only on the same line; otherwise the node is a pseudo-class.
    if (!isNewLine() && getTokenType() == CssElementTypes.CSS_COLON) {
      advance();
      pseudoType = CssElementTypes.CSS_PSEUDO_ELEMENT;
    }
    else {
      pseudoType = CssElementTypes.CSS_PSEUDO_CLASS;
    }

    // Opened before the name so that, when arguments follow, one CSS_FUNCTION node covers the name
    // and its parentheses.
    PsiBuilder.Marker possibleFunction = mark();
    if (!isNewLine() && currentTokenIn(CssElementTypes.CSS_FUNCTION_TOKEN)) {
      drop(possibleFunction);
      parsePseudoFunction();
    }
    else if (!isNewLine() && parseIdentOrInterpolation()) {
      parseInterpolationAfterIdent();
      // A name read as identifier or interpolation followed by '(' is also treated as a call, e.g.
      // an interpolated pseudo-class name with arguments.
      if (!isNewLine() && currentTokenIn(CssElementTypes.CSS_LPAREN)) {
        advance();
        if (isNewLine()) {
          error(CssBundle.message("parsing.error.closing.parenthesis.expected"));
        }
        parsePseudoTermList();

        if (isNewLine()) {
          error(CssBundle.message("parsing.error.closing.parenthesis.expected"));
        }
        parseRightParenthesis();
        done(possibleFunction, CssElementTypes.CSS_FUNCTION);
      }
      else {
        drop(possibleFunction);
      }
    }
    else {
      drop(possibleFunction);
      // A colon with nothing usable after it turns the rest of the line into an error.
      errorUntilEol(CssBundle.message("parsing.error.pseudo.element.or.pseudo.class.expected"));
    }

    pseudo.done(pseudoType);
    return true;
  }

  /**
   * Parses "(a, b)" as call arguments inside a CSS_TERM_LIST; "()" produces no term list, and the
   * parentheses stay outside it.
   */
  protected boolean parseArgumentList() {
    if (getTokenType() == CssElementTypes.CSS_LPAREN) {
      advance();

      if (getTokenType() != CssElementTypes.CSS_RPAREN) {
        PsiBuilder.Marker termListMarker = mark();
        if (!parseArgument()) {
          PsiBuilder.Marker argumentError = mark();
          // A failed argument is skipped up to the next comma or ')' inside an error node, so
          // later arguments are still parsed.
          advanceUntil(TokenSet.create(CssElementTypes.CSS_COMMA, CssElementTypes.CSS_RPAREN));
          argumentError.error(CssBundle.message("parsing.error.invalid.argument"));
        }

        while (getTokenType() == CssElementTypes.CSS_COMMA) {
          advance();
          // A failed argument right before ')' after a trailing comma, as in "(a, )", is accepted
          // only when the dialect allows trailing commas.
          if (!parseArgument() && (!isTrailingCommaInParamsAllowed() || getTokenType() != CssElementTypes.CSS_RPAREN)) {
            PsiBuilder.Marker argumentError = mark();
            advanceUntil(TokenSet.create(CssElementTypes.CSS_COMMA, CssElementTypes.CSS_RPAREN));
            argumentError.error(CssBundle.message("parsing.error.invalid.argument"));
          }
        }
        done(termListMarker, CssElementTypes.CSS_TERM_LIST);
      }

      expect(CssElementTypes.CSS_RPAREN, CssBundle.message("parsing.error.closing.parenthesis.expected"));

      return true;
    }
    return false;
  }

  protected boolean isTrailingCommaInParamsAllowed() {
    return false;
  }

  /**
   * Same recovery as parseArgumentList but for declared parameters; the list marker opens just
   * after '(' even for "()".
   */
  protected boolean parseParameterList() {
    if (getTokenType() == CssElementTypes.CSS_LPAREN) {
      advance();
      PsiBuilder.Marker parameterList = mark();

      if (getTokenType() != CssElementTypes.CSS_RPAREN) {
        if (!parseParameter()) {
          PsiBuilder.Marker parameterError = mark();
          advanceUntil(TokenSet.create(CssElementTypes.CSS_COMMA, CssElementTypes.CSS_RPAREN));
          parameterError.error(CssBundle.message("parsing.error.invalid.parameter"));
        }

        while (getTokenType() == CssElementTypes.CSS_COMMA) {
          advance();
          if (!parseParameter() && (!isTrailingCommaInParamsAllowed() || getTokenType() != CssElementTypes.CSS_RPAREN)) {
            PsiBuilder.Marker parameterError = mark();
            advanceUntil(TokenSet.create(CssElementTypes.CSS_COMMA, CssElementTypes.CSS_RPAREN));
            parameterError.error(CssBundle.message("parsing.error.invalid.parameter"));
          }
        }
      }

      IElementType parameterListElementType = getParameterListElementType();
      // With the default null type the marker is dropped, so parameters become direct children of
      // the caller's node.
      if (parameterListElementType != null) {
        done(parameterList, parameterListElementType);
      }
      else {
        drop(parameterList);
      }
      expect(CssElementTypes.CSS_RPAREN, CssBundle.message("parsing.error.closing.parenthesis.expected"));

      return true;
    }
    return false;
  }

  @Nullable
  protected IElementType getParameterListElementType() {
    return null;
  }

  protected boolean parseFontFace() {
    return parseSimpleAtRule(CssElementTypes.CSS_FONTFACE_SYM, CssElementTypes.CSS_FONTFACE);
  }

  /**
   * Parses an at-rule that takes nothing after its keyword: the keyword, an expected end of line,
   * then the block indented under it.
   */
  protected boolean parseSimpleAtRule(@NotNull IElementType atRuleSym, @NotNull IElementType resultElementType) {
    if (getTokenType() != atRuleSym) return false;

    int indent = getCurrentIndent();
    PsiBuilder.Marker marker = mark();
    advance();
    expectEolOrEof();
    parseDeclarationBlock(indent);
    marker.done(resultElementType);
    return true;
  }

  /**
   * Parses one keyframe block such as "50%" on its own line deeper than parentIndent; the checks
   * before the selector list run first, so a failing indent test consumes nothing.
   */
  protected boolean parseKeyframesRuleset(int parentIndent) {
    PsiBuilder.Marker ruleset = mark();

    int rulesetIndent = getCurrentIndent();
    if (eof() || !isNewLine() || rulesetIndent <= parentIndent || !parseKeyframesSelectorList()) {
      ruleset.drop();
      return false;
    }

    // By default the declarations must start on the next line; anything else left on the selector
    // line becomes an error, and the ruleset is still finished.
    if (!eof() && isDeclarationBlock()) {
      parseDeclarationBlock(rulesetIndent);
    }
    else {
      errorUntilEol(CssBundle.message("parsing.error.unexpected.token"));
    }

    ruleset.done(CssElementTypes.CSS_RULESET);
    return true;
  }

  protected boolean isDeclarationBlock() {
    return isNewLine();
  }

  /**
   * Parses a comma-separated list such as "0%, 100%" on one line; the result reflects only whether
   * the first selector parsed.
   */
  @Contract(mutates = "this")
  protected boolean parseKeyframesSelectorList() {
    PsiBuilder.Marker selectorList = mark();

    boolean result = parseKeyframesSelector();

    while (!eof() && !isNewLine() && getTokenType() == CssElementTypes.CSS_COMMA) {
      advance();
      if (!eof() && !parseKeyframesSelector()) {
        error(CssBundle.message("parsing.error.keyframes.selector.expected"));
        break;
      }
    }

    if (result) {
      selectorList.done(CssElementTypes.CSS_SELECTOR_LIST);
      return true;
    }
    else {
      selectorList.drop();
      return false;
    }
  }

  /**
   * Wraps each keyframe selector as CSS_KEYFRAMES_SELECTOR inside CSS_SELECTOR, matching the node
   * shape of ordinary selector lists.
   */
  private boolean parseKeyframesSelector() {
    PsiBuilder.Marker selector = mark(), simpleSelector = mark();

    if (getTokenType() == CssElementTypes.CSS_NUMBER) {
      advance();
      // A number must be followed by '%', which expect reports if missing; the number branch
      // returns true either way.
      expect(CssElementTypes.CSS_PERCENT, "'%'");
    }
    else if (!parseIdent()) {
      simpleSelector.drop();
      selector.drop();
      return false;
    } else {
      parseInterpolationAfterIdent();
    }

    simpleSelector.done(CssElementTypes.CSS_KEYFRAMES_SELECTOR);
    selector.done(CssElementTypes.CSS_SELECTOR);
    return true;
  }

  /**
   * Namespace declarations are recognized only at the start of a line; an optional prefix
   * identifier comes before the URI, string or identifier.
   */
  protected boolean parseNamespace() {
    if (isNewLine() && getTokenType() == CssElementTypes.CSS_NAMESPACE_SYM) {
      PsiBuilder.Marker namespace = mark();
      advance();
      parseIdent();
      if (!parseUriStringOrIdentifier()) {
        error(CssBundle.message("parsing.error.url.or.string.expected"));
      }
      namespace.done(CssElementTypes.CSS_NAMESPACE);
      return true;
    }
    return false;
  }

  protected boolean parseViewPort() {
    return parseSimpleAtRule(CssElementTypes.CSS_VIEWPORT_SYM, CssElementTypes.CSS_VIEWPORT);
  }

  protected boolean parsePageMarginRules() {
    return parseSimpleAtRule(CssElementTypes.CSS_PAGE_MARGIN_SYM, CssElementTypes.CSS_PAGE_MARGIN_RULE);
  }

  /**
   * The counter-style name must be an identifier on the keyword's line; otherwise the rest of the
   * line becomes an error.
   */
  protected boolean parseCounterStyle() {
    if (getTokenType() != CssElementTypes.CSS_COUNTER_STYLE_SYM) return false;

    int indent = getCurrentIndent();
    PsiBuilder.Marker counterStyle = mark();
    advance();
    if (isNewLine() || !parseIdent()) {
      errorUntilEol(CssBundle.message("parsing.error.counter.style.name.expected"));
    }

    expectEolOrEof();

    parseDeclarationBlock(indent);
    counterStyle.done(CssElementTypes.CSS_COUNTER_STYLE_RULE);
    return true;
  }

  /**
   * Parses the page keyword, optional page selectors, an end of line, then the block indented
   * under the keyword's line.
   */
  protected boolean parsePage() {
    if (getTokenType() != CssElementTypes.CSS_PAGE_SYM) return false;

    int indent = getCurrentIndent();
    PsiBuilder.Marker page = mark();
    advance();
    parsePageSelectors();
    expectEolOrEof();
    parseDeclarationBlock(indent);
    page.done(CssElementTypes.CSS_PAGE);
    return true;
  }

  /**
   * Selectors are read only when something follows the keyword on the same line, e.g. "toc:first,
   * :left".
   */
  protected void parsePageSelectors() {
    if (!isNewLine() && parsePageSelector()) {
      while (getTokenType() == CssElementTypes.CSS_COMMA) {
        advance();
        if (!parsePageSelector()) {
          error(CssBundle.message("parsing.error.page.selector.expected"));
        }
      }
    }
  }

  /**
   * Parses an optional page name followed by pseudo-pages, returning true if either part was
   * found.
   */
  protected boolean parsePageSelector() {
    boolean result = false;
    if (parseIdentOrInterpolation()) {
      parseInterpolationAfterIdent();
      result = true;
    }
    // After a name the colon must be glued to it, so "toc:first" gives a name and a
    // CSS_PSEUDO_PAGE while "toc :first" stops after toc; without a name whitespace before the
    // colon is allowed.
    while (!isNewLine() && (!result || !hasWhitespaceBefore()) && getTokenType() == CssElementTypes.CSS_COLON) {
      PsiBuilder.Marker pseudoPage = mark();
      advance();
      // The pseudo-page name must also be glued to its colon; otherwise the rest of the line
      // becomes an error inside the pseudo-page node.
      if (!hasWhitespaceBefore() && parseIdent()) {
        result = true;
      }
      else {
        errorUntilEol(CssBundle.message("parsing.error.identifier.expected"));
      }
      pseudoPage.done(CssElementTypes.CSS_PSEUDO_PAGE);
    }

    return result;
  }

  /**
   * Parses the keyword, a single simple selector on the same line, then the indented block.
   */
  protected boolean parseRegion() {
    if (!currentTokenIn(CssElementTypes.CSS_REGION_SYM)) return false;

    int indent = getCurrentIndent();
    PsiBuilder.Marker marker = mark();
    advance();
    if (!isNewLine()) {
      parseSelector();
    }
    else {
      errorUntilEol(CssBundle.message("parsing.error.region.selector.expected"));
    }
    parseDeclarationBlock(indent);
    marker.done(CssElementTypes.CSS_REGION_RULE);

    return true;
  }

  protected boolean parseScopeRule() {
    if (!currentTokenIn(CssElementTypes.CSS_SCOPE_SYM)) return false;

    int indent = getCurrentIndent();
    PsiBuilder.Marker marker = mark();
    advance();
    if (!isNewLine()) {
      if (getTokenType() != CssElementTypes.CSS_LPAREN && !"to".equals(getTokenText())) {
        error(CssBundle.message("parsing.error.opening.parenthesis.expected"));
      }
      if (getTokenType() == CssElementTypes.CSS_LPAREN) {
        parseParenthesisedSelectorList();
      }

      if ("to".equals(getTokenText())) {
        advance();
        parseParenthesisedSelectorList();
        // The end-of-line check follows the limit only; a rule with just a root goes straight to
        // the block.
        expectEolOrEof();
      }
    }
    else {
      errorUntilEol(CssBundle.message("parsing.error.region.selector.expected"));
    }
    parseDeclarationBlock(indent);
    marker.done(CssElementTypes.CSS_SCOPE_RULE);

    return true;
  }

  /**
   * Uses the current indent and neither expects an end of line nor suppresses errors, since the
   * list sits inside parentheses.
   */
  private void parseParenthesisedSelectorList() {
    expect(CssElementTypes.CSS_LPAREN, CssBundle.message("parsing.error.opening.parenthesis.expected"));
    parseSelectorList(getCurrentIndent(), false, false);
    expect(CssElementTypes.CSS_RPAREN, CssBundle.message("parsing.error.closing.parenthesis.expected"));
  }

  /**
   * Consumes the rule's condition tokens without building nodes for them, then parses the indented
   * block.
   */
  protected boolean parseDocument() {
    if (!currentTokenIn(CssElementTypes.CSS_DOCUMENT_SYM)) return false;

    int indent = getCurrentIndent();
    PsiBuilder.Marker marker = mark();
    advance();
    if (isNewLine()) {
      errorUntilEol(CssBundle.message("parsing.error.function.expected"));
    }
    IElementType lastToken = null;
    // Lines are consumed while their indent is not deeper than the rule's, or when a new line
    // follows a trailing comma, so "url(a)," lets the deeper line "url(b)" still count as
    // condition.
    while (!eof() &&
           (getCurrentIndent() <= indent || getTokenType() != null && isNewLine() && lastToken == CssElementTypes.CSS_COMMA)) {
      if (isNewLine()) {
        IElementType type = getTokenType();
        // Only non-whitespace tokens update lastToken, so whitespace after a comma does not hide
        // it.
        lastToken = getWhitespaceTokenSet().contains(type) ? lastToken : type;
        advance();
      }
      while (!isNewLine() && !eof()) {
        IElementType type = getTokenType();
        lastToken = getWhitespaceTokenSet().contains(type) ? lastToken : type;
        advance();
      }
    }

    parseDeclarationBlock(indent);
    marker.done(CssElementTypes.CSS_DOCUMENT_RULE);
    return true;
  }

  /**
   * Parses expression(...) by collecting the raw tokens up to the matching ')' in
   * CSS_EXPRESSION_PARAMETER rather than parsing them as terms.
   */
  protected boolean parseCssExpression() {
    if (getTokenType() != CssElementTypes.CSS_EXPRESSION) return false;

    PsiBuilder.Marker expression = mark();
    advance();
    expect(CssElementTypes.CSS_LPAREN, CssBundle.message("parsing.error.opening.parenthesis.expected"));

    PsiBuilder.Marker expressionParameter = mark();
    parseExpressionTokenList();
    expressionParameter.done(CssElementTypes.CSS_EXPRESSION_PARAMETER);

    parseRightParenthesis();
    expression.done(CssElementTypes.CSS_EXPRESSION);
    return true;
  }

  /**
   * Tracks parenthesis depth so nested calls stay inside: in "a(b) )" depth goes to 1 and back to
   * 0, and the final ')' is left for parseRightParenthesis.
   */
  private void parseExpressionTokenList() {
    int openedParentheses = 0;
    while (getTokenType() != null) {
      // The content ends at a line break, reporting a missing ')' when parentheses opened here are
      // still open.
      if (isNewLine()) {
        if (openedParentheses > 0) {
          error(CssBundle.message("parsing.error.closing.parenthesis.expected"));
        }
        return;
      }

      IElementType type = getTokenType();
      if (CssParser2.isCssExpressionType(type)) {
        advance();
      }
      else if (parseIdentOrInterpolation()) {
        parseInterpolationAfterIdent();
      }
      else {
        type = getTokenType();
        if (type == CssElementTypes.CSS_LPAREN) {
          openedParentheses++;
          advance();
        }
        else if (type == CssElementTypes.CSS_RPAREN) {
          if (openedParentheses == 0) {
            return;
          }
          else if (openedParentheses > 0) {
            openedParentheses--;
            advance();
          }
        }
        else advance();
      }
    }
  }

  /**
   * Parses the keyword and a string; every further token on the line gets its own error and is
   * consumed.
   */
  protected boolean parseCharset() {
    if (getTokenType() != CssElementTypes.CSS_CHARSET_SYM) {
      return false;
    }
    PsiBuilder.Marker charset = mark();
    advance();
    parseString(true);
    while (!eof() && !isNewLine()) {
      error(CssBundle.message("parsing.error.end.of.line.expected"));
      advance();
    }
    done(charset, CssElementTypes.CSS_CHARSET);
    return true;
  }

  /**
   * Parses "supports(...)" inside an import; the clause word and the parenthesis after it must
   * both be present, else nothing is consumed.
   */
  protected boolean parseImportSupportsCondition() {
    if (!(CssParser2.isSupportsClause(getTokenType(), getTokenText()) && rawLookup(1) == CssElementTypes.CSS_LPAREN)) {
      return false;
    }

    PsiBuilder.Marker supports = mark();
    advance();
    advance();
    // The content may be a full supports condition or a single declaration such as "display:
    // grid".
    if (isNewLine() || (!parseSupportsCondition() && !parseDeclaration())) {
      errorUntilEol(CssBundle.message("parsing.error.supports.condition.or.declaration.expected"));
    }
    else if (!isNewLine() && currentTokenIn(CssElementTypes.CSS_RPAREN)) {
      advance();
    }
    else {
      error(CssBundle.message("parsing.error.closing.parenthesis.expected"));
    }
    done(supports, CssElementTypes.CSS_SUPPORTS);
    return true;
  }

  /**
   * Parses the keyword and a top-level condition; a missing condition turns the rest of the line
   * into an error before the block is still parsed.
   */
  protected boolean parseSupports() {
    if (getTokenType() != CssElementTypes.CSS_SUPPORTS_SYM) {
      return false;
    }

    int indent = getCurrentIndent();
    PsiBuilder.Marker supports = mark();
    advance();
    if (!parseSupportsTopLevelCondition()) {
      errorUntilEol(CssBundle.message("parsing.error.supports.condition.expected"));
    }
    parseDeclarationBlock(indent);
    done(supports, CssElementTypes.CSS_SUPPORTS);
    return true;
  }

  /**
   * Requires a palette name identifier and then the end of the line, before the indented block.
   */
  protected boolean parseFontPaletteValues() {
    if (getTokenType() != CssElementTypes.CSS_FONT_PALETTE_VALUES_SYM) {
      return false;
    }

    int indent = getCurrentIndent();
    PsiBuilder.Marker marker = mark();
    advance();
    if (!parseIdent()) {
      error(CssBundle.message("parsing.error.identifier.expected"));
    }

    if (!isNewLine()) {
      errorUntilEol(CoreBundle.message("parsing.error.end.of.line.expected"));
    }

    parseDeclarationBlock(indent);
    marker.done(CssElementTypes.CSS_FONT_PALETTE_VALUES);
    return true;
  }

  /**
   * Hook for dialects that accept more at the top level; the base version is the plain condition
   * parser.
   */
  protected boolean parseSupportsTopLevelCondition() {
    return parseSupportsCondition();
  }

  /// Parse supports condition (list) not wrapped in parentheses
  private boolean parseSupportsCondition() {
    // The outer marker is used only for a full rollback, so a failed condition consumes nothing.
    PsiBuilder.Marker conditionList = mark(true);
    PsiBuilder.Marker condition = mark();

    // "not (...)" becomes a single CSS_SUPPORTS_CONDITION.
    if (parseSupportsNegation()) {
      done(condition, CssElementTypes.CSS_SUPPORTS_CONDITION);
      drop(conditionList);
      return true;
    }

    if (parseSupportsConditionsInParens()) {
      // A lone "(...)" with no identifier or keyword after it is a single condition; otherwise the
      // conditions form a list.
      if (!currentTokenIn(getPossibleIdentifiers()) &&
          !currentTokenIn(getTokenTypeProvider().getAndKeyword(), getTokenTypeProvider().getOrKeyword())) {
        done(condition, CssElementTypes.CSS_SUPPORTS_CONDITION);
        drop(conditionList);
      }
      else {
        IElementType listType;
        // The first joiner picks the list type: "and" gives an AND list, "or" an OR list, and any
        // other identifier, as in "(a) xor (b)", an UNKNOWN list.
        if (currentTokenIn(getTokenTypeProvider().getAndKeyword())) {
          listType = CssElementTypes.CSS_SUPPORTS_CONDITION_AND_LIST;
          parseSupportsMultiConditions(getTokenTypeProvider().getAndKeyword(), CssBundle.message("parsing.error.and.expected"));
        } else if (currentTokenIn(getTokenTypeProvider().getOrKeyword())) {
          listType = CssElementTypes.CSS_SUPPORTS_CONDITION_OR_LIST;
          parseSupportsMultiConditions(getTokenTypeProvider().getOrKeyword(), CssBundle.message("parsing.error.or.expected"));
        } else {
          listType = CssElementTypes.CSS_SUPPORTS_CONDITION_UNKNOWN_LIST;
          parseSupportsMultiConditions(null, CssBundle.message("parsing.error.and.or.or.expected"));
        }
        drop(condition);
        done(conditionList, listType);
      }
      return true;
    }

    rollbackTo(conditionList);
    return false;
  }

  /**
   * Reads joiner and condition pairs; a joiner that is not the expected keyword is consumed inside
   * an error, so "(a) and (b) or (c)" marks the "or".
   */
  private void parseSupportsMultiConditions(@Nullable IElementType expectedElementType, @NotNull @NlsContexts.ParsingError String errorMessage) {
    // An identifier counts as a joiner only on the same line, while the and and or keywords are
    // checked without that line test.
    while ((currentTokenIn(getTokenTypeProvider().getIdentifier()) && !isNewLine())  ||
           currentTokenIn(getTokenTypeProvider().getOrKeyword(), getTokenTypeProvider().getAndKeyword())) {

      if (!currentTokenIn(expectedElementType)) {
        PsiBuilder.Marker error = mark();
        advance();
        error.error(errorMessage);
      }
      else {
        advance();
      }

      // A joiner with no parenthesised condition after it turns the rest of the line into an error
      // and ends the list.
      if (!parseSupportsConditionsInParens()) {
        errorUntilEol(CssBundle.message("parsing.error.supports.condition.expected"));
        break;
      }
    }
  }

  /**
   * Returns true once "not" is consumed, even when the condition after it failed and was reported.
   */
  private boolean parseSupportsNegation() {
    if (currentTokenIn(getTokenTypeProvider().getNotKeyword())) {
      advance();
      if (!parseSupportsConditionsInParens()) {
        errorUntilEol(CssBundle.message("parsing.error.supports.condition.expected"));
      }
      return true;
    }

    return false;
  }

  /**
   * Tries a function form such as "selector(...)" first, then the general-enclosed form, then a
   * plain parenthesised condition or declaration.
   */
  private boolean parseSupportsConditionsInParens() {
    if (parseSupportsFunction()) return true;

    if (parseSupportsGeneralEnclosed()) return true;

    else if (getTokenType() == CssElementTypes.CSS_LPAREN) {
      advance();
      // Conditions nest through parseSupportsCondition, so "((a) or (b))" is read recursively.
      if (!parseSupportsCondition() && !parseDeclaration()) {
        errorUntil(TokenSet.create(CssElementTypes.CSS_RPAREN), CssBundle.message("parsing.error.supports.condition.expected"));
      }

      parseRightParenthesis();
      return true;
    }
    return false;
  }

  /**
   * Consumes the function token and the token after it, taken as the opening parenthesis, then
   * handles the content by function name.
   */
  protected boolean parseSupportsFunction() {
    if (getTokenType() != CssElementTypes.CSS_FUNCTION_TOKEN) {
      return false;
    }

    String functionName = getTokenText();

    PsiBuilder.Marker function = mark();
    advance();
    advance();

    // Only "selector(" with content gets a parsed selector list; the content of any other function
    // is skipped up to ')'.
    if ("selector".equals(functionName) && getTokenType() != CssElementTypes.CSS_RPAREN) {
      parseSelectorList(getCurrentIndent(), false, false);

      if (getTokenType() != CssElementTypes.CSS_RPAREN) {
        error(CssBundle.message("parsing.error.closing.parenthesis.expected"));
        advanceUntil(TokenSet.create(CssElementTypes.CSS_RPAREN));
      }
    } else {
      advanceUntil(TokenSet.create(CssElementTypes.CSS_RPAREN));
    }

    expect(CssElementTypes.CSS_RPAREN, CssBundle.message("parsing.error.closing.parenthesis.expected"));
    function.done(CssElementTypes.CSS_FUNCTION);
    return true;
  }

  /**
   * Accepts an opener whose next token is the identifier "any" or "unused", in any case, as in
   * "(unused)"; anything else is rolled back so the next form can try.
   */
  private boolean parseSupportsGeneralEnclosed() {
    IElementType initialToken = getTokenType();
    if (initialToken == CssElementTypes.CSS_FUNCTION_TOKEN || initialToken == CssElementTypes.CSS_LPAREN) {
      PsiBuilder.Marker markerToRollback = mark(true);

      advance();

      String tokenText = getTokenText();
      if (currentTokenIn(getTokenTypeProvider().getIdentifier())
          && ("any".equalsIgnoreCase(tokenText) || "unused".equalsIgnoreCase(tokenText))) {
        advance();
      }
      else {
        rollbackTo(markerToRollback);
        return false;
      }
      parseRightParenthesis();
      drop(markerToRollback);
      return true;
    }

    return false;
  }

  /**
   * Looks at the raw previous token, so it is true whenever the token just before the current one
   * is whitespace; many methods use it to test whether tokens are glued together.
   */
  public boolean hasWhitespaceBefore() {
    return getWhitespaceTokenSet().contains(rawLookup(-1));
  }

  protected abstract boolean parseDeclaration();

  protected abstract boolean parseParameter();

  protected abstract boolean parseArgument();

  protected abstract boolean parseSelectorSuffix();

  /**
   * Receives the indent of the owning rule's first line and parses the deeper lines that follow as
   * that rule's body.
   */
  protected abstract void parseDeclarationBlock(int indent);

  /**
   * The base set holds only CSS_IDENT; widening it also widens what parseIdent, media query
   * joiners and the attribute flag accept.
   */
  protected TokenSet getPossibleIdentifiers() {
    return TokenSet.create(CssElementTypes.CSS_IDENT);
  }

  public abstract boolean parseInterpolation();

  public abstract boolean parseInterpolationAfterIdent();

  protected abstract IElementType getInterpolationPrefixToken();

  protected abstract IElementType getInterpolationSuffixToken();

  /**
   * Shared by the binders and by the glue checks, so it must include the end-of-line token type
   * the binders compare against.
   */
  protected abstract TokenSet getWhitespaceTokenSet();

  protected abstract IElementType getMultiplyToken();

  protected abstract List<IElementType> getSelectorPrefixTokenTypes();

  protected abstract boolean parseExpression();

  protected abstract TokenSet getComments();

  /**
   * When true, parseSelectorList does not require an end of line after the selectors.
   */
  protected abstract boolean ruleCouldContainBraces();

  /**
   * Supplies the and, or, not and only keywords and the identifier type used by media query and
   * supports parsing.
   */
  protected abstract PreprocessorTokenTypeProvider getTokenTypeProvider();
}
