// Stand-in for the host platform's JavaScript ExpressionParser: ES2023 expressions, object literals and patterns.
package fleet.com.intellij.lang.javascript.parsing;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.ecmascript6.ES6ElementTypes;
import fleet.com.intellij.lang.ecmascript6.parsing.ES6ExpressionParser;
import fleet.com.intellij.lang.javascript.JSElementTypes;
import fleet.com.intellij.lang.javascript.JSKeywordSets;
import fleet.com.intellij.lang.javascript.JSStubElementTypes;
import fleet.com.intellij.openapi.util.Key;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;
import fleet.com.intellij.util.containers.Stack;

import org.jetbrains.annotations.Nullable;

import static fleet.com.intellij.lang.javascript.JSTokenTypes.*;

/**
 * Parses JavaScript expressions by precedence climbing over the shared PsiBuilder, in this order:
 * comma, assignment (or `yield` in a generator), conditional, binary (priorities from
 * getBinaryPriority and the ES6 helper that merges adjacent `>` tokens), unary, postfix, then
 * member chains over a primary expression. Most levels complete their marker only when their
 * operator appears, and a chain grows by completing the marker and calling precede. Subclasses
 * extend it through hooks that answer false or null here. Destructuring targets take their node
 * type from DESTRUCTURING_VAR_TYPE in the builder's user data, so it must be set first.
 */
public class ExpressionParser<T extends JavaScriptParser> extends JavaScriptParserBase<T> {
  /** The node type of a name bound by a destructuring pattern; set before any pattern is parsed. */
  public static final Key<IElementType> DESTRUCTURING_VAR_TYPE = Key.create("js.destructuring.var.type");

  private static final TokenSet PREFIX_OPERATORS = TokenSet.create(
    EXCL, TILDE, PLUS, MINUS, PLUSPLUS, MINUSMINUS,
    TYPEOF_KEYWORD, VOID_KEYWORD, DELETE_KEYWORD);
  private static final TokenSet LITERALS = TokenSet.create(
    NUMERIC_LITERAL, STRING_LITERAL, REGEXP_LITERAL, TRUE_KEYWORD,
    FALSE_KEYWORD, NULL_KEYWORD);

  public ExpressionParser(T parser) {
    super(parser);
  }

  public boolean parseExpression() {
    return parseExpression(true);
  }

  /** A comma expression. */
  public boolean parseExpression(boolean allowIn) {
    PsiBuilder.Marker expr = builder.mark();
    if (!parseAssignmentExpression(allowIn)) {
      expr.drop();
      return false;
    }
    if (builder.getTokenType() != COMMA) {
      expr.drop();
      return true;
    }
    while (builder.getTokenType() == COMMA) {
      builder.advanceLexer();
      if (!parseAssignmentExpression(allowIn)) {
        expected("expression");
        break;
      }
    }
    expr.done(JSElementTypes.COMMA_EXPRESSION);
    return true;
  }

  public boolean parseAssignmentExpression(boolean allowIn) {
    PsiBuilder.Marker expr = builder.mark();
    if (builder.getTokenType() == YIELD_KEYWORD && JSParsingContextUtil.isGeneratorContext(builder)) {
      builder.advanceLexer();
      if (builder.getTokenType() == MULT) builder.advanceLexer();
      if (!hasLineTerminatorBefore()) parseAssignmentExpression(allowIn);
      expr.done(JSElementTypes.YIELD_EXPRESSION);
      return true;
    }
    if (!parseConditionalExpression(allowIn)) {
      expr.drop();
      return false;
    }
    int gtAssign = gtAssignmentLength();
    if (gtAssign > 0 || ASSIGNMENT_OPERATIONS.contains(builder.getTokenType())) {
      PsiBuilder.Marker operator = builder.mark();
      for (int i = Math.max(1, gtAssign); i > 0; i--) builder.advanceLexer();
      if (gtAssign > 0) operator.collapse(gtAssign == 3 ? GTGTEQ : GTGTGTEQ);
      else operator.drop();
      if (!parseAssignmentExpression(allowIn)) expected("expression");
      expr.done(JSElementTypes.ASSIGNMENT_EXPRESSION);
    }
    else {
      expr.drop();
    }
    return true;
  }

