// Stand-in for the host platform's WhitespacesBinders: the standard edge binders.
package fleet.com.intellij.lang;

public final class WhitespacesBinders {
  /** Takes every token into the node on the left. */
  public static final WhitespacesAndCommentsBinder GREEDY_LEFT_BINDER = (tokens, atStreamEdge, getter) -> 0;

  private WhitespacesBinders() {
  }
}
