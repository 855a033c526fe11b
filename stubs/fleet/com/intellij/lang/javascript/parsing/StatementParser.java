// Stand-in for the host platform's JavaScript StatementParser: statements, blocks, declarations, classes and modules.
package fleet.com.intellij.lang.javascript.parsing;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.ecmascript6.ES6ElementTypes;
import fleet.com.intellij.lang.ecmascript6.ES6StubElementTypes;
import fleet.com.intellij.lang.ecmascript6.parsing.ES6FunctionParser;
import fleet.com.intellij.lang.javascript.JSElementTypes;
import fleet.com.intellij.lang.javascript.JSStubElementTypes;
import fleet.com.intellij.lang.javascript.types.JSBlockStatementElementTypeFactory;
import fleet.com.intellij.lang.typescript.TypeScriptStubElementTypes;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

import static fleet.com.intellij.lang.javascript.JSTokenTypes.*;

/**
 * Parses JavaScript statements: parseStatement dispatches on the current token and the one after
 * it, recurses for nested statements and hands expressions, functions and types to the owning
 * parser's sub-parsers. Each construct opens a builder marker, consumes its tokens and closes the
 * marker with its element type. A missing token is reported as an error and parsing goes on.
 * Variable and catch parsing set the destructuring key so that patterns build matching nodes.
 * Class members gather modifiers into an attribute list, then become a method or a field. When
 * nothing parses, one token goes into an error element, so loops still advance.
 */
public class StatementParser<T extends JavaScriptParser> extends JavaScriptParserBase<T> {
  private static final TokenSet DECORATED_CLASS_MODIFIERS = TokenSet.create(
    EXPORT_KEYWORD, DEFAULT_KEYWORD, ABSTRACT_KEYWORD, DECLARE_KEYWORD);
  private static final TokenSet SIMPLE_JUMPS = TokenSet.create(BREAK_KEYWORD, CONTINUE_KEYWORD);

  public StatementParser(T parser) {
    super(parser);
  }

  public IElementType getVariableElementType() {
    return JSStubElementTypes.VARIABLE;
  }

  public IElementType getClassElementType() {
    return ES6ElementTypes.CLASS;
  }

  public IElementType getClassExpressionElementType() {
    return ES6StubElementTypes.CLASS_EXPRESSION;
  }

  public IElementType getFieldElementType() {
    return ES6ElementTypes.FIELD;
  }

  /** A dialect's own statements (TypeScript declarations); true when one was parsed. */
  protected boolean parseDialectStatement() {
    return false;
  }