  /** 3 for raw-adjacent `> > =`, 4 for `> > > =`, else 0 (the lexer emits every '>' alone). */
  private int gtAssignmentLength() {
    if (builder.getTokenType() != GT || builder.rawLookup(1) != GT) return 0;
    if (builder.rawLookup(2) == EQ) return 3;
    return builder.rawLookup(2) == GT && builder.rawLookup(3) == EQ ? 4 : 0;
  }

  public boolean parseConditionalExpression(boolean allowIn) {
    PsiBuilder.Marker expr = builder.mark();
    if (!parseBinaryExpression(0, allowIn)) {
      expr.drop();
      return false;
    }
    if (builder.getTokenType() == QUEST) {
      builder.advanceLexer();
      if (!parseAssignmentExpression(true)) expected("expression");
      checkMatches(COLON, "colon");
      if (!parseAssignmentExpression(allowIn)) expected("expression");
      expr.done(JSElementTypes.CONDITIONAL_EXPRESSION);
    }
    else {
      expr.drop();
    }
    return true;
  }

  /** Binary priorities: relational is 6 and shift 7, as collapseGtAndGetPriority answers. */
  protected int getBinaryPriority(IElementType type, boolean allowIn) {
    if (type == OROR || type == QUEST_QUEST) return 0;
    if (type == ANDAND) return 1;
    if (type == OR) return 2;
    if (type == XOR) return 3;
    if (type == AND) return 4;
    if (type == EQEQ || type == EQEQEQ || type == NE || type == NEQEQ) return 5;
    if (type == LT || type == GT || type == LE || type == INSTANCEOF_KEYWORD ||
        type == IN_KEYWORD && allowIn) return 6;
    if (type == LTLT) return 7;
    if (type == PLUS || type == MINUS) return 8;
    if (type == MULT || type == DIV || type == PERC) return 9;
    return type == MULTMULT ? 10 : -1;
  }

  protected boolean parseBinaryExpression(int minPriority, boolean allowIn) {
    PsiBuilder.Marker expr = builder.mark();
    if (!parseUnaryExpression()) {
      expr.drop();
      return false;
    }
    while (gtAssignmentLength() == 0) {
      IElementType type = builder.getTokenType();
      int gtPriority = ES6ExpressionParser.collapseGtAndGetPriority(false, builder);
      int priority = gtPriority >= 0 ? gtPriority : getBinaryPriority(type, allowIn);
      if (minPriority <= 6 && tryParseTypeOperator(expr)) {
        expr = expr.precede();
        continue;
      }
      if (priority < 0 || priority < minPriority) break;
      if (gtPriority >= 0) ES6ExpressionParser.collapseGtAndGetPriority(true, builder);
      else builder.advanceLexer();
      if (!parseBinaryExpression(type == MULTMULT ? priority : priority + 1, allowIn)) {
        expected("expression");
      }
      expr.done(JSElementTypes.BINARY_EXPRESSION);
      expr = expr.precede();
    }
    expr.drop();
    return true;
  }

  /** TypeScript `as` / `satisfies`: completes the marker and returns true. None in JavaScript. */
  protected boolean tryParseTypeOperator(PsiBuilder.Marker expr) {
    return false;
  }

  protected boolean parseUnaryExpression() {
    if (!PREFIX_OPERATORS.contains(builder.getTokenType())) return parsePostfixExpression();
    PsiBuilder.Marker expr = builder.mark();
    builder.advanceLexer();
    if (!parseUnaryExpression()) expected("expression");
    expr.done(JSElementTypes.PREFIX_EXPRESSION);
    return true;
  }

