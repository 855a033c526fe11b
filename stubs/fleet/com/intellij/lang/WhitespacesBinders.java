// Stand-in for the host platform's WhitespacesBinders: the standard edge binders.
package fleet.com.intellij.lang;

public final class WhitespacesBinders {
  /** Leaves every token outside the node on the left. */
  public static final WhitespacesAndCommentsBinder DEFAULT_LEFT_BINDER = (tokens, atStreamEdge, getter) -> tokens.size();
  /** Leaves every token outside the node on the right. */
  public static final WhitespacesAndCommentsBinder DEFAULT_RIGHT_BINDER = (tokens, atStreamEdge, getter) -> 0;
  /** Takes every token into the node on the left. */
  public static final WhitespacesAndCommentsBinder GREEDY_LEFT_BINDER = (tokens, atStreamEdge, getter) -> 0;
  /** Takes every token into the node on the right. */
  public static final WhitespacesAndCommentsBinder GREEDY_RIGHT_BINDER = (tokens, atStreamEdge, getter) -> tokens.size();

  private WhitespacesBinders() {
  }
}
