// Stand-in for the host platform's JavaScript FunctionParser: functions, methods, arrows, parameters and decorators.
package fleet.com.intellij.lang.javascript.parsing;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.javascript.JSStubElementTypes;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

import static fleet.com.intellij.lang.javascript.JSTokenTypes.*;

/**
 * Parses JavaScript functions, methods, arrow functions and their parameters by opening a builder
 * marker, consuming tokens and closing it with an element type chosen from the Context.
 * Declarations and expressions first build an attribute list. parseFunctionNoMarker then saves the
 * builder's generator flag, sets it for the parameters and body, and restores it before closing.
 * parseParameterList puts the parameter type under the destructuring key for its duration, so that
 * destructured names become parameters. Arrow parsing rolls back and answers false when no
 * same-line `=>` follows. Here decorators are never parsed, since hasSupportDecorators answers
 * false.
 */
public class FunctionParser<T extends JavaScriptParser> extends JavaScriptParserBase<T> {
  /** Where a function sits: a declaration, an expression (arrows too), an object-literal method or a class method. */
  public enum Context { SOURCE_ELEMENT, EXPRESSION, PROPERTY, METHOD }

  /** What may follow a parameter's name; a modifier before one of these is the name itself. */
  protected static final TokenSet PARAMETER_NAME_FOLLOWERS = TokenSet.create(
    COMMA, RPAR, EQ, COLON, QUEST);

  public FunctionParser(T parser) {
    super(parser);
  }

  public IElementType getFunctionElementType(Context context) {
    return switch (context) {
      case SOURCE_ELEMENT, METHOD -> JSStubElementTypes.FUNCTION_DECLARATION;
      case EXPRESSION -> JSStubElementTypes.FUNCTION_EXPRESSION;
      case PROPERTY -> JSStubElementTypes.FUNCTION_PROPERTY;
    };
  }

  public IElementType getParameterElementType() {
    return JSStubElementTypes.FORMAL_PARAMETER;
  }

  public IElementType getParameterListElementType() {
    return JSStubElementTypes.PARAMETER_LIST;
  }

  public IElementType getAttributeListElementType() {
    return JSStubElementTypes.ATTRIBUTE_LIST;
  }

  public boolean hasSupportDecorators() {
    return false;
  }

  public boolean isFunctionDeclarationStart() {
    return builder.getTokenType() == FUNCTION_KEYWORD;
  }

  public boolean allowLastCommaInParameterAndArgumentList() {
    return false;
  }

  public boolean parseAttributesList() {
    PsiBuilder.Marker attributes = builder.mark();
    tryParseES7Decorators();
    attributes.done(getAttributeListElementType());
    return true;
  }

  /** `@expression` decorators; true if any was consumed. */
  public boolean tryParseES7Decorators() {
    if (!hasSupportDecorators() || builder.getTokenType() != AT) return false;
    while (builder.getTokenType() == AT) {
      builder.advanceLexer();
      myJavaScriptParser.getExpressionParser().parseMemberExpression(true);
    }
    return true;
  }

  public void parseFunctionExpression() {
    PsiBuilder.Marker function = builder.mark();
    parseAttributesList();
    parseFunctionNoMarker(Context.EXPRESSION, function);
  }

  public void parseFunctionDeclaration() {
    PsiBuilder.Marker function = builder.mark();
    parseAttributesList();
    parseFunctionNoMarker(Context.SOURCE_ELEMENT, function);
  }

  /** After the attribute list: [`function`] [`*`] [name] [type parameters] parameters [return type] body. Closes the marker. */
  public boolean parseFunctionNoMarker(Context context, PsiBuilder.Marker functionMarker) {
    if (builder.getTokenType() == FUNCTION_KEYWORD) builder.advanceLexer();
    boolean generator = builder.getTokenType() == MULT;
    if (generator) builder.advanceLexer();
    if (context == Context.PROPERTY || context == Context.METHOD) {
      myJavaScriptParser.getExpressionParser().parsePropertyName();
      if (builder.getTokenType() == QUEST) builder.advanceLexer();
    }
    else if (isIdentifierToken(builder.getTokenType())) {
      advanceIdentifier();
    }
    JSPsiTypeParser<?> typeParser = myJavaScriptParser.getTypeParser();
    typeParser.tryParseTypeParameterList();
    boolean wasGenerator = JSParsingContextUtil.isGeneratorContext(builder);
    JSParsingContextUtil.setIsGenerator(generator, builder);
    parseParameterList();
    typeParser.tryParseTypeAnnotation();
    if (builder.getTokenType() == LBRACE) {
      myJavaScriptParser.getStatementParser().parseBlock();
    }
    else if (!allowsFunctionWithoutBody()) {
      expected("lbrace");
    }
    else {
      consumeSemicolon();
    }
    JSParsingContextUtil.setIsGenerator(wasGenerator, builder);
    functionMarker.done(getFunctionElementType(context));
    return true;
  }