  protected boolean parsePostfixExpression() {
    PsiBuilder.Marker expr = builder.mark();
    if (!parseMemberExpression(true)) {
      expr.drop();
      return false;
    }
    IElementType type = builder.getTokenType();
    if ((type == PLUSPLUS || type == MINUSMINUS) && !hasLineTerminatorBefore()) {
      builder.advanceLexer();
      expr.done(JSElementTypes.POSTFIX_EXPRESSION);
    }
    else {
      expr.drop();
    }
    return true;
  }

  /** A primary or `new` expression followed by member accesses, indexing, calls and tagged templates. */
  public boolean parseMemberExpression(boolean allowCall) {
    PsiBuilder.Marker expr = builder.mark();
    if (builder.getTokenType() == NEW_KEYWORD) {
      // The ES6 override returns false after `new.target`, so the chain continues whatever it answers.
      parseNewExpression();
    }
    else if (!parsePrimaryExpression()) {
      expr.drop();
      return false;
    }
    while (true) {
      IElementType type = builder.getTokenType();
      if (isReferenceQualifierSeparator(type)) {
        builder.advanceLexer();
        if (type == getSafeAccessOperator() && builder.getTokenType() == LPAR) {
          parseArgumentList();
          expr.done(JSElementTypes.CALL_EXPRESSION);
        }
        else if (type == getSafeAccessOperator() && builder.getTokenType() == LBRACKET) {
          parseIndex(expr);
        }
        else {
          if (myJavaScriptParser.isIdentifierName(builder.getTokenType())) {
            if (builder.getTokenType() == PRIVATE_IDENTIFIER) builder.advanceLexer();
            else advanceIdentifier();
          }
          else {
            expected("name");
          }
          expr.done(JSElementTypes.REFERENCE_EXPRESSION);
        }
      }
      else if (type == LBRACKET) {
        parseIndex(expr);
      }
      else if (type == LPAR && allowCall) {
        parseArgumentList();
        expr.done(JSElementTypes.CALL_EXPRESSION);
      }
      else if (type == BACKQUOTE) {
        parseStringTemplate();
        expr.done(ES6ElementTypes.TAGGED_TEMPLATE_EXPRESSION);
      }
      else if (!parseMemberSuffix(expr, allowCall)) {
        break;
      }
      expr = expr.precede();
    }
    expr.drop();
    return true;
  }

  private void parseIndex(PsiBuilder.Marker expr) {
    builder.advanceLexer();
    if (!parseExpression()) expected("expression");
    checkMatches(RBRACKET, "rbracket");
    expr.done(JSElementTypes.INDEXED_PROPERTY_ACCESS_EXPRESSION);
  }

  /** A dialect's own member suffix (TypeScript `!` and type arguments); completes the marker and returns true. */
  protected boolean parseMemberSuffix(PsiBuilder.Marker expr, boolean allowCall) {
    return false;
  }

  protected @Nullable IElementType getSafeAccessOperator() {
    return null;
  }

  protected boolean isReferenceQualifierSeparator(IElementType tokenType) {
    return tokenType == DOT;
  }

  /**
   * Precondition: `new`. Builds NEW_EXPRESSION and answers whether an argument list was part of it; the caller continues
   * the member chain either way.
   */
  protected boolean parseNewExpression() {
    PsiBuilder.Marker expr = builder.mark();
    builder.advanceLexer();
    if (!parseMemberExpression(false)) expected("expression");
    myJavaScriptParser.getTypeParser().tryParseTypeArgumentList(false);
    boolean hasArguments = builder.getTokenType() == LPAR;
    if (hasArguments) parseArgumentList();
    expr.done(JSElementTypes.NEW_EXPRESSION);
    return hasArguments;
  }

  public void parseArgumentList() {
    PsiBuilder.Marker list = builder.mark();
    builder.advanceLexer();
    while (builder.getTokenType() != RPAR && !builder.eof()) {
      if (!parseArgument() || builder.getTokenType() != COMMA) break;
      builder.advanceLexer();
    }
    checkMatches(RPAR, "rparen");
    list.done(JSElementTypes.ARGUMENT_LIST);
  }

