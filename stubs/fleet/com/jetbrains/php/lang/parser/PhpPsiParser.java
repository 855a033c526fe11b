// Stand-in for the host platform's PHP parser: a fail-safe statement grammar over Expression.
package fleet.com.jetbrains.php.lang.parser;

import fleet.com.intellij.lang.ASTNode;
import fleet.com.intellij.lang.LightPsiParser;
import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.PsiParser;
import fleet.com.intellij.openapi.project.Project;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;
import fleet.com.jetbrains.php.lang.parser.parsing.expressions.Expression;

import org.jetbrains.annotations.Nullable;

import static fleet.com.jetbrains.php.lang.parser.PhpElementTypes.*;

/**
 * Statements end at ";", a closing tag or a block; a token that starts no statement becomes an
 * error node, so every pass of the statement loop advances. Keyword statements this grammar does
 * not know (namespace, use, switch, ...) are read up to their end without inner structure, apart
 * from their blocks. Bodies may also take the alternative syntax, ":" statements "endif;".
 */
public class PhpPsiParser implements PsiParser, LightPsiParser {
  /** Tokens that stand as statements of their own, left as leaves. */
  private static final TokenSet LEAF_STATEMENTS = TokenSet.create(HTML, PHP_OPENING_TAG, PHP_CLOSING_TAG, opSEMICOLON);
  /**
   * Statements that start with these keywords are closed here as plain STATEMENT nodes. The
   * platform's PHP parser, by contrast, gives namespace, use and switch statements node kinds and
   * inner structure of their own.
   */
  private static final TokenSet PLAIN_STATEMENTS = TokenSet.create(kwNAMESPACE, kwUSE, kwSWITCH, kwCONST, kwGLOBAL,
    kwBREAK, kwCONTINUE, kwCASE, kwDEFAULT, kwDECLARE, kwGOTO, kwENDSWITCH);
  private static final TokenSet IF_ENDS = TokenSet.create(kwELSEIF, kwELSE, kwENDIF);
  private static final TokenSet CLASS_MODIFIERS = TokenSet.create(kwABSTRACT, kwFINAL, kwREADONLY);
  private static final TokenSet CLASS_KINDS = TokenSet.create(kwCLASS, kwINTERFACE, kwTRAIT);
  private static final TokenSet MEMBER_MODIFIERS =
    TokenSet.create(kwPUBLIC, kwPROTECTED, kwPRIVATE, kwSTATIC, kwABSTRACT, kwFINAL, kwVAR, kwREADONLY);
  private static final TokenSet PARAMETER_STARTS =
    TokenSet.create(VARIABLE, opBIT_AND, opVARIADIC, opQUEST, IDENTIFIER, opBACKSLASH, kwARRAY, kwSTATIC, kwPUBLIC,
                    kwPROTECTED, kwPRIVATE, kwREADONLY);

  @Nullable private final Project myProject;

