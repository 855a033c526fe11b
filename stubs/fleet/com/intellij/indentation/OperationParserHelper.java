// Stand-in for the host platform's OperationParserHelper: precedence climbing over binary, prefix and postfix operators.
package fleet.com.intellij.indentation;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

public final class OperationParserHelper {
  private OperationParserHelper() {
  }

  public interface BinaryOperationParser {
    boolean parseSimpleExpression();

    IElementType getTokenType();

    boolean isNewLine();

    void advance();

    IElementType rawLookup(int step);

    IElementType lookAhead(int step);

    PsiBuilder.Marker mark();

    void done(PsiBuilder.Marker marker, IElementType elementType);

    TokenSet getWhitespaceTokenSet();

    TokenSet getPrefixOperators();

    TokenSet getPostfixOperators();

    /** Operators by level, the tightest binding first. */
    TokenSet[] getOperatorsByPriority();

    IElementType getPostfixExpressionElementType();

    IElementType getPrefixExpressionElementType();

    /** The node type of each level's operations. */
    IElementType[] getOperationElementTypes();
  }

  /**
   * Parses a left-associative chain of the level's operators over operands of the levels below; level -1 is a
   * prefixed or postfixed simple expression. A chain stops at a line break.
   */
  public static boolean callParsingBinaryOperation(BinaryOperationParser parser, int level) {
    if (level < 0) return parseUnaryOperation(parser);
    PsiBuilder.Marker marker = parser.mark();
    if (!callParsingBinaryOperation(parser, level - 1)) {
      marker.drop();
      return false;
    }
    TokenSet operators = parser.getOperatorsByPriority()[level];
    while (!parser.isNewLine() && operators.contains(parser.getTokenType())) {
      parser.advance();
      callParsingBinaryOperation(parser, level - 1);
      parser.done(marker, parser.getOperationElementTypes()[level]);
      marker = marker.precede();
    }
    marker.drop();
    return true;
  }

  /** Prefix operators are consumed before the simple expression is parsed, so it can look back at them. */
  private static boolean parseUnaryOperation(BinaryOperationParser parser) {
    IElementType prefixType = parser.getPrefixExpressionElementType();
    PsiBuilder.Marker marker = parser.mark();
    if (prefixType != null && parser.getPrefixOperators().contains(parser.getTokenType())) {
      parser.advance();
      boolean result = parseUnaryOperation(parser);
      parser.done(marker, prefixType);
      return result;
    }
    if (!parser.parseSimpleExpression()) {
      marker.drop();
      return false;
    }
    IElementType postfixType = parser.getPostfixExpressionElementType();
    while (postfixType != null && !parser.isNewLine() && parser.getPostfixOperators().contains(parser.getTokenType())) {
      parser.advance();
      parser.done(marker, postfixType);
      marker = marker.precede();
    }
    marker.drop();
    return true;
  }
}
