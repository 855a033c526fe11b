// Stand-in for the host platform's PHP expression parser: precedence climbing over PhpPsiBuilder.
package fleet.com.jetbrains.php.lang.parser.parsing.expressions;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;
import fleet.com.jetbrains.php.lang.parser.ListParsingHelper;
import fleet.com.jetbrains.php.lang.parser.ParserPart;
import fleet.com.jetbrains.php.lang.parser.PhpParserErrors;
import fleet.com.jetbrains.php.lang.parser.PhpPsiBuilder;
import fleet.com.jetbrains.php.lang.parser.PhpPsiParser;

import static fleet.com.jetbrains.php.lang.parser.PhpElementTypes.*;

/**
 * Each step returns the kind of what it parsed and leaves it open: the caller closes its own
 * marker with that kind around the consumed tokens. EMPTY_INPUT means nothing was consumed.
 * Operands are closed as nodes of their own.
 */
public final class Expression {
  /** Parses one expression as a node of its own. */
  public static final ParserPart NODE = Expression::parseNode;

  private static final int ASSIGNMENT = 3;
  private static final int TERNARY = 4;
  private static final int COALESCE = 5;

  /** Binary levels, loosest first; the level past the last one is the unary level. */
  private static final TokenSet[] OPERATORS = {
    TokenSet.create(kwOR), TokenSet.create(kwXOR), TokenSet.create(kwAND),
    TokenSet.create(opASGN, opPLUS_ASGN, opMINUS_ASGN, opMUL_ASGN, opDIV_ASGN, opREM_ASGN, opPOW_ASGN, opCONCAT_ASGN,
                    opBIT_AND_ASGN, opBIT_OR_ASGN, opBIT_XOR_ASGN, opSHIFT_LEFT_ASGN, opSHIFT_RIGHT_ASGN, opCOALESCE_ASGN),
    TokenSet.create(opQUEST), TokenSet.create(opCOALESCE), TokenSet.create(opOR), TokenSet.create(opAND),
    TokenSet.create(opBIT_OR), TokenSet.create(opBIT_XOR), TokenSet.create(opBIT_AND),
    TokenSet.create(opEQUAL, opNOT_EQUAL, opIDENTICAL, opNOT_IDENTICAL, opSPACESHIP),
    TokenSet.create(opLESS, opLESS_OR_EQUAL, opGREATER, opGREATER_OR_EQUAL),
    TokenSet.create(opCONCAT), TokenSet.create(opSHIFT_LEFT, opSHIFT_RIGHT), TokenSet.create(opPLUS, opMINUS),
    TokenSet.create(opMUL, opDIV, opREM), TokenSet.create(kwINSTANCEOF)};
  private static final IElementType[] TYPES = {
    LOGICAL_EXPRESSION, LOGICAL_EXPRESSION, LOGICAL_EXPRESSION, ASSIGNMENT_EXPRESSION, TERNARY_EXPRESSION,
    COALESCE_EXPRESSION, LOGICAL_EXPRESSION, LOGICAL_EXPRESSION, BIT_EXPRESSION, BIT_EXPRESSION, BIT_EXPRESSION,
    EQUALITY_EXPRESSION, RELATIONAL_EXPRESSION, CONCATENATION_EXPRESSION, SHIFT_EXPRESSION, ADDITIVE_EXPRESSION,
    MULTIPLICATIVE_EXPRESSION, INSTANCEOF_EXPRESSION};
  private static final int UNARY = OPERATORS.length;

  private static final TokenSet PREFIX_OPERATORS =
    TokenSet.create(opNOT, opMINUS, opPLUS, opBIT_NOT, opSILENCE, opBIT_AND, opINCREMENT, opDECREMENT, opVARIADIC, opCAST);
  /** Keyword operators whose operand is a whole expression. */
  private static final TokenSet KEYWORD_OPERATORS = TokenSet.create(kwPRINT, kwCLONE, kwYIELD, kwTHROW, kwINCLUDE);
  private static final TokenSet POSTFIX_OPERATORS = TokenSet.create(opINCREMENT, opDECREMENT);
  private static final TokenSet ARROWS = TokenSet.create(opARROW, opNULLSAFE_ARROW);
  private static final TokenSet STRINGS = TokenSet.create(STRING_LITERAL, STRING_LITERAL_SINGLE_QUOTE, EXEC_COMMAND);

