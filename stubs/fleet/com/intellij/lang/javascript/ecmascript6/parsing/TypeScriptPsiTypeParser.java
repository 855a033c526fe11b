// Stand-in for the host platform's TypeScript type parser: type annotations, type parameters and arguments, object types.
package fleet.com.intellij.lang.javascript.ecmascript6.parsing;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.javascript.JSStubElementTypes;
import fleet.com.intellij.lang.javascript.parsing.JSPsiTypeParser;
import fleet.com.intellij.lang.typescript.TypeScriptStubElementTypes;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

import static fleet.com.intellij.lang.javascript.JSTokenTypes.*;

/**
 * Parses TypeScript type syntax by recursive descent over the shared PsiBuilder, and most levels
 * open a marker that becomes a type node only when their syntax is present and is dropped
 * otherwise. A type flows parseType (conditional part) to parseUnionType (chains of `|` or `&`) to
 * parseOperatorType (`keyof`, `readonly`, `infer`, `unique`) to parsePostfixType (`[]` and `[K]`)
 * to parsePrimaryType. parsePrimaryType picks the node from the current token and borrows the
 * owning parser's function and expression parsers for parameter lists, templates and
 * `import(...)`. Probes that must not consume input, isFunctionTypeAhead and a failed
 * tryParseTypeArgumentList, roll their marker back.
 */
public class TypeScriptPsiTypeParser extends JSPsiTypeParser<TypeScriptParser> {
  private static final TokenSet TYPE_OPERATORS = TokenSet.create(
    KEYOF_KEYWORD, READONLY_KEYWORD, INFER_KEYWORD);
  private static final TokenSet PARAMETER_MODIFIERS = TokenSet.create(
    CONST_KEYWORD, IN_KEYWORD, OUT_KEYWORD);

  public TypeScriptPsiTypeParser(TypeScriptParser parser) {
    super(parser);
  }

  @Override
  public boolean tryParseTypeAnnotation() {
    if (builder.getTokenType() != COLON) return false;
    builder.advanceLexer();
    if (!parseType()) expected("type");
    return true;
  }

  /** A full type: unions and intersections, then an optional conditional `extends ? :` part. */
  @Override
  public boolean parseType() {
    PsiBuilder.Marker type = builder.mark();
    if (!parseUnionType()) {
      type.drop();
      return false;
    }
    if (builder.getTokenType() == EXTENDS_KEYWORD && builder.lookAhead(1) != LBRACE) {
      builder.advanceLexer();
      parseUnionType();
      if (builder.getTokenType() == QUEST) {
        builder.advanceLexer();
        parseType();
        checkMatches(COLON, "colon");
        parseType();
      }
      type.done(TypeScriptStubElementTypes.CONDITIONAL_TYPE);
    }
    else {
      type.drop();
    }
    return true;
  }

  private boolean parseUnionType() {
    if (builder.getTokenType() == OR || builder.getTokenType() == AND) builder.advanceLexer();
    PsiBuilder.Marker union = builder.mark();
    if (!parseOperatorType()) {
      union.drop();
      return false;
    }
    boolean many = false;
    while (builder.getTokenType() == OR || builder.getTokenType() == AND) {
      builder.advanceLexer();
      if (!parseOperatorType()) expected("type");
      many = true;
    }
    if (many) union.done(TypeScriptStubElementTypes.UNION_OR_INTERSECTION_TYPE);
    else union.drop();
    return true;
  }

  private boolean parseOperatorType() {
    IElementType type = builder.getTokenType();
    if (!TYPE_OPERATORS.contains(type) && !(type == IDENTIFIER && "unique".equals(builder.getTokenText()))) {
      return parsePostfixType();
    }
    PsiBuilder.Marker operator = builder.mark();
    builder.advanceLexer();
    if (type == INFER_KEYWORD) {
      advanceIdentifier();
      if (builder.getTokenType() == EXTENDS_KEYWORD) {
        builder.advanceLexer();
        parseOperatorType();
      }
      operator.done(TypeScriptStubElementTypes.INFER_TYPE);
      return true;
    }
    if (!parseOperatorType()) expected("type");
    operator.done(TypeScriptStubElementTypes.TYPE_OPERATOR);
    return true;
  }

