/*
 * Marks a CSS stylesheet as a lazily parsed element type of the given language that the platform
 * may reparse in place. When it does, it lexes with a fresh CssLexer and builds the subtree
 * through CssParser.parseLight. isParsable answers true for any parent, buffer or token range, so
 * no content is ever refused for reparsing.
 */
package fleet.com.intellij.psi.css.impl.util;

import fleet.com.intellij.lang.Language;
import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lexer.Lexer;
import fleet.com.intellij.psi.ITokenSequence;
import fleet.com.intellij.psi.css.CssParser;
import fleet.com.intellij.psi.css.impl.lexing.CssLexer;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.IReparseableElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssStylesheetLazyElementType extends IReparseableElementType
{

  public CssStylesheetLazyElementType(@NonNls final String debugName, final Language language) {
    super(debugName, language);
  }

  @Override
  public boolean isParsable(@Nullable IElementType parent, @NotNull CharSequence buffer, @NotNull ITokenSequence tokenSequence, int startLexeme, int lexemeCount) {
    return true;
  }

  @Override
  public void parse(@NotNull final PsiBuilder builder) {
    // A new parser is made on each call, so no parser state carries over from one reparse to the
    // next.
    new CssParser().parseLight(this, builder);
  }

  @Override
  @Nullable
  public Lexer createInnerLexer() {
    return new CssLexer();
  }
}
