// Stand-in for the host platform's JSTagOrGenericUtil: the look-ahead state JSLexerUtil's tag-or-generic check reads.
package fleet.com.intellij.lang.javascript.parsing;

import fleet.com.intellij.lang.javascript.JSLexerUtil;
import fleet.com.intellij.lexer.FlexLexer;

public final class JSTagOrGenericUtil {
  public enum ElementType { GENERICS, TAG_OR_GENERICS, TAG }

  public static final class State {
    final FlexLexer myLexer;
    ElementType myLastElementType;

    public State(FlexLexer lexer) {
      myLexer = lexer;
    }

    public ElementType getLastElementType() {
      return myLastElementType;
    }
  }

  /** After '<': a name followed by '>', ',' or 'extends' (':' in Flow) reads as type arguments; otherwise as a tag. */
  static boolean parseRoot(State state, boolean isFlow) {
    try {
      boolean generic = JSLexerUtil.canBeGenericArgumentList(state.myLexer, isFlow);
      state.myLastElementType = generic ? ElementType.GENERICS : ElementType.TAG;
      return generic;
    }
    catch (java.io.IOException e) {
      state.myLastElementType = ElementType.TAG;
      return false;
    }
  }
}
