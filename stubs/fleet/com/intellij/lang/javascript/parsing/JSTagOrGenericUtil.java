// Stand-in for the host platform's JSTagOrGenericUtil: the look-ahead state JSLexerUtil's tag-or-generic check reads.
package fleet.com.intellij.lang.javascript.parsing;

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
}