  private Expression() {
  }

  public static IElementType parse(PhpPsiBuilder builder) {
    return parseLevel(builder, 0);
  }

  /** Parses one expression closed as its own node; its kind, or EMPTY_INPUT. */
  public static IElementType parseNode(PhpPsiBuilder builder) {
    return node(builder, 0);
  }

  /** Parses one expression node, reporting it as expected when there is none. */
  public static void parseRequired(PhpPsiBuilder builder) {
    if (parseNode(builder) == EMPTY_INPUT) builder.error(PhpParserErrors.getExpressionExpectedMessage());
  }

  /** A possibly qualified name such as "Foo" or "\A\B"; false, having consumed nothing, when none is here. */
  public static boolean parseName(PhpPsiBuilder builder) {
    boolean parsed = false;
    while (true) {
      if (builder.compare(opBACKSLASH) && builder.lookAhead(1) == IDENTIFIER) {
        builder.advanceLexer();
      }
      else if (parsed || !builder.compare(IDENTIFIER)) {
        return parsed;
      }
      builder.advanceLexer();
      parsed = true;
    }
  }

  /** "(" arguments ")" as an ARGUMENT_LIST. */
  public static void parseArguments(PhpPsiBuilder builder) {
    PsiBuilder.Marker list = builder.mark();
    builder.advanceLexer();
    ListParsingHelper.parseCommaDelimitedExpressionWithLeadExpr(builder, NODE, true);
    builder.expect(chRPAREN);
    list.done(ARGUMENT_LIST);
  }

  private static IElementType node(PhpPsiBuilder builder, int level) {
    PsiBuilder.Marker marker = builder.mark();
    IElementType type = parseLevel(builder, level);
    if (type == EMPTY_INPUT) {
      marker.drop();
    }
    else {
      marker.done(type);
    }
    return type;
  }

  private static void operand(PhpPsiBuilder builder, int level) {
    if (node(builder, level) == EMPTY_INPUT) builder.error(PhpParserErrors.getExpressionExpectedMessage());
  }

  private static IElementType parseLevel(PhpPsiBuilder builder, int level) {
    if (level == UNARY) return parseUnary(builder);
    PsiBuilder.Marker marker = builder.mark();
    IElementType type = parseLevel(builder, level + 1);
    if (type == EMPTY_INPUT) {
      marker.drop();
      return type;
    }
    while (builder.compare(OPERATORS[level])) {
      marker.done(type);
      marker = marker.precede();
      builder.advanceLexer();
      if (level == TERNARY) {
        if (!builder.compareAndEat(opCOLON)) {
          operand(builder, ASSIGNMENT);
          builder.expect(opCOLON);
        }
        operand(builder, COALESCE);
      }
      else {
        if (level == ASSIGNMENT) builder.compareAndEat(opBIT_AND);
        // Assignment and "??" group to the right: the right operand takes the rest of the level.
        operand(builder, level == ASSIGNMENT || level == COALESCE ? level : level + 1);
      }
      type = TYPES[level];
    }
    marker.drop();
    return type;
  }

