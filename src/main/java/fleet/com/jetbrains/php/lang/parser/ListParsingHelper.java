/*
 * Parses a delimiter-separated run of expressions after an already parsed lead expression, reports
 * missing elements as errors and decides whether a trailing delimiter is consumed. The overloads
 * default the delimiter to a comma and the empty-element flag to false. The first overload parses
 * the lead itself with the same ParserPart.
 */
package fleet.com.jetbrains.php.lang.parser;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;
import fleet.com.jetbrains.php.lang.lexer.PhpTokenTypes;

public class ListParsingHelper {
  public static int parseCommaDelimitedExpressionWithLeadExpr(PhpPsiBuilder builder, ParserPart next, boolean eatFollowComma) {
    return parseDelimitedExpressionWithLeadExpr(builder, next.parse(builder), next, PhpTokenTypes.opCOMMA, eatFollowComma, false);
  }

  public static int parseCommaDelimitedExpressionWithLeadExpr(PhpPsiBuilder builder, IElementType first, ParserPart next, boolean eatFollowComma) {
    return parseDelimitedExpressionWithLeadExpr(builder, first, next, PhpTokenTypes.opCOMMA, eatFollowComma, false);
  }

  public static int parseCommaDelimitedExpressionWithLeadExpr(PhpPsiBuilder builder, IElementType first, ParserPart next, boolean eatFollowComma, boolean allowEmptyExpression) {
    return parseDelimitedExpressionWithLeadExpr(builder, first, next, PhpTokenTypes.opCOMMA, eatFollowComma, allowEmptyExpression);
  }

  public static int parseDelimitedExpressionWithLeadExpr(PhpPsiBuilder builder, IElementType first, ParserPart next, IElementType delimiter, boolean eatFollowComma, boolean allowEmptyExpression) {
    return parseDelimitedExpressionWithLeadExpr(builder, first, next, TokenSet.create(delimiter), eatFollowComma, allowEmptyExpression);
  }

  /*
    Example: expr ( ',' expr )*

    Parse empty sequence like this:
    "(,,,,)", "(,)", " ( ) "

    Allow empty expression: "(,,,,)" "(1,,,,3,,,,)"
    Do not allow empty expression: "(,,,,)" "(1,2)"
   */
  public static int parseDelimitedExpressionWithLeadExpr(PhpPsiBuilder builder, IElementType first, ParserPart next, TokenSet delimiter, boolean eatFollowComma,
                                                         boolean allowEmptyExpression) {
    // With no lead expression and no delimiter next, the list is empty and 0 is returned; a
    // leading delimiter is an error only when empty elements are disallowed.
    if (first == PhpElementTypes.EMPTY_INPUT) {
      if (!builder.compare(delimiter)) {
        return 0;
      }
      if (!allowEmptyExpression) {
        builder.error(PhpParserErrors.getExpressionExpectedMessage());
      }
    }

    int count = 1;
    // This marker sits just after the last non-empty element, so rolling back to it gives back the
    // final delimiter and whatever followed it.
    PsiBuilder.Marker beforeLastCommaMarker = builder.mark();
    while (true) {
      if (!builder.compareAndEat(delimiter)) {
        break;
      }

      if (next.parse(builder) == PhpElementTypes.EMPTY_INPUT && !allowEmptyExpression) {
        if (builder.compare(delimiter)) {
          builder.error(PhpParserErrors.getExpressionExpectedMessage()); // example: "(,,,,)" "(,)" "(1,2,,,4)"
        } else if (!eatFollowComma) {
          builder.error(PhpParserErrors.getExpressionExpectedMessage()); // example: "(,,,,)" "(1,2)"
        } else {
          // A negative count tells the caller that the list ended in an accepted trailing
          // delimiter; for "(1,2,)" the count reaches 2 and then becomes -1.
          count = -1; // example: "(1,2,)"
        }
      } else {
        count++;
        beforeLastCommaMarker.drop();
        beforeLastCommaMarker = builder.mark();
      }
    }

    // drop or rollback last comma
    if (!eatFollowComma) {
      // Without eatFollowComma the builder returns to just after the last element, leaving the
      // final delimiter for the caller.
      beforeLastCommaMarker.rollbackTo();
    } else {
      beforeLastCommaMarker.drop();
    }

    return count;
  }
}
