// Stand-in for the host platform's JSTagOrGenericParser: decides whether a '<' opens a tag or a type argument list.
package fleet.com.intellij.lang.javascript.parsing;

public final class JSTagOrGenericParser {
  private JSTagOrGenericParser() {
  }

  public static boolean parse_root_(Object root, JSTagOrGenericUtil.State state, int level) {
    return JSTagOrGenericUtil.parseRoot(state, false);
  }
}
