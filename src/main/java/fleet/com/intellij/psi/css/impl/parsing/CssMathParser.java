/*
 * Parses arithmetic expressions by adapting a CssParser to OperationParserHelper's
 * binary-operation parsing. It has two priority levels, `*` and `/` then `+` and `-`, and both
 * build CSS_BINARY_OPERATION nodes; prefix `+` and `-` build CSS_UNARY_OPERATION. parse starts the
 * helper at the last level, and the helper calls back into parseSimpleExpression for each operand.
 * That method checks whitespace around signs, recurses into parse for parentheses, and otherwise
 * parses a number, identifier or function term. Every token move and marker goes through the
 * wrapped parser, so the builder position is the only shared state.
 */
package fleet.com.intellij.psi.css.impl.parsing;

import fleet.com.intellij.indentation.OperationParserHelper;
import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.psi.css.CssBundle;
import fleet.com.intellij.psi.css.impl.CssElementTypes;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static fleet.com.intellij.psi.css.impl.CssElementTypes.*;

public class CssMathParser implements OperationParserHelper.BinaryOperationParser {

  public static final TokenSet OPERATORS = TokenSet.create(CSS_ASTERISK, CSS_SLASH, CSS_MINUS, CSS_PLUS);
  /**
   * Index 0 holds `*` and `/`, and index 1 holds `+` and `-`; parse passes the last index to the
   * helper.
   */
  private static final TokenSet[] OPERATOR_PRIORITIES = new TokenSet[] {
    TokenSet.create(CSS_ASTERISK, CSS_SLASH),
    TokenSet.create(CSS_PLUS, CSS_MINUS)
  };
  /**
   * Tokens where a term ends; error recovery skips only up to the next operator, `;`, `)`, `}` or
   * `,`.
   */
  private static final TokenSet STOP_ELEMENTS = TokenSet.create(CSS_ASTERISK,
                                                                CSS_SLASH,
                                                                CSS_MINUS,
                                                                CSS_PLUS,
                                                                CSS_SEMICOLON,
                                                                CSS_RPAREN,
                                                                CSS_RBRACE,
                                                                CSS_COMMA);
  private static final TokenSet PREFIX_OPERATORS = TokenSet.create(CSS_MINUS, CSS_PLUS);

  @NotNull
  private final CssParser myParser;
  private final IElementType @NotNull [] myOperationElementTypes;


  public CssMathParser(@NotNull CssParser parser) {
    myParser = parser;
    // One operation type per priority level, all CSS_BINARY_OPERATION; the array length must match
    // OPERATOR_PRIORITIES.
    myOperationElementTypes = new IElementType[OPERATOR_PRIORITIES.length];
    for (int i = 0; i < OPERATOR_PRIORITIES.length; i++) {
      myOperationElementTypes[i] = CSS_BINARY_OPERATION;
    }
  }

  public boolean parse() {
    return OperationParserHelper.callParsingBinaryOperation(this, OPERATOR_PRIORITIES.length - 1);
  }

  @Override
  public boolean parseSimpleExpression() {
    // The previous non-whitespace token; if it is a sign, the whitespace rules below apply to the
    // operand that follows it.
    IElementType prevOperation = lookBehind(1);
    if (PREFIX_OPERATORS.contains(prevOperation)) {
      IElementType lookBehind2 = lookBehind(2);
      // Two signs in a row where the second touches the first, e.g. `1 +-2`: at `2`, lookBehind(2)
      // is `+` and the raw token before `-` is `+` rather than whitespace, so an error is
      // reported; `1 + -2` passes.
      if (PREFIX_OPERATORS.contains(lookBehind2) && !getWhitespaceTokenSet().contains(lookBehindAndGetTokenBefore(1))) {
        mark().error(CssBundle.message("parsing.error.whitespace.expected"));
      }
      else if (!myParser.hasWhitespaceBefore()) {
        // The sign touches the operand, e.g. `-2`. After `(`, `,` or an operator it is a unary
        // sign and passes, as in `(-2)` or `1 * -2`, but `1 -2` reports that whitespace is
        // expected.
        if (lookBehind2 != CSS_LPAREN &&
            lookBehind2 != CSS_COMMA &&
            !OPERATORS.contains(lookBehind2)) {
          mark().error(CssBundle.message("parsing.error.whitespace.expected"));
        }
      }
      else if (OPERATORS.contains(lookBehind2) || lookBehind2 == CSS_LPAREN) {
        mark().error(CssBundle.message("parsing.error.unexpected.whitespace"));
      }
    }

    // A parenthesized group restarts at the lowest priority level; a missing `)` adds an empty
    // error but the inner result is still returned.
    if (getTokenType() == CSS_LPAREN) {
      advance();
      boolean result = parse();
      if (getTokenType() == CSS_RPAREN) {
        advance();
      }
      else {
        mark().error(CssBundle.message("parsing.error.closing.parenthesis.expected"));
      }
      return result;
    }
    else {
      PsiBuilder.Marker term = mark();
      if (parseTerm(prevOperation)) {
        term.done(CssElementTypes.CSS_TERM);
        afterParsedTerm();
        return true;
      }
      else {
        // On failure, tokens up to the next stop token are folded into the term marker, so the
        // whole skipped span becomes one "term expected" error.
        if (!STOP_ELEMENTS.contains(getTokenType())) {
          myParser.advanceUntil(STOP_ELEMENTS.getTypes());
        }
        term.error(CssBundle.message("parsing.error.term.expected"));
        return false;
      }
    }
  }