  /** One statement; consumes at least one token unless at the end. */
  public void parseStatement() {
    IElementType type = builder.getTokenType();
    if (type == null || parseDialectStatement()) return;
    IElementType next = builder.lookAhead(1);
    if (type == LBRACE) {
      parseBlock();
    }
    else if (type == SEMICOLON) {
      myJavaScriptParser.buildTokenElement(JSElementTypes.EMPTY_STATEMENT);
    }
    else if (type == VAR_KEYWORD || type == CONST_KEYWORD || isLetOrUsingDeclaration(type, next)) {
      parseVarStatement();
    }
    else if (type == FUNCTION_KEYWORD || type == ASYNC_KEYWORD && next == FUNCTION_KEYWORD) {
      myJavaScriptParser.getFunctionParser().parseFunctionDeclaration();
    }
    else if (type == CLASS_KEYWORD || type == AT) {
      parseClass(false);
    }
    else if (type == IMPORT_KEYWORD && next != LPAR && next != DOT) {
      parseImportDeclaration();
    }
    else if (type == EXPORT_KEYWORD) {
      parseExportDeclaration();
    }
    else if (type == IF_KEYWORD) {
      PsiBuilder.Marker statement = builder.mark();
      builder.advanceLexer();
      parseParenthesizedExpression();
      parseStatement();
      if (builder.getTokenType() == ELSE_KEYWORD) {
        builder.advanceLexer();
        parseStatement();
      }
      statement.done(JSElementTypes.IF_STATEMENT);
    }
    else if (type == WHILE_KEYWORD || type == WITH_KEYWORD) {
      PsiBuilder.Marker statement = builder.mark();
      builder.advanceLexer();
      parseParenthesizedExpression();
      parseStatement();
      statement.done(type == WHILE_KEYWORD ? JSElementTypes.WHILE_STATEMENT : JSElementTypes.WITH_STATEMENT);
    }
    else if (type == DO_KEYWORD) {
      PsiBuilder.Marker statement = builder.mark();
      builder.advanceLexer();
      parseStatement();
      checkMatches(WHILE_KEYWORD, "while");
      parseParenthesizedExpression();
      consumeSemicolon();
      statement.done(JSElementTypes.DOWHILE_STATEMENT);
    }
    else if (type == FOR_KEYWORD) {
      parseForStatement();
    }
    else if (type == RETURN_KEYWORD || type == THROW_KEYWORD) {
      PsiBuilder.Marker statement = builder.mark();
      builder.advanceLexer();
      IElementType value = builder.getTokenType();
      if (value != SEMICOLON && value != RBRACE && value != null && !hasLineTerminatorBefore()) {
        myJavaScriptParser.getExpressionParser().parseExpression();
      }
      consumeSemicolon();
      statement.done(type == RETURN_KEYWORD ? JSStubElementTypes.RETURN_STATEMENT : JSElementTypes.THROW_STATEMENT);
    }
    else if (SIMPLE_JUMPS.contains(type) || type == DEBUGGER_KEYWORD) {
      PsiBuilder.Marker statement = builder.mark();
      builder.advanceLexer();
      if (isIdentifierToken(builder.getTokenType()) && !hasLineTerminatorBefore()) advanceIdentifier();
      consumeSemicolon();
      statement.done(type == BREAK_KEYWORD ? JSElementTypes.BREAK_STATEMENT
                     : type == CONTINUE_KEYWORD ? JSElementTypes.CONTINUE_STATEMENT : JSElementTypes.DEBUGGER_STATEMENT);
    }
    else if (type == TRY_KEYWORD) {
      parseTryStatement();
    }
    else if (type == SWITCH_KEYWORD) {
      parseSwitchStatement();
    }
    else if (isIdentifierToken(type) && next == COLON) {
      PsiBuilder.Marker statement = builder.mark();
      advanceIdentifier();
      builder.advanceLexer();
      parseStatement();
      statement.done(JSElementTypes.LABELED_STATEMENT);
    }
    else {
      parseExpressionStatement();
    }
  }

  private boolean isLetOrUsingDeclaration(IElementType type, IElementType next) {
    return (type == LET_KEYWORD || type == USING_KEYWORD) &&
           (isIdentifierToken(next) || next == LBRACE || next == LBRACKET);
  }

  protected void parseExpressionStatement() {
    PsiBuilder.Marker statement = builder.mark();
    if (myJavaScriptParser.getExpressionParser().parseExpression()) {
      consumeSemicolon();
      statement.done(JSElementTypes.EXPRESSION_STATEMENT);
    }
    else {
      String text = builder.getTokenText();
      builder.advanceLexer();
      statement.error(fleet.com.intellij.lang.javascript.JavaScriptBundle.message("javascript.parser.message.unexpected.token", text));
    }
  }

  private void parseParenthesizedExpression() {
    checkMatches(LPAR, "lparen");
    if (!myJavaScriptParser.getExpressionParser().parseExpression()) expected("expression");
    checkMatches(RPAR, "rparen");
  }

  /** The block type for the current async/generator context, from the factory's cache. */
  protected IElementType getBlockElementType() {
    return JSBlockStatementElementTypeFactory.INSTANCE.get(myJavaScriptParser.getLanguage(), JSParsingContextUtil.isAsyncContext(builder),
                                                           JSParsingContextUtil.isGeneratorContext(builder));
  }

