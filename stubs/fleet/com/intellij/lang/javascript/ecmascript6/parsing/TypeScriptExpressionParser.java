// Stand-in for the host platform's TypeScript expression parser: `as`, `satisfies`, `!`, type arguments and generic arrows.
package fleet.com.intellij.lang.javascript.ecmascript6.parsing;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.ecmascript6.parsing.ES6ExpressionParser;
import fleet.com.intellij.lang.javascript.JSElementTypes;
import fleet.com.intellij.psi.tree.IElementType;

import static fleet.com.intellij.lang.javascript.JSTokenTypes.*;

public class TypeScriptExpressionParser extends ES6ExpressionParser<TypeScriptParser> {
  public TypeScriptExpressionParser(TypeScriptParser parser) {
    super(parser);
  }

  @Override
  public boolean parseAssignmentExpression(boolean allowIn) {
    if (builder.getTokenType() == LT && myJavaScriptParser.getFunctionParser().parseArrowFunction()) return true;
    return super.parseAssignmentExpression(allowIn);
  }

  @Override
  protected boolean tryParseTypeOperator(PsiBuilder.Marker expr) {
    IElementType type = builder.getTokenType();
    if (type != AS_KEYWORD && type != SATISFIES_KEYWORD || hasLineTerminatorBefore()) return false;
    builder.advanceLexer();
    if (type == AS_KEYWORD && builder.getTokenType() == CONST_KEYWORD) builder.advanceLexer();
    else if (!myJavaScriptParser.getTypeParser().parseType()) expected("type");
    expr.done(type == AS_KEYWORD ? JSElementTypes.TYPE_AS_EXPRESSION : JSElementTypes.TYPE_SATISFIES_EXPRESSION);
    return true;
  }

  @Override
  protected boolean parseMemberSuffix(PsiBuilder.Marker expr, boolean allowCall) {
    IElementType type = builder.getTokenType();
    if (type == EXCL && !hasLineTerminatorBefore()) {
      builder.advanceLexer();
      expr.done(JSElementTypes.NOT_NULL_EXPRESSION);
      return true;
    }
    if (type != LT || !myJavaScriptParser.getTypeParser().tryParseTypeArgumentList(true)) return false;
    if (allowCall && builder.getTokenType() == LPAR) {
      parseArgumentList();
      expr.done(JSElementTypes.CALL_EXPRESSION);
    }
    else {
      expr.done(JSElementTypes.EXPRESSION_WITH_TYPE_ARGUMENTS);
    }
    return true;
  }
}