  /**
   * Anything left before a stop token after a term, e.g. the `3` in `2 3`, becomes an "unexpected
   * term" error covering the tokens up to the next stop token.
   */
  protected void afterParsedTerm() {
    if (!STOP_ELEMENTS.contains(getTokenType())) {
      PsiBuilder.Marker error = mark();
      myParser.advanceUntil(STOP_ELEMENTS.getTypes());
      error.error(CssBundle.message("parsing.error.unexpected.term"));
    }
  }

  protected boolean parseTerm(@Nullable IElementType prevOperation) {
    if (getTokenType() == CSS_NUMBER) {
      PsiBuilder.Marker numberTerm = mark();
      advance();

      // A unit identifier or `%` that directly touches the number joins CSS_NUMBER_TERM. After `/`
      // that suffix is an error, so in `10px / 2em` the `em` is marked because a divisor must be a
      // plain number.
      if (!myParser.hasWhitespaceBefore()) {
        IElementType type = getTokenType();
        boolean markAsError = prevOperation == CSS_SLASH;
        PsiBuilder.Marker possibleError = mark();
        // A `-` directly after the number is never taken as a unit, so it stays for the operator
        // parser.
        if (myParser.isIdent() && type != CSS_MINUS) {
          myParser.addIdentOrError();
        }
        else if (getTokenType() == CSS_PERCENT) {
          advance();
        }
        else {
          // Nothing was attached, so a preceding `/` is not an error and the empty marker is
          // dropped.
          markAsError = false;
        }
        if (markAsError) {
          possibleError.error(CssBundle.message("parsing.error.divider.should.be.a.number"));
        }
        else {
          possibleError.drop();
        }
      }
      numberTerm.done(CssElementTypes.CSS_NUMBER_TERM);
    }
    else if (getTokenType() == CSS_IDENT && lookAhead(1) != CSS_PERIOD) {
      advance();
    }
    else {
      if (!myParser.parseFunction(true)) return false;
    }
    return true;
  }

  @Nullable
  private IElementType lookBehind(int steps) {
    int rawSteps = 0;
    IElementType type = null;
    for (int i = 0; i < steps; i++) {
      rawSteps--;
      type = myParser.rawLookup(rawSteps);
      while (getWhitespaceTokenSet().contains(type)) {
        rawSteps--;
        type = myParser.rawLookup(rawSteps);
      }
    }
    return type;
  }

  @Nullable
  private IElementType lookBehindAndGetTokenBefore(int steps) {
    int rawSteps = 0;
    for (int i = 0; i < steps; i++) {
      rawSteps--;
      IElementType type = myParser.rawLookup(rawSteps);
      while (getWhitespaceTokenSet().contains(type)) {
        rawSteps--;
        type = myParser.rawLookup(rawSteps);
      }
    }
    return myParser.rawLookup(rawSteps - 1);
  }

  @Override
  public IElementType getTokenType() {
    return myParser.getTokenType();
  }

  @Override
  public boolean isNewLine() {
    // Returning false means line breaks never end an operation.
    return false;
  }

  @Override
  public void advance() {
    // Every token the helper consumes is added to the tree by the wrapped parser.
    myParser.addSingleToken();
  }

  @Override
  public IElementType rawLookup(int step) {
    return myParser.rawLookup(step);
  }

  @Override
  public IElementType lookAhead(int step) {
    return myParser.lookAhead(step);
  }

  @Override
  public PsiBuilder.Marker mark() {
    return myParser.createCompositeElement();
  }

  @Override
  public void done(PsiBuilder.Marker marker, IElementType elementType) {
    marker.done(elementType);
  }

  @Override
  public TokenSet getWhitespaceTokenSet() {
    return CssElementTypes.WHITESPACES;
  }

  @Override
  public TokenSet getPrefixOperators() {
    return PREFIX_OPERATORS;
  }

  @Override
  public TokenSet getPostfixOperators() {
    // There are no postfix operators, so getPostfixExpressionElementType returns null.
    return TokenSet.EMPTY;
  }

  @Override
  public TokenSet @NotNull [] getOperatorsByPriority() {
    return OPERATOR_PRIORITIES;
  }

  @Override
  @Nullable
  public IElementType getPostfixExpressionElementType() {
    return null;
  }

  @Override
  @Nullable
  public IElementType getPrefixExpressionElementType() {
    return CSS_UNARY_OPERATION;
  }

  @Override
  public IElementType @NotNull [] getOperationElementTypes() {
    return myOperationElementTypes;
  }
}