  /** A `{ ... }` block, built at once (never collapsed) with a block element type. */
  public void parseBlock() {
    PsiBuilder.Marker block = builder.mark();
    parseBlockBodyDeeply(false);
    block.done(getBlockElementType());
  }

  /** `{ statements }` without a marker of its own: the caller's marker becomes the block. */
  public void parseBlockBodyDeeply(boolean topLevel) {
    checkMatches(LBRACE, "lbrace");
    while (builder.getTokenType() != RBRACE && !builder.eof()) parseStatement();
    checkMatches(RBRACE, "rbrace");
  }

  public void parseVarStatement() {
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    parseVariables(true);
    consumeSemicolon();
    statement.done(JSStubElementTypes.VAR_STATEMENT);
  }

  private void parseVariables(boolean allowIn) {
    builder.putUserData(ExpressionParser.DESTRUCTURING_VAR_TYPE, getVariableElementType());
    parseVariable(allowIn);
    while (builder.getTokenType() == COMMA) {
      builder.advanceLexer();
      parseVariable(allowIn);
    }
  }

  protected void parseVariable(boolean allowIn) {
    IElementType type = builder.getTokenType();
    PsiBuilder.Marker variable = builder.mark();
    if (type == LBRACE || type == LBRACKET) {
      variable.drop();
      myJavaScriptParser.getExpressionParser().parseDestructuringElement();
      variable = null;
    }
    else if (isIdentifierToken(type)) {
      advanceIdentifier();
    }
    else {
      variable.drop();
      expected("variable.name");
      return;
    }
    if (builder.getTokenType() == EXCL) builder.advanceLexer();
    myJavaScriptParser.getTypeParser().tryParseTypeAnnotation();
    if (builder.getTokenType() == EQ) {
      builder.advanceLexer();
      if (!myJavaScriptParser.getExpressionParser().parseAssignmentExpression(allowIn)) {
        expected("expression");
      }
    }
    if (variable != null) variable.done(getVariableElementType());
  }

  private void parseForStatement() {
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    if (builder.getTokenType() == AWAIT_KEYWORD) builder.advanceLexer();
    checkMatches(LPAR, "lparen");
    IElementType type = builder.getTokenType();
    ExpressionParser<?> expressionParser = myJavaScriptParser.getExpressionParser();
    if (type == VAR_KEYWORD || type == CONST_KEYWORD || isLetOrUsingDeclaration(type, builder.lookAhead(1))) {
      PsiBuilder.Marker declaration = builder.mark();
      builder.advanceLexer();
      parseVariables(false);
      declaration.done(JSStubElementTypes.VAR_STATEMENT);
    }
    else if (type != SEMICOLON) {
      expressionParser.parseExpression(false);
    }
    boolean forIn = builder.getTokenType() == IN_KEYWORD || builder.getTokenType() == OF_KEYWORD;
    if (forIn) {
      builder.advanceLexer();
      expressionParser.parseExpression();
    }
    else {
      checkMatches(SEMICOLON, "semicolon");
      if (builder.getTokenType() != SEMICOLON) expressionParser.parseExpression();
      checkMatches(SEMICOLON, "semicolon");
      if (builder.getTokenType() != RPAR) expressionParser.parseExpression();
    }
    checkMatches(RPAR, "rparen");
    parseStatement();
    statement.done(forIn ? JSElementTypes.FOR_IN_STATEMENT : JSElementTypes.FOR_STATEMENT);
  }

