// Stand-in for the host platform's PsiBuilder: a token cursor over lexed text plus markers that become tree nodes.
package fleet.com.intellij.lang;

import fleet.com.intellij.openapi.util.UserDataHolder;
import fleet.com.intellij.psi.tree.IElementType;

/**
 * Whitespace and comment tokens are skipped by the cursor (every query skips them first) and end up as leaves
 * bound to nodes by the edge binders.
 */
public interface PsiBuilder extends UserDataHolder {
  CharSequence getOriginalText();

  /** The current token's type, or null at the end. */
  IElementType getTokenType();

  String getTokenText();

  int getCurrentOffset();

  /** Moves past the current token; does not skip whitespace after it. */
  void advanceLexer();

  boolean eof();

  /** The type of the n-th non-skipped token after the current one (0 is the current one), or null. */
  IElementType lookAhead(int steps);

  /** The type of the raw token at the given distance from the current one, whitespace and comments counted. */
  IElementType rawLookup(int steps);

  int rawTokenTypeStart(int steps);

  int rawTokenIndex();

  void remapCurrentToken(IElementType type);

  /** Remaps the types of the current token and every token after it. */
  void setTokenTypeRemapper(ITokenTypeRemapper remapper);

  Marker mark();

  /** Adds a zero-width error node at the current token. */
  void error(String messageText);

  ASTNode getTreeBuilt();

  interface Marker {
    /** A new marker starting at the same token, enclosing this one. */
    Marker precede();

    void drop();

    /** Moves the cursor back to this marker and removes it and every marker after it. */
    void rollbackTo();

    void done(IElementType type);

    /** Like done, but the node becomes a single leaf holding all its tokens. */
    void collapse(IElementType type);

    void error(String message);

    /** Null keeps the default: whitespace and comments stay outside on both edges. */
    void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right);
  }
}
