// Stand-in for the host platform's PsiBuilderUtil: small builder helpers.
package fleet.com.intellij.lang;

import fleet.com.intellij.psi.tree.IElementType;

public final class PsiBuilderUtil {
  private PsiBuilderUtil() {
  }

  /** Consumes the current token if it has the given type. */
  public static boolean expect(PsiBuilder builder, IElementType expectedType) {
    if (builder.getTokenType() != expectedType) return false;
    builder.advanceLexer();
    return true;
  }

  /**
   * At lBrace, consumes the balanced block up to its rBrace (or to the end) and collapses it into one codeBlock
   * leaf; elsewhere consumes nothing and returns null.
   */
  public static PsiBuilder.Marker parseBlockLazy(PsiBuilder builder, IElementType lBrace, IElementType rBrace,
                                                 IElementType codeBlock) {
    if (builder.getTokenType() != lBrace) return null;
    PsiBuilder.Marker marker = builder.mark();
    int balance = 0;
    do {
      IElementType type = builder.getTokenType();
      if (type == lBrace) balance++;
      else if (type == rBrace) balance--;
      builder.advanceLexer();
    }
    while (balance > 0 && !builder.eof());
    marker.collapse(codeBlock);
    return marker;
  }
}