  private static IElementType parseUnary(PhpPsiBuilder builder) {
    if (builder.compare(PREFIX_OPERATORS)) {
      IElementType type = builder.compare(opCAST) ? CAST_EXPRESSION : UNARY_EXPRESSION;
      // "!" takes an instanceof test whole; the other prefixes bind tighter.
      int level = builder.compare(opNOT) ? UNARY - 1 : UNARY;
      builder.advanceLexer();
      operand(builder, level);
      return type;
    }
    if (builder.compare(KEYWORD_OPERATORS)) {
      boolean optional = builder.compare(kwYIELD);
      builder.advanceLexer();
      if (node(builder, ASSIGNMENT) == EMPTY_INPUT && !optional) {
        builder.error(PhpParserErrors.getExpressionExpectedMessage());
      }
      return UNARY_EXPRESSION;
    }
    PsiBuilder.Marker marker = builder.mark();
    IElementType type = parsePostfix(builder);
    if (type != EMPTY_INPUT && builder.compare(opPOW)) {
      marker.done(type);
      marker = marker.precede();
      builder.advanceLexer();
      operand(builder, UNARY);
      type = POWER_EXPRESSION;
    }
    marker.drop();
    return type;
  }

  private static IElementType parsePostfix(PhpPsiBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    IElementType type = parsePrimary(builder);
    while (type != EMPTY_INPUT) {
      IElementType next;
      if (builder.compare(ARROWS) || builder.compare(opSCOPE)) {
        boolean scope = builder.compare(opSCOPE);
        next = null;
        marker.done(type);
        marker = marker.precede();
        builder.advanceLexer();
        if (builder.compare(chLBRACE)) {
          builder.advanceLexer();
          parseRequired(builder);
          builder.expect(chRBRACE);
        }
        else if (!builder.compareAndEat(IDENTIFIER) && !builder.compareAndEat(tsKEYWORDS) && !builder.compareAndEat(VARIABLE)) {
          builder.error(PhpParserErrors.expected(IDENTIFIER));
        }
        if (builder.compare(chLPAREN)) {
          parseArguments(builder);
          next = METHOD_REFERENCE;
        }
        type = next != null ? next : scope ? CLASS_CONSTANT_REFERENCE : FIELD_REFERENCE;
        continue;
      }
      if (builder.compare(chLBRACKET)) {
        next = ARRAY_ACCESS_EXPRESSION;
      }
      else if (builder.compare(chLPAREN)) {
        next = FUNCTION_CALL;
      }
      else if (builder.compare(POSTFIX_OPERATORS)) {
        next = POSTFIX_EXPRESSION;
      }
      else {
        break;
      }
      marker.done(type);
      marker = marker.precede();
      if (next == FUNCTION_CALL) {
        parseArguments(builder);
      }
      else {
        builder.advanceLexer();
        if (next == ARRAY_ACCESS_EXPRESSION) {
          parseNode(builder);
          builder.expect(chRBRACKET);
        }
      }
      type = next;
    }
    marker.drop();
    return type;
  }

  private static IElementType parsePrimary(PhpPsiBuilder builder) {
    IElementType token = builder.getTokenType();
    if (token == VARIABLE || token == INTEGER_LITERAL || token == FLOAT_LITERAL || STRINGS.contains(token)) {
      builder.advanceLexer();
      return token == VARIABLE ? VARIABLE_REFERENCE : STRINGS.contains(token) ? STRING : NUMBER;
    }
    if (token == opDOLLAR) {
      builder.advanceLexer();
      if (builder.compareAndEat(chLBRACE)) {
        parseRequired(builder);
        builder.expect(chRBRACE);
      }
      else {
        PsiBuilder.Marker inner = builder.mark();
        IElementType type = parsePrimary(builder);
        if (type == EMPTY_INPUT) {
          inner.drop();
          builder.error(PhpParserErrors.expected(VARIABLE));
        }
        else {
          inner.done(type);
        }
      }
      return VARIABLE_REFERENCE;
    }
    if (token == HEREDOC_START) {
      parseHeredoc(builder);
      return HEREDOC;
    }
    if (token == chLPAREN) {
      builder.advanceLexer();
      parseRequired(builder);
      builder.expect(chRPAREN);
      return PARENTHESIZED_EXPRESSION;
    }
    if (token == chLBRACKET || (token == kwARRAY || token == kwLIST) && builder.lookAhead(1) == chLPAREN) {
      parseArray(builder);
      return ARRAY_CREATION_EXPRESSION;
    }
    if (token == kwNEW) {
      parseNew(builder);
      return NEW_EXPRESSION;
    }
    IElementType next = builder.lookAhead(1);
    if (token == kwFUNCTION || token == kwFN || token == kwSTATIC && (next == kwFUNCTION || next == kwFN)) {
      parseClosure(builder);
      return CLOSURE;
    }
    if (builder.compareAndEat(kwSTATIC) || parseName(builder)) return CONSTANT_REFERENCE;
    return EMPTY_INPUT;
  }