  private boolean parsePostfixType() {
    PsiBuilder.Marker type = builder.mark();
    if (!parsePrimaryType()) {
      type.drop();
      return false;
    }
    while (builder.getTokenType() == LBRACKET && !hasLineTerminatorBefore()) {
      builder.advanceLexer();
      if (builder.getTokenType() == RBRACKET) {
        builder.advanceLexer();
        type.done(TypeScriptStubElementTypes.ARRAY_TYPE);
      }
      else {
        parseType();
        checkMatches(RBRACKET, "rbracket");
        type.done(TypeScriptStubElementTypes.INDEXED_ACCESS_TYPE);
      }
      type = type.precede();
    }
    type.drop();
    return true;
  }

  private boolean parsePrimaryType() {
    IElementType type = builder.getTokenType();
    PsiBuilder.Marker marker = builder.mark();
    if (type == LPAR && !isFunctionTypeAhead()) {
      builder.advanceLexer();
      parseType();
      checkMatches(RPAR, "rparen");
      marker.done(TypeScriptStubElementTypes.PARENTHESIZED);
    }
    else if (type == LPAR || type == LT || type == NEW_KEYWORD ||
             type == ABSTRACT_KEYWORD && builder.lookAhead(1) == NEW_KEYWORD) {
      while (builder.getTokenType() == ABSTRACT_KEYWORD || builder.getTokenType() == NEW_KEYWORD) {
        builder.advanceLexer();
      }
      tryParseTypeParameterList();
      myJavaScriptParser.getFunctionParser().parseParameterList();
      checkMatches(EQGT, "arrow");
      parseType();
      marker.done(TypeScriptStubElementTypes.FUNCTION_TYPE);
    }
    else if (type == LBRACE) {
      parseObjectTypeBody();
      marker.done(TypeScriptStubElementTypes.OBJECT_TYPE);
    }
    else if (type == LBRACKET) {
      parseTupleType();
      marker.done(TypeScriptStubElementTypes.TUPLE_TYPE);
    }
    else if (type == STRING_LITERAL || type == BACKQUOTE) {
      // The holes of a template literal type go through the expression parser, so a hole such as
      // `${Uppercase<T>}` or `${keyof T}` is read as an expression and reports an error; the
      // platform's parser reads these holes as types.
      if (type == BACKQUOTE) myJavaScriptParser.getExpressionParser().parseStringTemplate();
      else builder.advanceLexer();
      marker.done(TypeScriptStubElementTypes.STRING_LITERAL_TYPE);
    }
    else if (type == NUMERIC_LITERAL || type == MINUS && builder.lookAhead(1) == NUMERIC_LITERAL) {
      if (type == MINUS) builder.advanceLexer();
      builder.advanceLexer();
      marker.done(TypeScriptStubElementTypes.NUMBER_LITERAL_TYPE);
    }
    else if (type == TRUE_KEYWORD || type == FALSE_KEYWORD) {
      builder.advanceLexer();
      marker.done(TypeScriptStubElementTypes.BOOLEAN_LITERAL_TYPE);
    }
    else if (type == TYPEOF_KEYWORD) {
      builder.advanceLexer();
      if (builder.getTokenType() == IMPORT_KEYWORD) myJavaScriptParser.getExpressionParser().parsePrimaryExpression();
      else parseQualifiedName();
      tryParseTypeArgumentList(false);
      marker.done(TypeScriptStubElementTypes.TYPEOF_TYPE);
    }
    else if (type == THIS_KEYWORD && builder.lookAhead(1) != IS_KEYWORD) {
      builder.advanceLexer();
      marker.done(TypeScriptStubElementTypes.THIS_TYPE);
    }
    else if ((type == ASSERTS_KEYWORD && myJavaScriptParser.isIdentifierName(builder.lookAhead(1)) ||
              builder.lookAhead(1) == IS_KEYWORD) && !hasLineTerminatorAfter(builder)) {
      if (type == ASSERTS_KEYWORD) builder.advanceLexer();
      builder.advanceLexer();
      if (builder.getTokenType() == IS_KEYWORD) {
        builder.advanceLexer();
        parseType();
      }
      marker.done(TypeScriptStubElementTypes.TYPE_PREDICATE);
    }
    else if (myJavaScriptParser.isIdentifierName(type) || type == IMPORT_KEYWORD) {
      // Only the `import(...)` call is consumed here, so in a qualified import type such as
      // `import("m").Foo` the `.Foo` is left behind; the platform's parser takes it as part of the
      // type.
      if (type == IMPORT_KEYWORD) myJavaScriptParser.getExpressionParser().parsePrimaryExpression();
      else parseQualifiedName();
      tryParseTypeArgumentList(false);
      marker.done(TypeScriptStubElementTypes.SINGLE_TYPE);
    }
    else {
      marker.drop();
      return false;
    }
    return true;
  }

