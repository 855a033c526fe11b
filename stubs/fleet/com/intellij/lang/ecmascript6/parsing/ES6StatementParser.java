// Stand-in for the host platform's ES6StatementParser: the base StatementParser already covers ES2015+ statements.
package fleet.com.intellij.lang.ecmascript6.parsing;

import fleet.com.intellij.lang.javascript.parsing.JavaScriptParser;
import fleet.com.intellij.lang.javascript.parsing.StatementParser;

public class ES6StatementParser<T extends JavaScriptParser> extends StatementParser<T> {
  public ES6StatementParser(T parser) {
    super(parser);
  }
}