  public PhpPsiParser(@Nullable Project project) {
    myProject = project;
  }

  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    parseLight(root, builder);
    return builder.getTreeBuilt();
  }

  @Override
  public void parseLight(IElementType root, PsiBuilder builder) {
    PhpPsiBuilder b = new PhpPsiBuilder(myProject, builder);
    PsiBuilder.Marker file = b.mark();
    while (!b.eof()) {
      parseStatementOrSkip(b);
    }
    file.done(root);
  }

  /** A statement, or else an error node over the one token that starts none. */
  private static void parseStatementOrSkip(PhpPsiBuilder b) {
    if (parseStatement(b)) return;
    IElementType token = b.getTokenType();
    PsiBuilder.Marker error = b.mark();
    b.advanceLexer();
    error.error(PhpParserErrors.unexpected(token));
  }

  /** Parses one statement; false, having consumed nothing, when none starts here. */
  public static boolean parseStatement(PhpPsiBuilder b) {
    IElementType token = b.getTokenType();
    if (b.compareAndEat(LEAF_STATEMENTS)) return true;
    if (token == chLBRACE) {
      parseBlock(b);
      return true;
    }
    if (token == kwFUNCTION && (b.lookAhead(1) == IDENTIFIER || b.lookAhead(1) == opBIT_AND)) {
      parseFunction(b);
      return true;
    }
    if (b.compare(CLASS_MODIFIERS) || b.compare(CLASS_KINDS)) {
      parseClass(b);
      return true;
    }
    PsiBuilder.Marker statement = b.mark();
    IElementType type = STATEMENT;
    if (token == kwIF) {
      parseIf(b);
      type = IF;
    }
    else if (token == kwWHILE) {
      b.advanceLexer();
      parseCondition(b);
      parseLoopBody(b, kwENDWHILE);
      type = WHILE;
    }
    else if (token == kwDO) {
      b.advanceLexer();
      parseSubStatement(b);
      b.expect(kwWHILE);
      parseCondition(b);
      parseEnd(b);
      type = DO_WHILE;
    }
    else if (token == kwFOR) {
      b.advanceLexer();
      b.expect(chLPAREN);
      for (int i = 0; i < 3; i++) {
        ListParsingHelper.parseCommaDelimitedExpressionWithLeadExpr(b, Expression.NODE, false);
        if (i < 2) b.expect(opSEMICOLON);
      }
      b.expect(chRPAREN);
      parseLoopBody(b, kwENDFOR);
      type = FOR;
    }
    else if (token == kwFOREACH) {
      b.advanceLexer();
      b.expect(chLPAREN);
      Expression.parseRequired(b);
      b.expect(kwAS);
      Expression.parseRequired(b);
      if (b.compareAndEat(opHASH_ARRAY)) Expression.parseRequired(b);
      b.expect(chRPAREN);
      parseLoopBody(b, kwENDFOREACH);
      type = FOREACH;
    }
    else if (token == kwRETURN) {
      b.advanceLexer();
      Expression.parseNode(b);
      parseEnd(b);
      type = RETURN;
    }
    else if (token == kwECHO || token == PHP_ECHO_OPENING_TAG) {
      b.advanceLexer();
      if (ListParsingHelper.parseCommaDelimitedExpressionWithLeadExpr(b, Expression.NODE, false) == 0) {
        b.error(PhpParserErrors.getExpressionExpectedMessage());
      }
      parseEnd(b);
      type = ECHO;
    }
    else if (token == kwTRY) {
      parseTry(b);
      type = TRY;
    }
    else if (token == kwSTATIC ? b.lookAhead(1) == VARIABLE : b.compare(PLAIN_STATEMENTS)) {
      parseToEnd(b);
    }
    else if (Expression.parseNode(b) != EMPTY_INPUT) {
      parseEnd(b);
    }
    else {
      statement.drop();
      return false;
    }
    statement.done(type);
    return true;
  }

  /** "{" statements "}", reporting a missing brace. */
  public static void parseBlock(PhpPsiBuilder b) {
    if (!b.compare(chLBRACE)) {
      b.error(PhpParserErrors.expected(chLBRACE));
      return;
    }
    PsiBuilder.Marker block = b.mark();
    b.advanceLexer();
    while (!b.eof() && !b.compare(chRBRACE)) {
      parseStatementOrSkip(b);
    }
    b.expect(chRBRACE);
    block.done(GROUP_STATEMENT);
  }

  private static void parseSubStatement(PhpPsiBuilder b) {
    if (!parseStatement(b)) b.error(PhpParserErrors.expected("statement"));
  }

  /**
   * A statement, or ":" and the statements up to one of the ends as a GROUP_STATEMENT; true for
   * the latter, whose end keyword the caller reads.
   */
  private static boolean parseBody(PhpPsiBuilder b, TokenSet ends) {
    if (!b.compare(opCOLON)) {
      parseSubStatement(b);
      return false;
    }
    PsiBuilder.Marker group = b.mark();
    b.advanceLexer();
    while (!b.eof() && !b.compare(ends)) {
      parseStatementOrSkip(b);
    }
    group.done(GROUP_STATEMENT);
    return true;
  }

  private static void parseAlternativeEnd(PhpPsiBuilder b, boolean alternative, IElementType end) {
    if (alternative) {
      b.expect(end);
      parseEnd(b);
    }
  }

  private static void parseLoopBody(PhpPsiBuilder b, IElementType end) {
    parseAlternativeEnd(b, parseBody(b, TokenSet.create(end)), end);
  }

  private static void parseCondition(PhpPsiBuilder b) {
    b.expect(chLPAREN);
    Expression.parseRequired(b);
    b.expect(chRPAREN);
  }

  /** ";", or nothing before a closing tag or the end of the text. */
  private static void parseEnd(PhpPsiBuilder b) {
    if (!b.compareAndEat(opSEMICOLON) && !b.eof() && !b.compare(PHP_CLOSING_TAG)) {
      b.error(PhpParserErrors.expected(opSEMICOLON));
    }
  }

  /** Any tokens up to ";" (eaten), a block (parsed), "}" or a closing tag. */
  private static void parseToEnd(PhpPsiBuilder b) {
    while (!b.eof() && !b.compare(chRBRACE) && !b.compare(PHP_CLOSING_TAG)) {
      if (b.compare(chLBRACE)) {
        parseBlock(b);
        return;
      }
      if (b.compareAndEat(opSEMICOLON)) return;
      b.advanceLexer();
    }
  }

  private static void parseIf(PhpPsiBuilder b) {
    b.advanceLexer();
    parseCondition(b);
    boolean alternative = parseBody(b, IF_ENDS);
    while (b.compare(kwELSEIF)) {
      PsiBuilder.Marker elseIf = b.mark();
      b.advanceLexer();
      parseCondition(b);
      parseBody(b, IF_ENDS);
      elseIf.done(ELSE_IF);
    }
    if (b.compare(kwELSE)) {
      PsiBuilder.Marker elseBranch = b.mark();
      b.advanceLexer();
      parseBody(b, IF_ENDS);
      elseBranch.done(ELSE);
    }
    parseAlternativeEnd(b, alternative, kwENDIF);
  }

  private static void parseTry(PhpPsiBuilder b) {
    b.advanceLexer();
    parseBlock(b);
    while (b.compare(kwCATCH)) {
      PsiBuilder.Marker clause = b.mark();
      b.advanceLexer();
      b.expect(chLPAREN);
      do {
        if (parseClassReference(b) == EMPTY_INPUT) b.error(PhpParserErrors.getClassReferenceExpectedMessage());
      }
      while (b.compareAndEat(opBIT_OR));
      b.compareAndEat(VARIABLE);
      b.expect(chRPAREN);
      parseBlock(b);
      clause.done(CATCH);
    }
    if (b.compare(kwFINALLY)) {
      PsiBuilder.Marker clause = b.mark();
      b.advanceLexer();
      parseBlock(b);
      clause.done(FINALLY);
    }
  }

  private static void parseFunction(PhpPsiBuilder b) {
    PsiBuilder.Marker function = b.mark();
    b.advanceLexer();
    b.compareAndEat(opBIT_AND);
    b.expect(IDENTIFIER);
    parseParameterList(b);
    parseReturnType(b);
    parseBlock(b);
    function.done(FUNCTION);
  }

  /** "(" parameters ")" as a PARAMETER_LIST; also used for a closure's "use" list. */
  public static void parseParameterList(PhpPsiBuilder b) {
    if (!b.compare(chLPAREN)) {
      b.error(PhpParserErrors.expected(chLPAREN));
      return;
    }
    PsiBuilder.Marker list = b.mark();
    b.advanceLexer();
    ListParsingHelper.parseCommaDelimitedExpressionWithLeadExpr(b, PhpPsiParser::parseParameter, true);
    b.expect(chRPAREN);
    list.done(PARAMETER_LIST);
  }

  private static IElementType parseParameter(PhpPsiBuilder b) {
    if (!b.compare(PARAMETER_STARTS)) return EMPTY_INPUT;
    PsiBuilder.Marker parameter = b.mark();
    while (b.compareAndEat(MEMBER_MODIFIERS)) {
    }
    if (!b.compare(VARIABLE) && !b.compare(opBIT_AND) && !b.compare(opVARIADIC)) parseType(b);
    b.compareAndEat(opBIT_AND);
    b.compareAndEat(opVARIADIC);
    b.expect(VARIABLE);
    if (b.compareAndEat(opASGN)) Expression.parseRequired(b);
    parameter.done(PARAMETER);
    return PARAMETER;
  }

  /** An optional ":" and type after a parameter list. */
  public static void parseReturnType(PhpPsiBuilder b) {
    if (b.compareAndEat(opCOLON) && !parseType(b)) b.error(PhpParserErrors.expected("type"));
  }

  /** A type such as "?Foo", "int|string" or "static"; false when none was there. */
  private static boolean parseType(PhpPsiBuilder b) {
    boolean nullable = b.compareAndEat(opQUEST);
    boolean parsed = false;
    do {
      if (!Expression.parseName(b) && !b.compareAndEat(kwARRAY) && !b.compareAndEat(kwSTATIC)) break;
      parsed = true;
    }
    while (b.compareAndEat(opBIT_OR));
    return parsed || nullable;
  }

  /** A class name as a CLASS_REFERENCE node, or EMPTY_INPUT. */
  public static IElementType parseClassReference(PhpPsiBuilder b) {
    PsiBuilder.Marker reference = b.mark();
    if (!Expression.parseName(b)) {
      reference.drop();
      return EMPTY_INPUT;
    }
    reference.done(CLASS_REFERENCE);
    return CLASS_REFERENCE;
  }

  private static void parseClass(PhpPsiBuilder b) {
    PsiBuilder.Marker type = b.mark();
    while (b.compareAndEat(CLASS_MODIFIERS)) {
    }
    if (b.compareAndEat(CLASS_KINDS)) {
      b.expect(IDENTIFIER);
      parseClassRest(b);
    }
    else {
      b.error(PhpParserErrors.expected(kwCLASS));
    }
    type.done(CLASS);
  }

  /** What follows a class name (or "new class" and its arguments): extends, implements and the body. */
  public static void parseClassRest(PhpPsiBuilder b) {
    parseReferenceList(b, kwEXTENDS, EXTENDS_LIST);
    parseReferenceList(b, kwIMPLEMENTS, IMPLEMENTS_LIST);
    if (!b.expect(chLBRACE)) return;
    while (!b.eof() && !b.compare(chRBRACE)) {
      parseMember(b);
    }
    b.expect(chRBRACE);
  }

  private static void parseReferenceList(PhpPsiBuilder b, IElementType keyword, IElementType listType) {
    if (!b.compare(keyword)) return;
    PsiBuilder.Marker list = b.mark();
    b.advanceLexer();
    if (ListParsingHelper.parseCommaDelimitedExpressionWithLeadExpr(b, PhpPsiParser::parseClassReference, false) == 0) {
      b.error(PhpParserErrors.getClassReferenceExpectedMessage());
    }
    list.done(listType);
  }

  private static void parseMember(PhpPsiBuilder b) {
    PsiBuilder.Marker member = b.mark();
    boolean modifiers = false;
    while (b.compareAndEat(MEMBER_MODIFIERS)) {
      modifiers = true;
    }
    IElementType type;
    if (b.compareAndEat(kwFUNCTION)) {
      b.compareAndEat(opBIT_AND);
      if (!b.compareAndEat(IDENTIFIER) && !b.compareAndEat(tsKEYWORDS)) b.error(PhpParserErrors.expected(IDENTIFIER));
      parseParameterList(b);
      parseReturnType(b);
      if (!b.compareAndEat(opSEMICOLON)) parseBlock(b);
      type = CLASS_METHOD;
    }
    else if (b.compareAndEat(kwCONST)) {
      if (ListParsingHelper.parseCommaDelimitedExpressionWithLeadExpr(b, PhpPsiParser::parseConstant, false) == 0) {
        b.error(PhpParserErrors.expected(IDENTIFIER));
      }
      parseEnd(b);
      type = CLASS_CONSTANTS;
    }
    else if (b.compare(kwUSE) || b.compare(kwCASE)) {
      parseToEnd(b);
      type = STATEMENT;
    }
    else if (modifiers || b.compare(VARIABLE)) {
      if (!b.compare(VARIABLE)) parseType(b);
      if (ListParsingHelper.parseCommaDelimitedExpressionWithLeadExpr(b, PhpPsiParser::parseField, false) == 0) {
        b.error(PhpParserErrors.expected(VARIABLE));
      }
      parseEnd(b);
      type = CLASS_FIELDS;
    }
    else {
      member.drop();
      parseStatementOrSkip(b);
      return;
    }
    member.done(type);
  }

  private static IElementType parseField(PhpPsiBuilder b) {
    if (!b.compare(VARIABLE)) return EMPTY_INPUT;
    PsiBuilder.Marker field = b.mark();
    b.advanceLexer();
    if (b.compareAndEat(opASGN)) Expression.parseRequired(b);
    field.done(CLASS_FIELD);
    return CLASS_FIELD;
  }

  /** [type] NAME "=" expression. */
  private static IElementType parseConstant(PhpPsiBuilder b) {
    if (!b.compare(IDENTIFIER) && !b.compare(tsKEYWORDS)) return EMPTY_INPUT;
    PsiBuilder.Marker constant = b.mark();
    b.advanceLexer();
    b.compareAndEat(IDENTIFIER);
    b.expect(opASGN);
    Expression.parseRequired(b);
    constant.done(CLASS_CONSTANT);
    return CLASS_CONSTANT;
  }
}