  /** The opener, then contents, variables and "{$...}" substitutions up to the closing label. */
  private static void parseHeredoc(PhpPsiBuilder builder) {
    builder.advanceLexer();
    while (!builder.eof() && !builder.compare(HEREDOC_END)) {
      if (builder.compare(VARIABLE)) {
        PsiBuilder.Marker variable = builder.mark();
        builder.advanceLexer();
        variable.done(VARIABLE_REFERENCE);
      }
      else if (builder.compareAndEat(chLBRACE)) {
        parseRequired(builder);
        builder.expect(chRBRACE);
      }
      else if (!builder.compareAndEat(HEREDOC_CONTENTS)) {
        break;
      }
    }
    builder.expect(HEREDOC_END);
  }

  private static void parseArray(PhpPsiBuilder builder) {
    IElementType closer = chRBRACKET;
    if (!builder.compareAndEat(chLBRACKET)) {
      builder.advanceLexer();
      builder.advanceLexer();
      closer = chRPAREN;
    }
    ListParsingHelper.parseCommaDelimitedExpressionWithLeadExpr(builder, parseArrayElement(builder), Expression::parseArrayElement, true, true);
    builder.expect(closer);
  }

  /** A value, or key "=>" value as a HASH_ARRAY_ELEMENT. */
  private static IElementType parseArrayElement(PhpPsiBuilder builder) {
    PsiBuilder.Marker element = builder.mark();
    IElementType type = parseNode(builder);
    if (type == EMPTY_INPUT || !builder.compareAndEat(opHASH_ARRAY)) {
      element.drop();
      return type;
    }
    parseRequired(builder);
    element.done(HASH_ARRAY_ELEMENT);
    return HASH_ARRAY_ELEMENT;
  }

  private static void parseNew(PhpPsiBuilder builder) {
    builder.advanceLexer();
    if (builder.compareAndEat(kwCLASS)) {
      if (builder.compare(chLPAREN)) parseArguments(builder);
      PhpPsiParser.parseClassRest(builder);
      return;
    }
    if (PhpPsiParser.parseClassReference(builder) == EMPTY_INPUT && !builder.compareAndEat(kwSTATIC)) {
      if (builder.compare(VARIABLE)) {
        PsiBuilder.Marker variable = builder.mark();
        builder.advanceLexer();
        variable.done(VARIABLE_REFERENCE);
      }
      else {
        builder.error(PhpParserErrors.getClassReferenceExpectedMessage());
      }
    }
    if (builder.compare(chLPAREN)) parseArguments(builder);
  }

  /** "function (...) use (...) {...}" or "fn (...) => expression", either maybe static. */
  private static void parseClosure(PhpPsiBuilder builder) {
    builder.compareAndEat(kwSTATIC);
    boolean arrow = builder.compare(kwFN);
    builder.advanceLexer();
    builder.compareAndEat(opBIT_AND);
    PhpPsiParser.parseParameterList(builder);
    if (!arrow && builder.compareAndEat(kwUSE)) PhpPsiParser.parseParameterList(builder);
    PhpPsiParser.parseReturnType(builder);
    if (arrow) {
      builder.expect(opHASH_ARRAY);
      parseRequired(builder);
    }
    else {
      PhpPsiParser.parseBlock(builder);
    }
  }
}