  protected boolean parseArgument() {
    return parseAssignmentExpression(true);
  }

  public boolean parsePrimaryExpression() {
    IElementType type = builder.getTokenType();
    if (type == THIS_KEYWORD) {
      myJavaScriptParser.buildTokenElement(JSElementTypes.THIS_EXPRESSION);
    }
    else if (type == SUPER_KEYWORD) {
      myJavaScriptParser.buildTokenElement(JSElementTypes.SUPER_EXPRESSION);
    }
    else if (LITERALS.contains(type)) {
      myJavaScriptParser.buildTokenElement(JSElementTypes.LITERAL_EXPRESSION);
    }
    else if (type == BACKQUOTE) {
      PsiBuilder.Marker template = builder.mark();
      parseStringTemplate();
      template.done(JSElementTypes.STRING_TEMPLATE_EXPRESSION);
    }
    else if (type == LPAR) {
      PsiBuilder.Marker parenthesized = builder.mark();
      builder.advanceLexer();
      if (!parseExpression()) expected("expression");
      checkMatches(RPAR, "rparen");
      parenthesized.done(JSElementTypes.PARENTHESIZED_EXPRESSION);
    }
    else if (type == LBRACKET) {
      parseArrayLiteralExpression();
    }
    else if (type == LBRACE) {
      parseObjectLiteralExpression();
    }
    else if (type == FUNCTION_KEYWORD) {
      myJavaScriptParser.getFunctionParser().parseFunctionExpression();
    }
    else if (type == CLASS_KEYWORD || type == AT) {
      myJavaScriptParser.getStatementParser().parseClass(true);
    }
    else if (type == IMPORT_KEYWORD) {
      PsiBuilder.Marker expr = builder.mark();
      builder.advanceLexer();
      if (builder.getTokenType() == DOT) {
        builder.advanceLexer();
        advanceIdentifier();
        expr.done(ES6ElementTypes.META_PROPERTY);
      }
      else {
        if (builder.getTokenType() == LPAR) parseArgumentList();
        expr.done(ES6ElementTypes.IMPORT_CALL);
      }
    }
    else if (myJavaScriptParser.getXmlParser().isXmlTagStart(type)) {
      myJavaScriptParser.getXmlParser().parseTag(new Stack<>());
    }
    else if (type == PRIVATE_IDENTIFIER) {
      myJavaScriptParser.buildTokenElement(JSElementTypes.REFERENCE_EXPRESSION);
    }
    else if (isIdentifierToken(type)) {
      PsiBuilder.Marker reference = builder.mark();
      advanceIdentifier();
      reference.done(JSElementTypes.REFERENCE_EXPRESSION);
    }
    else {
      return false;
    }
    return true;
  }

  /** Precondition: a backquote. Text parts and `${expression}` parts up to the closing backquote. */
  public void parseStringTemplate() {
    builder.advanceLexer();
    while (true) {
      IElementType type = builder.getTokenType();
      if (type == STRING_TEMPLATE_PART) {
        builder.advanceLexer();
      }
      else if (type == DOLLAR) {
        builder.advanceLexer();
        checkMatches(LBRACE, "lbrace");
        if (!parseExpression()) expected("expression");
        checkMatches(RBRACE, "rbrace");
      }
      else {
        break;
      }
    }
    checkMatches(BACKQUOTE, "backquote");
  }

  public void parseArrayLiteralExpression() {
    PsiBuilder.Marker array = builder.mark();
    builder.advanceLexer();
    while (builder.getTokenType() != RBRACKET && !builder.eof()) {
      if (builder.getTokenType() == COMMA) {
        builder.advanceLexer();
        continue;
      }
      if (!parseArrayElement() || builder.getTokenType() != COMMA) break;
      builder.advanceLexer();
    }
    checkMatches(RBRACKET, "rbracket");
    array.done(JSElementTypes.ARRAY_LITERAL_EXPRESSION);
  }

