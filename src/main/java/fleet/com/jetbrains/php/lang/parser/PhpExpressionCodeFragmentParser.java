/*
 * Parses a fragment that should hold one expression. The first call that parses an expression
 * wraps it in a node of the returned type. After that, every further token is reported as an error
 * and skipped. When no expression parses, the current token is reported as unexpected and skipped
 * before the next attempt.
 */
package fleet.com.jetbrains.php.lang.parser;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.openapi.project.Project;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.jetbrains.php.lang.parser.parsing.expressions.Expression;

import org.jetbrains.annotations.NotNull;

public class PhpExpressionCodeFragmentParser extends PhpElementCodeFragmentParser {
  public PhpExpressionCodeFragmentParser(@NotNull Project project) {
    super(project);
  }

  @Override
  public boolean parseFragment(@NotNull PsiBuilder psiBuilder, @NotNull PhpPsiBuilder phpPsiBuilder, boolean expressionParsed) {
    if (expressionParsed) {
      psiBuilder.error(PhpParserErrors.getExpressionExpectedMessage());
      psiBuilder.advanceLexer();
    } else {
      PsiBuilder.Marker expressionMarker = phpPsiBuilder.mark();
      final IElementType result = Expression.parse(phpPsiBuilder);
      if (result != PhpElementTypes.EMPTY_INPUT) {
        expressionMarker.done(result);
        expressionParsed = true;
      } else {
        expressionMarker.drop();
        psiBuilder.error(PhpParserErrors.unexpected(psiBuilder.getTokenType()));
        psiBuilder.advanceLexer();
      }
    }
    return expressionParsed;
  }
}
