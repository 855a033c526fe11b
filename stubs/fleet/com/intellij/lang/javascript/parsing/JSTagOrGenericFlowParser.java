// Stand-in for the host platform's JSTagOrGenericFlowParser: decides whether a '<' opens a tag or a type argument list.
package fleet.com.intellij.lang.javascript.parsing;

public final class JSTagOrGenericFlowParser {
  private JSTagOrGenericFlowParser() {
  }

  public static boolean parse_root_(Object root, JSTagOrGenericUtil.State state, int level) {
    return JSTagOrGenericUtil.parseRoot(state, true);
  }
}