  private void parseQualifiedName() {
    advanceIdentifier();
    while (builder.getTokenType() == DOT && myJavaScriptParser.isIdentifierName(builder.lookAhead(1))) {
      builder.advanceLexer();
      advanceIdentifier();
    }
  }

  /** Does the `(` at the cursor open a function type's parameters, i.e. is its closing `)` followed by `=>`? */
  private boolean isFunctionTypeAhead() {
    PsiBuilder.Marker probe = builder.mark();
    int depth = 0;
    do {
      IElementType type = builder.getTokenType();
      if (type == LPAR) depth++;
      else if (type == RPAR) depth--;
      builder.advanceLexer();
    }
    while (depth > 0 && !builder.eof());
    boolean arrow = builder.getTokenType() == EQGT;
    probe.rollbackTo();
    return arrow;
  }

  private void parseTupleType() {
    builder.advanceLexer();
    while (builder.getTokenType() != RBRACKET && !builder.eof()) {
      if (builder.getTokenType() == DOT_DOT_DOT) builder.advanceLexer();
      IElementType next = builder.lookAhead(1);
      if (myJavaScriptParser.isIdentifierName(builder.getTokenType()) &&
          (next == COLON || next == QUEST && builder.lookAhead(2) == COLON)) {
        advanceIdentifier();
        if (builder.getTokenType() == QUEST) builder.advanceLexer();
        builder.advanceLexer();
      }
      if (!parseType()) {
        expected("type");
        break;
      }
      if (builder.getTokenType() == QUEST) builder.advanceLexer();
      if (builder.getTokenType() != COMMA) break;
      builder.advanceLexer();
    }
    checkMatches(RBRACKET, "rbracket");
  }

  /** `{ members }` of an object type or an interface. */
  public void parseObjectTypeBody() {
    if (!checkMatches(LBRACE, "lbrace")) return;
    while (builder.getTokenType() != RBRACE && !builder.eof()) {
      if (!parseTypeMember()) {
        PsiBuilder.Marker error = builder.mark();
        builder.advanceLexer();
        error.error(expectedMessage("property.name"));
      }
      if (builder.getTokenType() == COMMA || builder.getTokenType() == SEMICOLON) builder.advanceLexer();
    }
    checkMatches(RBRACE, "rbrace");
  }

