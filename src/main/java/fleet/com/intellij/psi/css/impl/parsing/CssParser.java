/*
 * Extends PsiParser with the token-level operations CssMathParser drives: peeking at raw, current
 * and upcoming tokens, checking whitespace before the current token, adding tokens to the tree,
 * skipping ahead and opening markers.
 */
package fleet.com.intellij.psi.css.impl.parsing;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.PsiParser;
import fleet.com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CssParser extends PsiParser {

  boolean hasWhitespaceBefore();

  boolean isIdent();

  void advanceUntil(IElementType... elements);

  boolean addIdentOrError();

  boolean parseFunction(boolean expression);

  @Nullable
  IElementType rawLookup(int i);

  @Nullable
  IElementType getTokenType();

  void addToken();

  void addSingleToken();

  @Nullable
  IElementType lookAhead(int i);

  @NotNull
  PsiBuilder.Marker createCompositeElement();
}