  private void parseTryStatement() {
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    parseBlock();
    if (builder.getTokenType() == CATCH_KEYWORD) {
      PsiBuilder.Marker catchBlock = builder.mark();
      builder.advanceLexer();
      if (builder.getTokenType() == LPAR) {
        builder.advanceLexer();
        FunctionParser<?> functionParser = myJavaScriptParser.getFunctionParser();
        builder.putUserData(ExpressionParser.DESTRUCTURING_VAR_TYPE, functionParser.getParameterElementType());
        functionParser.parseParameter();
        checkMatches(RPAR, "rparen");
      }
      parseBlock();
      catchBlock.done(JSElementTypes.CATCH_BLOCK);
    }
    if (builder.getTokenType() == FINALLY_KEYWORD) {
      builder.advanceLexer();
      parseBlock();
    }
    statement.done(JSElementTypes.TRY_STATEMENT);
  }

  private void parseSwitchStatement() {
    PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    parseParenthesizedExpression();
    checkMatches(LBRACE, "lbrace");
    IElementType type;
    while ((type = builder.getTokenType()) == CASE_KEYWORD || type == DEFAULT_KEYWORD) {
      PsiBuilder.Marker clause = builder.mark();
      builder.advanceLexer();
      if (type == CASE_KEYWORD) myJavaScriptParser.getExpressionParser().parseExpression();
      checkMatches(COLON, "colon");
      while ((type = builder.getTokenType()) != CASE_KEYWORD && type != DEFAULT_KEYWORD &&
             type != RBRACE && type != null) {
        parseStatement();
      }
      clause.done(JSElementTypes.CASE_CLAUSE);
    }
    checkMatches(RBRACE, "rbrace");
    statement.done(JSElementTypes.SWITCH_STATEMENT);
  }

  public void parseClass(boolean expression) {
    PsiBuilder.Marker classMarker = builder.mark();
    if (builder.getTokenType() == AT) {
      PsiBuilder.Marker attributes = builder.mark();
      myJavaScriptParser.getFunctionParser().tryParseES7Decorators();
      // Decorators may come before `export`, `default` and `abstract`.
      while (DECORATED_CLASS_MODIFIERS.contains(builder.getTokenType())) builder.advanceLexer();
      attributes.done(JSStubElementTypes.ATTRIBUTE_LIST);
    }
    parseClassNoMarker(classMarker, expression);
  }

  /** From `class` on: name, type parameters, heritage and body. Closes the marker. */
  protected void parseClassNoMarker(PsiBuilder.Marker classMarker, boolean expression) {
    checkMatches(CLASS_KEYWORD, "class");
    IElementType type = builder.getTokenType();
    if (isIdentifierToken(type) && type != IMPLEMENTS_KEYWORD) advanceIdentifier();
    myJavaScriptParser.getTypeParser().tryParseTypeParameterList();
    if (builder.getTokenType() == EXTENDS_KEYWORD) {
      PsiBuilder.Marker extendsList = builder.mark();
      builder.advanceLexer();
      myJavaScriptParser.getExpressionParser().parseMemberExpression(true);
      myJavaScriptParser.getTypeParser().tryParseTypeArgumentList(false);
      extendsList.done(JSStubElementTypes.ES6_EXTENDS_LIST);
    }
    parseImplementsList();
    checkMatches(LBRACE, "lbrace");
    while (builder.getTokenType() != RBRACE && !builder.eof()) {
      if (builder.getTokenType() == SEMICOLON) builder.advanceLexer();
      else parseClassMember();
    }
    checkMatches(RBRACE, "rbrace");
    classMarker.done(expression ? getClassExpressionElementType() : getClassElementType());
  }

  /** TypeScript's `implements` list. */
  protected void parseImplementsList() {
  }

  /** Is the token after a modifier a member name, so that the modifier is not itself the name? */
  protected boolean isModifierFollowedByName() {
    IElementType next = builder.lookAhead(1);
    return myJavaScriptParser.getExpressionParser().isPropertyNameStart(next) || next == MULT;
  }

  protected void parseClassMember() {
    PsiBuilder.Marker member = builder.mark();
    if (builder.getTokenType() == STATIC_KEYWORD && builder.lookAhead(1) == LBRACE) {
      builder.advanceLexer();
      parseBlock();
      member.done(ES6ElementTypes.CLASS_STATIC_BLOCK);
      return;
    }
    parseClassMemberModifiers();
    parseClassMemberAfterModifiers(member);
  }

