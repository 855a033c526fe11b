// Stand-in for the host platform's JSTagOrGenericFlowParser: decides whether a '<' opens a tag or a type argument list.
package fleet.com.intellij.lang.javascript.parsing;

import fleet.com.intellij.lang.javascript.JSLexerUtil;

public final class JSTagOrGenericFlowParser {
  private JSTagOrGenericFlowParser() {
  }

  /** After '<': a name followed by '>', ',' or 'extends' reads as type arguments; otherwise as a tag. */
  public static boolean parse_root_(Object root, JSTagOrGenericUtil.State state, int level) {
    try {
      boolean generic = JSLexerUtil.canBeGenericArgumentList(state.myLexer, true);
      state.myLastElementType = generic ? JSTagOrGenericUtil.ElementType.GENERICS : JSTagOrGenericUtil.ElementType.TAG;
      return generic;
    }
    catch (java.io.IOException e) {
      state.myLastElementType = JSTagOrGenericUtil.ElementType.TAG;
      return false;
    }
  }
}
