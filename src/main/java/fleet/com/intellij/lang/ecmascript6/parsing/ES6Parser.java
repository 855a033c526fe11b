/*
 * Assembles an ES6 JavaScript parser by installing ES6 statement, function and expression
 * sub-parsers and a Flow-aware type parser into the base parser; each sub-parser receives this
 * parser, through which they reach one another. The one-argument constructor uses the ECMAScript 6
 * dialect.
 */
package fleet.com.intellij.lang.ecmascript6.parsing;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.javascript.JSLanguageDialect;
import fleet.com.intellij.lang.javascript.JavaScriptSupportLoader;
import fleet.com.intellij.lang.javascript.dialects.JSLanguageFeature;
import fleet.com.intellij.lang.javascript.ecmascript6.JSXXmlTokensParser;
import fleet.com.intellij.lang.javascript.flow.psi.FlowInJSPsiTypeParser;
import fleet.com.intellij.lang.javascript.parsing.JSPsiTypeParser;
import fleet.com.intellij.lang.javascript.parsing.JavaScriptParser;

import org.jetbrains.annotations.NotNull;

public class ES6Parser<E extends ES6ExpressionParser, S extends ES6StatementParser,
  F extends ES6FunctionParser, T extends JSPsiTypeParser> extends JavaScriptParser<E, S, F, T> {

  public ES6Parser(final PsiBuilder builder) {
    this(JavaScriptSupportLoader.ECMA_SCRIPT_6, builder);
  }

  public ES6Parser(@NotNull final JSLanguageDialect dialect, final PsiBuilder builder) {
    super(dialect, builder);

    // The casts are unchecked, so these fields hold the ES6 types whatever the type arguments E,
    // S, F and T are.
    myStatementParser = (S)new ES6StatementParser(this);
    myFunctionParser = (F)new ES6FunctionParser(this);
    myExpressionParser = (E)new ES6ExpressionParser(this);
    myTypeParser = (T)new FlowInJSPsiTypeParser(this);

    // The JSX XML token parser is installed only when the dialect's options enable the E4X
    // feature.
    if (dialect.getOptionHolder().hasFeature(JSLanguageFeature.E4X)) {
      myXmlParser = new JSXXmlTokensParser(this);
    }
  }
}