  /** The member's attribute list: decorators, `static`, `accessor`, `async`, `get` / `set`. */
  protected void parseClassMemberModifiers() {
    PsiBuilder.Marker attributes = builder.mark();
    myJavaScriptParser.getFunctionParser().tryParseES7Decorators();
    while ((builder.getTokenType() == STATIC_KEYWORD || builder.getTokenType() == ACCESSOR_KEYWORD) &&
           isModifierFollowedByName()) {
      builder.advanceLexer();
    }
    if (builder.getTokenType() == ASYNC_KEYWORD && isModifierFollowedByName() && !hasLineTerminatorAfter(builder)) {
      builder.advanceLexer();
      builder.putUserData(ES6FunctionParser.HAD_ASYNC_MODIFIER_KEY, Boolean.TRUE);
    }
    if (GET_SET.contains(builder.getTokenType()) && isModifierFollowedByName()) builder.advanceLexer();
    attributes.done(JSStubElementTypes.ATTRIBUTE_LIST);
  }

  /** A method or a field after its attribute list. Closes the marker. */
  protected void parseClassMemberAfterModifiers(PsiBuilder.Marker member) {
    ExpressionParser<?> expressionParser = myJavaScriptParser.getExpressionParser();
    if (!expressionParser.isPropertyNameStart(builder.getTokenType()) && builder.getTokenType() != MULT) {
      builder.advanceLexer();
      member.error(expectedMessage("property.name"));
      return;
    }
    if (expressionParser.isMethodAhead()) {
      myJavaScriptParser.getFunctionParser().parseFunctionNoMarker(FunctionParser.Context.METHOD, member);
      return;
    }
    builder.putUserData(ES6FunctionParser.HAD_ASYNC_MODIFIER_KEY, null);
    PsiBuilder.Marker field = builder.mark();
    expressionParser.parsePropertyName();
    IElementType type = builder.getTokenType();
    if (type == QUEST || type == EXCL) builder.advanceLexer();
    myJavaScriptParser.getTypeParser().tryParseTypeAnnotation();
    if (builder.getTokenType() == EQ) {
      builder.advanceLexer();
      if (!expressionParser.parseAssignmentExpression(true)) expected("expression");
    }
    field.done(getFieldElementType());
    consumeSemicolon();
    member.done(ES6ElementTypes.FIELD_STATEMENT);
  }

  public boolean isExportDefault() {
    return builder.getTokenType() == EXPORT_KEYWORD && builder.lookAhead(1) == DEFAULT_KEYWORD;
  }

  protected void parseImportDeclaration() {
    PsiBuilder.Marker declaration = builder.mark();
    builder.advanceLexer();
    if (builder.getTokenType() == TYPE_KEYWORD && builder.lookAhead(1) != FROM_KEYWORD &&
        builder.lookAhead(1) != COMMA) {
      builder.advanceLexer();
    }
    if (isIdentifierToken(builder.getTokenType())) {
      buildBinding(JSStubElementTypes.IMPORTED_BINDING);
      if (builder.getTokenType() == EQ) {
        // TypeScript's `import x = require("m")` or `import x = A.B`.
        builder.advanceLexer();
        myJavaScriptParser.getExpressionParser().parseExpression();
        consumeSemicolon();
        declaration.done(TypeScriptStubElementTypes.TYPESCRIPT_IMPORT_STATEMENT);
        return;
      }
      if (builder.getTokenType() == COMMA) builder.advanceLexer();
    }
    if (builder.getTokenType() == MULT) {
      PsiBuilder.Marker specifier = builder.mark();
      builder.advanceLexer();
      checkMatches(AS_KEYWORD, "as");
      if (isIdentifierToken(builder.getTokenType())) buildBinding(JSStubElementTypes.IMPORTED_BINDING);
      specifier.done(JSStubElementTypes.IMPORT_SPECIFIER);
    }
    else if (builder.getTokenType() == LBRACE) {
      parseSpecifierList(JSStubElementTypes.IMPORT_SPECIFIER);
    }
    parseFromClause();
    consumeSemicolon();
    declaration.done(ES6StubElementTypes.IMPORT_DECLARATION);
  }