  /** A property, method, call, construct or index signature, or a mapped type's `[K in T]: V`. */
  public boolean parseTypeMember() {
    PsiBuilder.Marker member = builder.mark();
    IElementType type = builder.getTokenType();
    if (type == LPAR || type == LT ||
        type == NEW_KEYWORD && (builder.lookAhead(1) == LPAR || builder.lookAhead(1) == LT)) {
      if (type == NEW_KEYWORD) builder.advanceLexer();
      parseSignatureTail();
      member.done(JSStubElementTypes.CALL_SIGNATURE);
      return true;
    }
    while ((builder.getTokenType() == READONLY_KEYWORD || builder.getTokenType() == PLUS ||
            builder.getTokenType() == MINUS) && isMemberNameStart(builder.lookAhead(1))) {
      builder.advanceLexer();
    }
    IElementType next = builder.lookAhead(1);
    if (builder.getTokenType() == LBRACKET && isIdentifierToken(next) &&
        (builder.lookAhead(2) == COLON || builder.lookAhead(2) == IN_KEYWORD)) {
      builder.advanceLexer();
      advanceIdentifier();
      boolean mapped = builder.getTokenType() == IN_KEYWORD;
      builder.advanceLexer();
      parseType();
      if (builder.getTokenType() == AS_KEYWORD) {
        builder.advanceLexer();
        parseType();
      }
      checkMatches(RBRACKET, "rbracket");
      while (builder.getTokenType() == PLUS || builder.getTokenType() == MINUS ||
             builder.getTokenType() == QUEST) {
        builder.advanceLexer();
      }
      tryParseTypeAnnotation();
      member.done(mapped ? TypeScriptStubElementTypes.MAPPED_TYPE : TypeScriptStubElementTypes.INDEX_SIGNATURE);
      return true;
    }
    if (GET_SET.contains(builder.getTokenType()) && isMemberNameStart(next)) builder.advanceLexer();
    if (!isMemberNameStart(builder.getTokenType())) {
      member.drop();
      return false;
    }
    myJavaScriptParser.getExpressionParser().parsePropertyName();
    if (builder.getTokenType() == QUEST) builder.advanceLexer();
    if (builder.getTokenType() == LPAR || builder.getTokenType() == LT) {
      parseSignatureTail();
      member.done(JSStubElementTypes.FUNCTION_SIGNATURE);
    }
    else {
      tryParseTypeAnnotation();
      member.done(TypeScriptStubElementTypes.PROPERTY_SIGNATURE);
    }
    return true;
  }

  private boolean isMemberNameStart(IElementType type) {
    return myJavaScriptParser.getExpressionParser().isPropertyNameStart(type);
  }

  private void parseSignatureTail() {
    tryParseTypeParameterList();
    myJavaScriptParser.getFunctionParser().parseParameterList();
    tryParseTypeAnnotation();
  }

  @Override
  public boolean tryParseTypeParameterList() {
    if (builder.getTokenType() != LT) return false;
    PsiBuilder.Marker list = builder.mark();
    builder.advanceLexer();
    while (builder.getTokenType() != GT && !builder.eof()) {
      PsiBuilder.Marker parameter = builder.mark();
      while (PARAMETER_MODIFIERS.contains(builder.getTokenType()) && isIdentifierToken(builder.lookAhead(1))) builder.advanceLexer();
      if (!isIdentifierToken(builder.getTokenType())) {
        parameter.drop();
        break;
      }
      advanceIdentifier();
      if (builder.getTokenType() == EXTENDS_KEYWORD) {
        builder.advanceLexer();
        parseType();
      }
      if (builder.getTokenType() == EQ) {
        builder.advanceLexer();
        parseType();
      }
      parameter.done(TypeScriptStubElementTypes.TYPE_PARAMETER);
      if (builder.getTokenType() != COMMA) break;
      builder.advanceLexer();
    }
    checkMatches(GT, "gt");
    list.done(TypeScriptStubElementTypes.TYPE_PARAMETER_LIST);
    return true;
  }

  @Override
  public boolean tryParseTypeArgumentList(boolean forCall) {
    if (builder.getTokenType() != LT) return false;
    PsiBuilder.Marker list = builder.mark();
    builder.advanceLexer();
    while (builder.getTokenType() != GT && parseType() && builder.getTokenType() == COMMA) {
      builder.advanceLexer();
    }
    if (builder.getTokenType() != GT) {
      list.rollbackTo();
      return false;
    }
    builder.advanceLexer();
    IElementType next = builder.getTokenType();
    if (forCall && next != LPAR && next != BACKQUOTE && next != DOT &&
        next != RPAR && next != SEMICOLON && next != COMMA && next != null) {
      list.rollbackTo();
      return false;
    }
    list.done(TypeScriptStubElementTypes.TYPE_ARGUMENT_LIST);
    return true;
  }
}