  /** TypeScript overloads and abstract or ambient functions have no body. */
  protected boolean allowsFunctionWithoutBody() {
    return false;
  }

  public void parseParameterList() {
    PsiBuilder.Marker list = builder.mark();
    if (checkMatches(LPAR, "lparen")) {
      IElementType outer = builder.getUserData(ExpressionParser.DESTRUCTURING_VAR_TYPE);
      builder.putUserData(ExpressionParser.DESTRUCTURING_VAR_TYPE, getParameterElementType());
      while (builder.getTokenType() != RPAR && !builder.eof()) {
        if (!parseParameter() || builder.getTokenType() != COMMA) break;
        builder.advanceLexer();
      }
      builder.putUserData(ExpressionParser.DESTRUCTURING_VAR_TYPE, outer);
      checkMatches(RPAR, "rparen");
    }
    list.done(getParameterListElementType());
  }

  /** Modifiers in front of a parameter: decorators here, TypeScript parameter properties in the subclass. */
  protected void parseParameterModifiers() {
    tryParseES7Decorators();
  }

  protected boolean parseParameter() {
    PsiBuilder.Marker parameter = builder.mark();
    parseParameterModifiers();
    if (builder.getTokenType() == DOT_DOT_DOT) builder.advanceLexer();
    IElementType type = builder.getTokenType();
    boolean pattern = type == LBRACE || type == LBRACKET;
    if (pattern) {
      // The names inside the pattern are the parameters; the pattern gets no parameter node of its own.
      myJavaScriptParser.getExpressionParser().parseDestructuringElement();
    }
    else if ((isIdentifierToken(type) || type == THIS_KEYWORD) && PARAMETER_NAME_FOLLOWERS.contains(builder.lookAhead(1))) {
      // Checked first: a remapped word stays remapped when an arrow attempt is rolled back.
      advanceIdentifier();
    }
    else {
      parameter.drop();
      expected("formal.parameter.name");
      return false;
    }
    if (builder.getTokenType() == QUEST) builder.advanceLexer();
    myJavaScriptParser.getTypeParser().tryParseTypeAnnotation();
    if (builder.getTokenType() == EQ) {
      builder.advanceLexer();
      if (!myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true)) {
        expected("expression");
      }
    }
    if (pattern) parameter.drop();
    else parameter.done(getParameterElementType());
    return true;
  }

  public boolean parseArrowFunction() {
    return parseArrowFunctionWithoutModifiers(builder.mark());
  }

  protected boolean isValidFirstParameterStart(IElementType tokenType) {
    return isIdentifierToken(tokenType);
  }

  /** Parameters (`x` or `(...)`), `=>` and a block or expression body; rolls the marker back and answers false when no `=>` follows. */
  public boolean parseArrowFunctionWithoutModifiers(PsiBuilder.Marker arrowFunction) {
    IElementType type = builder.getTokenType();
    if (type == LPAR || type == LT) {
      myJavaScriptParser.getTypeParser().tryParseTypeParameterList();
      if (builder.getTokenType() != LPAR) {
        arrowFunction.rollbackTo();
        return false;
      }
      parseParameterList();
      myJavaScriptParser.getTypeParser().tryParseTypeAnnotation();
    }
    else if (isValidFirstParameterStart(type) && builder.lookAhead(1) == EQGT) {
      PsiBuilder.Marker list = builder.mark();
      PsiBuilder.Marker parameter = builder.mark();
      advanceIdentifier();
      parameter.done(getParameterElementType());
      list.done(getParameterListElementType());
    }
    if (builder.getTokenType() != EQGT || hasLineTerminatorBefore()) {
      arrowFunction.rollbackTo();
      return false;
    }
    builder.advanceLexer();
    if (builder.getTokenType() == LBRACE) {
      myJavaScriptParser.getStatementParser().parseBlock();
    }
    else if (!myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true)) {
      expected("expression");
    }
    arrowFunction.done(getFunctionElementType(Context.EXPRESSION));
    return true;
  }
}
