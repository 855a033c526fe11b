// Stand-in for the host platform's JSXParser: the ES6 parser with JSX tags (ES6Parser installs the tag parser).
package fleet.com.intellij.lang.javascript.ecmascript6.parsing.jsx;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.ecmascript6.parsing.ES6ExpressionParser;
import fleet.com.intellij.lang.ecmascript6.parsing.ES6FunctionParser;
import fleet.com.intellij.lang.ecmascript6.parsing.ES6Parser;
import fleet.com.intellij.lang.ecmascript6.parsing.ES6StatementParser;
import fleet.com.intellij.lang.javascript.JSLanguageDialect;
import fleet.com.intellij.lang.javascript.parsing.JSPsiTypeParser;

public class JSXParser extends ES6Parser<ES6ExpressionParser<?>, ES6StatementParser<?>, ES6FunctionParser<?>, JSPsiTypeParser<?>> {
  public JSXParser(JSLanguageDialect dialect, PsiBuilder builder) {
    super(dialect, builder);
  }
}