  /** One array element; false when no more may follow. */
  protected boolean parseArrayElement() {
    if (parseAssignmentExpression(true)) return true;
    expected("expression");
    return false;
  }

  public void parseObjectLiteralExpression() {
    PsiBuilder.Marker object = builder.mark();
    builder.advanceLexer();
    while (builder.getTokenType() != RBRACE && !builder.eof()) {
      if (!isPropertyStart(builder.getTokenType())) {
        expected("property.name");
        break;
      }
      if (!parsePropertyNoMarker(builder.mark()) || builder.getTokenType() != COMMA) break;
      builder.advanceLexer();
    }
    checkMatches(RBRACE, "rbrace");
    object.done(JSElementTypes.OBJECT_LITERAL_EXPRESSION);
  }

  protected boolean isPropertyStart(IElementType type) {
    return isPropertyNameStart(type) || type == DOT_DOT_DOT;
  }

  public boolean isPropertyNameStart(IElementType type) {
    return myJavaScriptParser.isIdentifierName(type) || JSKeywordSets.NON_IDENTIFIER_PROPERTY_NAMES.contains(type) ||
           type == LBRACKET;
  }

  /** A property name: a word (as an IDENTIFIER leaf), a string, a number, a private name or `[computed]`. */
  public void parsePropertyName() {
    IElementType type = builder.getTokenType();
    if (type == LBRACKET) {
      builder.advanceLexer();
      if (!parseAssignmentExpression(true)) expected("expression");
      checkMatches(RBRACKET, "rbracket");
    }
    else if (type == PRIVATE_IDENTIFIER || JSKeywordSets.NON_IDENTIFIER_PROPERTY_NAMES.contains(type)) {
      builder.advanceLexer();
    }
    else if (myJavaScriptParser.isIdentifierName(type)) {
      advanceIdentifier();
    }
    else {
      expected("property.name");
    }
  }

  /** Is the member at the cursor a method, i.e. is its name followed by `(` or `<`? Consumes nothing. */
  public boolean isMethodAhead() {
    if (builder.getTokenType() == MULT) return true;
    PsiBuilder.Marker probe = builder.mark();
    parsePropertyName();
    if (builder.getTokenType() == QUEST) builder.advanceLexer();
    IElementType next = builder.getTokenType();
    probe.rollbackTo();
    return next == LPAR || next == LT;
  }

  /** One object-literal member; the caller opened its marker, which is always closed here. */
  protected boolean parsePropertyNoMarker(PsiBuilder.Marker property) {
    IElementType type = builder.getTokenType();
    if (type == DOT_DOT_DOT) {
      builder.advanceLexer();
      if (!parseAssignmentExpression(true)) expected("expression");
      property.done(JSElementTypes.SPREAD_EXPRESSION);
      return true;
    }
    boolean prefixed = (GET_SET.contains(type) || type == ASYNC_KEYWORD) &&
                       (isPropertyNameStart(builder.lookAhead(1)) || builder.lookAhead(1) == MULT) || type == MULT;
    if (prefixed || isMethodAhead()) {
      FunctionParser<?> functionParser = myJavaScriptParser.getFunctionParser();
      functionParser.parseAttributesList();
      return functionParser.parseFunctionNoMarker(FunctionParser.Context.PROPERTY, property);
    }
    IElementType next = builder.lookAhead(1);
    if (isIdentifierToken(type) && next != COLON) {
      // Shorthand `{a}` or `{a = 1}`: the name is a reference, so the property defines nothing.
      PsiBuilder.Marker reference = builder.mark();
      advanceIdentifier();
      reference.done(JSElementTypes.REFERENCE_EXPRESSION);
      if (builder.getTokenType() == EQ) {
        builder.advanceLexer();
        parseAssignmentExpression(true);
      }
    }
    else {
      parsePropertyName();
      if (checkMatches(COLON, "colon") && !parseAssignmentExpression(true)) {
        expected("expression");
      }
    }
    property.done(JSStubElementTypes.PROPERTY);
    return true;
  }

