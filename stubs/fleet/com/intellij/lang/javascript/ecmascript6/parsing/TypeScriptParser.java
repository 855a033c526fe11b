// Stand-in for the host platform's TypeScript parser: the ES6 parser with the TypeScript sub-parsers.
package fleet.com.intellij.lang.javascript.ecmascript6.parsing;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.ecmascript6.parsing.ES6Parser;
import fleet.com.intellij.lang.javascript.JavaScriptSupportLoader;

public class TypeScriptParser
  extends ES6Parser<TypeScriptExpressionParser, TypeScriptStatementParser, TypeScriptFunctionParser, TypeScriptPsiTypeParser> {

  public TypeScriptParser(PsiBuilder builder) {
    super(JavaScriptSupportLoader.TYPESCRIPT, builder);
    myStatementParser = new TypeScriptStatementParser(this);
    myFunctionParser = new TypeScriptFunctionParser(this);
    myExpressionParser = new TypeScriptExpressionParser(this);
    myTypeParser = new TypeScriptPsiTypeParser(this);
  }
}
