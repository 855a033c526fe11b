/*
 * Extends the JavaScript expression parser with later syntax: spread arguments and array elements,
 * destructuring rest elements, decorators and generator methods in object literals, await and
 * throw as unary expressions, async function and do expressions, new.target, the safe-access
 * operator and arrow functions. Each override peeks at the current token of the shared PsiBuilder,
 * builds its new form with a marker, and otherwise defers to the superclass. A static helper
 * merges separate '>' tokens into '>=', '>>' or '>>>' and reports the operator's priority. Async
 * context is read from builder user data kept by JSParsingContextUtil.
 */
package fleet.com.intellij.lang.ecmascript6.parsing;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.ecmascript6.ES6ElementTypes;
import fleet.com.intellij.lang.javascript.JSElementTypes;
import fleet.com.intellij.lang.javascript.JSStubElementTypes;
import fleet.com.intellij.lang.javascript.JSTokenTypes;
import fleet.com.intellij.lang.javascript.JavaScriptBundle;
import fleet.com.intellij.lang.javascript.parsing.ExpressionParser;
import fleet.com.intellij.lang.javascript.parsing.JSParsingContextUtil;
import fleet.com.intellij.lang.javascript.parsing.JavaScriptParser;
import fleet.com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ExpressionParser<T extends JavaScriptParser<?, ?, ?, ?>> extends ExpressionParser<T> {
  public ES6ExpressionParser(T parser) {
    super(parser);
  }

  /**
   * rawLookup does not skip whitespace or comments, so only directly adjacent tokens merge. With
   * doCollapse false nothing is consumed and only the priority is reported: 6 for '>=', 7 for a
   * shift, -1 otherwise. Example: '>' '>' '>' with doCollapse true advances three tokens and
   * collapses them into one GTGTGT token, returning 7.
   */
  public static int collapseGtAndGetPriority(final boolean doCollapse, @NotNull PsiBuilder builder) {
    IElementType tokenType = builder.getTokenType();
    if (tokenType == JSTokenTypes.GT && builder.rawLookup(1) == JSTokenTypes.EQ) { // collapse '>' '=' to '>='
      if (doCollapse) {
        // The marker spans the tokens being merged, so collapse replaces them with a single token
        // of the new type.
        PsiBuilder.Marker greaterOrEqualExpression = builder.mark();
        builder.advanceLexer();
        builder.advanceLexer();
        greaterOrEqualExpression.collapse(JSTokenTypes.GE);
      }
      return 6;
    }
    else if (tokenType == JSTokenTypes.GT && builder.rawLookup(1) == JSTokenTypes.GT) {
      // We have a '>' '>' sequence: collapse it to '>>' or '>>>' depending
      // on whether there is another following '>'.
      if (doCollapse) {
        PsiBuilder.Marker shiftMarker = builder.mark();
        builder.advanceLexer();
        builder.advanceLexer();
        // A third '>' turns the shift into the unsigned '>>>'; this check uses getTokenType, which
        // skips whitespace, unlike the rawLookup checks above.
        if (builder.getTokenType() == JSTokenTypes.GT) {
          builder.advanceLexer();
          shiftMarker.collapse(JSTokenTypes.GTGTGT);
        }
        else {
          shiftMarker.collapse(JSTokenTypes.GTGT);
        }
      }
      return 7; // >> or >>> operator
    }
    return -1;
  }

  @Override
  protected boolean parsePropertyNoMarker(PsiBuilder.Marker property) {
    // Decorators followed directly by '}' leave a property with no name: the error is reported and
    // the marker is still closed as an ES6 property, returning true.
    if (myJavaScriptParser.getFunctionParser().tryParseES7Decorators() && builder.getTokenType() == JSTokenTypes.RBRACE) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.property.name"));
      property.done(ES6ElementTypes.ES6_PROPERTY);
      return true;
    }
    else {
      return super.parsePropertyNoMarker(property);
    }
  }

  @Override
  protected boolean isPropertyStart(IElementType elementType) {
    // '*' can begin a generator method and '@' a decorator, so both may start a property.
    return super.isPropertyStart(elementType) || elementType == JSTokenTypes.MULT || elementType == JSTokenTypes.AT/*decorators*/;
  }

  @Override
  protected void parseDestructuringProperty() {
    if(tryParseDestructuringRestElement(JSStubElementTypes.DESTRUCTURING_PROPERTY)) {
      return;
    }
    super.parseDestructuringProperty();
  }

  /**
   * Wraps a '...' rest element in a marker of the given type; when the current token is not '...'
   * nothing is consumed and false is returned.
   */
  private boolean tryParseDestructuringRestElement(final IElementType type) {
    if (builder.getTokenType() == JSTokenTypes.DOT_DOT_DOT) {
      final PsiBuilder.Marker property = builder.mark();
      parseDestructuringRestElementNoMarker(false);
      property.done(type);
      return true;
    }
    return false;
  }

  /**
   * Precondition: the current token is '...'. The target is either an identifier, closed with the
   * element type stored under DESTRUCTURING_VAR_TYPE user data (which must already be set) and
   * followed by a type annotation when parseType is true, or a nested object or array pattern;
   * anything else reports an error after '...' is already consumed.
   */
  protected void parseDestructuringRestElementNoMarker(boolean parseType) {
    assert builder.getTokenType() == JSTokenTypes.DOT_DOT_DOT;
    builder.advanceLexer(); //skip ...

    final IElementType tokenType = builder.getTokenType();
    if (isIdentifierToken(tokenType)) {
      final PsiBuilder.Marker var = builder.mark();
      builder.advanceLexer(); //skip identifier
      IElementType varType = builder.getUserData(DESTRUCTURING_VAR_TYPE);
      assert null != varType;
      if (parseType) {
        myJavaScriptParser.getTypeParser().tryParseType();
      }
      var.done(varType);
    }
    else if (tokenType == JSTokenTypes.LBRACE || tokenType == JSTokenTypes.LBRACKET) {
      // The marker opens before the nested pattern and is closed with whatever element type the
      // nested parse returns.
      final PsiBuilder.Marker mark = builder.mark();
      mark.done(parseDestructuringElementNoMarker(false, false));
    }
    else {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.identifier"));
    }
  }

  @Override
  protected void parseDestructuringArrayElement() {
    if(tryParseDestructuringRestElement(JSStubElementTypes.DESTRUCTURING_ARRAY_REST)) return;
    super.parseDestructuringArrayElement();
  }

  @Override
  protected boolean parseArrayElement()  {
    boolean parseMoreElements = true;
    // A false result tells the caller not to parse further elements after the error.
    if (!parseSpreadExpression()) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
      parseMoreElements = false;
    }
    return parseMoreElements;
  }

  @Override
  @Nullable
  protected IElementType getSafeAccessOperator() {
    return JSTokenTypes.ELVIS;
  }

  @Override
  protected boolean isReferenceQualifierSeparator(final IElementType tokenType) {
    // The safe-access operator is accepted wherever the base parser accepts a qualifier separator.
    return super.isReferenceQualifierSeparator(tokenType) || tokenType == getSafeAccessOperator();
  }

  @Override
  protected boolean parseArgument() {
    if (builder.getTokenType() == JSTokenTypes.DOT_DOT_DOT) {
      return parseSpreadExpression();
    }
    return super.parseArgument();
  }

  /**
   * Parses '...' plus an assignment expression with 'in' allowed, wrapped as SPREAD_EXPRESSION, or
   * a plain assignment expression. If the operand after '...' fails, the marker is dropped, so the
   * consumed '...' stays in the tree unwrapped, and an error is reported.
   */
  private boolean parseSpreadExpression() {
    if (builder.getTokenType() == JSTokenTypes.DOT_DOT_DOT) {
      final PsiBuilder.Marker expressionMarker = builder.mark();
      builder.advanceLexer();
      if (!parseAssignmentExpression(true)) {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
        expressionMarker.drop();
        return false;
      }
      expressionMarker.done(JSElementTypes.SPREAD_EXPRESSION);
    }
    else if (!parseAssignmentExpression(true)) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
      return false;
    }
    return true;
  }

  // Handles 'await' (outside an async context only when followed on the same line by an identifier)
  // and 'throw' used as an expression.
  @Override
  protected boolean parseUnaryExpression() {
    IElementType type = builder.getTokenType();

    if (type == JSTokenTypes.AWAIT_KEYWORD) {
      // Because && binds tighter than ||, await is an operator in an async context, or elsewhere
      // when no line break follows it and the next token is an identifier name; otherwise it is
      // parsed through the postfix path as a plain name.
      if (JSParsingContextUtil.isAsyncContext(builder) || !hasLineTerminatorAfter(builder) && myJavaScriptParser.isIdentifierName(builder.lookAhead(1))) {
        final PsiBuilder.Marker expr = builder.mark();
        builder.advanceLexer(); //eat await keyword
        // An optional '*' after await is consumed into the same prefix expression.
        if (builder.getTokenType() == JSTokenTypes.MULT) {
          builder.advanceLexer();
        }
        // A missing operand still yields a PREFIX_EXPRESSION carrying an error, so this branch
        // always returns true.
        if (!parseUnaryExpression()) {
          builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
        }
        expr.done(JSElementTypes.PREFIX_EXPRESSION);
        return true;
      }
      else {
        return parsePostfixExpression();
      }
    }
    else if (type == JSTokenTypes.THROW_KEYWORD) {
      PsiBuilder.Marker mark = builder.mark();
      builder.advanceLexer();

      if (!parseUnaryExpression()) {
        // Rolling back restores the position before 'throw', so nothing is consumed when false is
        // returned.
        mark.rollbackTo();
        return false;
      }

      mark.done(JSElementTypes.THROW_EXPRESSION);
      return true;
    }

    return super.parseUnaryExpression();
  }

  @Override
  public boolean parsePrimaryExpression() {
    // 'async' directly followed by 'function' is handed whole to the function parser as a function
    // expression.
    if (builder.getTokenType() == JSTokenTypes.ASYNC_KEYWORD && builder.lookAhead(1) == JSTokenTypes.FUNCTION_KEYWORD) {
      myJavaScriptParser.getFunctionParser().parseFunctionExpression();
      return true;
    }
    if (builder.getTokenType() == JSTokenTypes.DO_KEYWORD) {
      // 'do' followed by a block forms a DO_EXPRESSION; the block itself is parsed by the
      // statement parser.
      PsiBuilder.Marker doMarker = builder.mark();
      builder.advanceLexer();
      myJavaScriptParser.getStatementParser().parseBlock();
      doMarker.done(ES6ElementTypes.DO_EXPRESSION);
      return true;
    }
    return super.parsePrimaryExpression();
  }

  @Override
  protected boolean parseNewExpression() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.NEW_KEYWORD);
    // 'new' followed by '.' is a meta property: the name after the dot is checked against "target"
    // and reported if different but still consumed, and a missing identifier is reported without
    // consuming anything.
    if (builder.lookAhead(1) == JSTokenTypes.DOT) {
      final PsiBuilder.Marker metaProperty = builder.mark();
      builder.advanceLexer(); //new
      builder.advanceLexer(); //dot
      if (builder.getTokenType() == JSTokenTypes.IDENTIFIER) {
        if (!"target".equals(builder.getTokenText())) {
          builder.error(JavaScriptBundle.message("javascript.parser.message.expected.target"));
        }
        builder.advanceLexer();
      }
      else {
        builder.error(JavaScriptBundle.message("javascript.parser.message.expected.identifier"));
      }
      metaProperty.done(ES6ElementTypes.META_PROPERTY);
      return false;
    }

   return super.parseNewExpression();
  }

  @Override
  public boolean parseAssignmentExpression(boolean allowIn) {
    // An arrow function is tried only when the current token is '(' or an identifier; if that
    // attempt returns false, the ordinary assignment-expression parse runs instead.
    if ((builder.getTokenType() != JSTokenTypes.LPAR && !isIdentifierToken(builder.getTokenType()) ||
        !myJavaScriptParser.getFunctionParser().parseArrowFunction()))
    {
      return super.parseAssignmentExpression(allowIn);
    }
    return true;
  }
}