  /** Precondition: `{` or `[`. Parses a pattern whose names get the DESTRUCTURING_VAR_TYPE node type; the caller owns the marker. */
  protected IElementType parseDestructuringElementNoMarker(boolean inParameters, boolean inAssignment) {
    if (builder.getTokenType() == LBRACE) {
      builder.advanceLexer();
      while (builder.getTokenType() != RBRACE && !builder.eof()) {
        parseDestructuringProperty();
        if (builder.getTokenType() != COMMA) break;
        builder.advanceLexer();
      }
      checkMatches(RBRACE, "rbrace");
      return JSStubElementTypes.DESTRUCTURING_OBJECT;
    }
    builder.advanceLexer();
    while (builder.getTokenType() != RBRACKET && !builder.eof()) {
      if (builder.getTokenType() == COMMA) {
        builder.advanceLexer();
        continue;
      }
      parseDestructuringArrayElement();
      if (builder.getTokenType() != COMMA) break;
      builder.advanceLexer();
    }
    checkMatches(RBRACKET, "rbracket");
    return JSStubElementTypes.DESTRUCTURING_ARRAY;
  }

  /** A whole pattern with its own node. */
  public void parseDestructuringElement() {
    PsiBuilder.Marker pattern = builder.mark();
    pattern.done(parseDestructuringElementNoMarker(false, false));
  }

  protected void parseDestructuringProperty() {
    PsiBuilder.Marker property = builder.mark();
    if (isIdentifierToken(builder.getTokenType()) && builder.lookAhead(1) != COLON) {
      parseDestructuringTarget();
      property.done(JSStubElementTypes.DESTRUCTURING_SHORTHANDED_PROPERTY);
      return;
    }
    parsePropertyName();
    checkMatches(COLON, "colon");
    parseDestructuringTarget();
    property.done(JSStubElementTypes.DESTRUCTURING_PROPERTY);
  }

  protected void parseDestructuringArrayElement() {
    parseDestructuringTarget();
  }

  /** A bound name or a nested pattern, with an optional default. */
  private void parseDestructuringTarget() {
    IElementType type = builder.getTokenType();
    if (type == LBRACE || type == LBRACKET) {
      parseDestructuringElement();
      parseInitializer();
    }
    else if (isIdentifierToken(type)) {
      PsiBuilder.Marker variable = builder.mark();
      advanceIdentifier();
      parseInitializer();
      variable.done(builder.getUserData(DESTRUCTURING_VAR_TYPE));
    }
    else {
      expected("identifier");
    }
  }

  private void parseInitializer() {
    if (builder.getTokenType() != EQ) return;
    builder.advanceLexer();
    if (!parseAssignmentExpression(true)) expected("expression");
  }

  public void parseScriptExpression() {
    parseScriptExpression(false);
  }

  /** Precondition: XML_LBRACE. `{expression}`, `{...spread}` or an empty `{}` inside JSX. */
  public void parseScriptExpression(boolean isAttribute) {
    PsiBuilder.Marker script = builder.mark();
    builder.advanceLexer();
    if (builder.getTokenType() == DOT_DOT_DOT) {
      PsiBuilder.Marker spread = builder.mark();
      builder.advanceLexer();
      parseAssignmentExpression(true);
      spread.done(JSElementTypes.SPREAD_EXPRESSION);
    }
    else if (builder.getTokenType() == XML_RBRACE) {
      builder.mark().done(JSElementTypes.EMPTY_EXPRESSION);
    }
    else if (!parseExpression()) {
      expected("expression");
    }
    while (builder.getTokenType() != XML_RBRACE && !builder.eof()) builder.advanceLexer();
    checkMatches(XML_RBRACE, "rbrace");
    script.done(JSStubElementTypes.XML_JS_SCRIPT);
  }
}