  private void buildBinding(IElementType type) {
    PsiBuilder.Marker binding = builder.mark();
    advanceIdentifier();
    binding.done(type);
  }

  /** `{ a, b as c, type d }`. */
  private void parseSpecifierList(IElementType specifierType) {
    PsiBuilder.Marker list = builder.mark();
    builder.advanceLexer();
    while (myJavaScriptParser.isIdentifierName(builder.getTokenType()) || builder.getTokenType() == STRING_LITERAL) {
      PsiBuilder.Marker specifier = builder.mark();
      if (builder.getTokenType() == TYPE_KEYWORD && myJavaScriptParser.isIdentifierName(builder.lookAhead(1)) &&
          builder.lookAhead(1) != AS_KEYWORD) {
        builder.advanceLexer();
      }
      advanceIdentifier();
      if (builder.getTokenType() == AS_KEYWORD) {
        builder.advanceLexer();
        if (myJavaScriptParser.isIdentifierName(builder.getTokenType()) || builder.getTokenType() == STRING_LITERAL) {
          advanceIdentifier();
        }
      }
      specifier.done(specifierType);
      if (builder.getTokenType() != COMMA) break;
      builder.advanceLexer();
    }
    checkMatches(RBRACE, "rbrace");
    list.done(JSStubElementTypes.IMPORT_EXPORT_SPECIFIER_LIST);
  }

  private void parseFromClause() {
    if (builder.getTokenType() == FROM_KEYWORD) {
      PsiBuilder.Marker from = builder.mark();
      builder.advanceLexer();
      checkMatches(STRING_LITERAL, "string");
      from.done(JSStubElementTypes.FROM_CLAUSE);
    }
    else if (builder.getTokenType() == STRING_LITERAL) {
      builder.advanceLexer();
    }
  }

  protected void parseExportDeclaration() {
    PsiBuilder.Marker declaration = builder.mark();
    builder.advanceLexer();
    IElementType type = builder.getTokenType();
    if (type == DEFAULT_KEYWORD) {
      builder.advanceLexer();
      if (myJavaScriptParser.getFunctionParser().isFunctionDeclarationStart()) {
        myJavaScriptParser.getFunctionParser().parseFunctionDeclaration();
      }
      else if (builder.getTokenType() == CLASS_KEYWORD || builder.getTokenType() == AT) {
        parseClass(false);
      }
      else {
        myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true);
        consumeSemicolon();
      }
      declaration.done(ES6StubElementTypes.EXPORT_DEFAULT_ASSIGNMENT);
      return;
    }
    if (type == TYPE_KEYWORD && builder.lookAhead(1) == LBRACE) builder.advanceLexer();
    if (builder.getTokenType() == MULT || builder.getTokenType() == LBRACE) {
      if (builder.getTokenType() == MULT) {
        builder.advanceLexer();
        if (builder.getTokenType() == AS_KEYWORD) {
          builder.advanceLexer();
          advanceIdentifier();
        }
      }
      else {
        parseSpecifierList(JSStubElementTypes.EXPORT_SPECIFIER);
      }
      parseFromClause();
      consumeSemicolon();
    }
    else if (type == EQ) {
      // TypeScript's `export = expression`.
      builder.advanceLexer();
      myJavaScriptParser.getExpressionParser().parseExpression();
      consumeSemicolon();
    }
    else {
      parseStatement();
    }
    declaration.done(ES6StubElementTypes.EXPORT_DECLARATION);
  }
}
