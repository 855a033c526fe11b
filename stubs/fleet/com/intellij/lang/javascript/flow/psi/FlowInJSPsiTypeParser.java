// Stand-in for the host platform's FlowInJSPsiTypeParser: no Flow type syntax is parsed.
package fleet.com.intellij.lang.javascript.flow.psi;

import fleet.com.intellij.lang.javascript.parsing.JSPsiTypeParser;
import fleet.com.intellij.lang.javascript.parsing.JavaScriptParser;

public class FlowInJSPsiTypeParser<T extends JavaScriptParser> extends JSPsiTypeParser<T> {
  public FlowInJSPsiTypeParser(T parser) {
    super(parser);
  }
}
