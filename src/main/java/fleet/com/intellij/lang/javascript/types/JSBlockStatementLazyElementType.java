/*
 * Element type for a JavaScript block statement that can be reparsed on its own after an edit. The
 * reparser first asks isParsable whether the changed token range still has balanced braces. If it
 * does, parse rebuilds only this block, using a parser taken from the builder or a JSX fallback,
 * primed with the async and generator flags fixed at construction.
 */
package fleet.com.intellij.lang.javascript.types;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.javascript.JSLanguageDialect;
import fleet.com.intellij.lang.javascript.JSTokenTypes;
import fleet.com.intellij.lang.javascript.JavaScriptSupportLoader;
import fleet.com.intellij.lang.javascript.ecmascript6.parsing.jsx.JSXParser;
import fleet.com.intellij.lang.javascript.parsing.JSParsingContextUtil;
import fleet.com.intellij.lang.javascript.parsing.JavaScriptParser;
import fleet.com.intellij.psi.ITokenSequence;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.IReparseableElementType;

import java.util.function.Function;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class JSBlockStatementLazyElementType extends IReparseableElementType {

  /**
   * Fixed per instance and handed to fillBuilderData on every parse, so a block is reparsed with
   * the same async and generator context it was created with.
   */
  private final boolean isAsyncContext;
  private final boolean isGeneratorContext;

  public JSBlockStatementLazyElementType(@NotNull JSLanguageDialect language, boolean isAsyncContext, boolean isGeneratorContext) {
    super("BLOCK_STATEMENT", language);
    this.isAsyncContext = isAsyncContext;
    this.isGeneratorContext = isGeneratorContext;
  }

  // checks if count of braces is balanced
  @Override
  public boolean isParsable(@Nullable IElementType parentType, @NotNull CharSequence buffer, @NotNull ITokenSequence tokenSequence,
                            int startLexeme, int lexemeCount) {
    return hasProperBraceBalance(tokenSequence, startLexeme, lexemeCount, JSTokenTypes.LBRACE, JSTokenTypes.RBRACE);
  }

  @Override
  public void parse(@NotNull PsiBuilder builder) {
    PsiBuilder.Marker blockStatement = builder.mark();

    // A parser factory stored on the builder takes precedence; without one, a JSXParser for the
    // JSX_HARMONY dialect is built on this builder.
    final Function<PsiBuilder, JavaScriptParser<?, ?, ?, ?>> parserFactory = builder.getUserData(JSParsingContextUtil.PARSER_FACTORY_KEY);
    final JavaScriptParser<?, ?, ?, ?> parser = parserFactory != null ? parserFactory.apply(builder) : new JSXParser(JavaScriptSupportLoader.JSX_HARMONY, builder);
    parser.fillBuilderData(isAsyncContext, isGeneratorContext);
    parser.getStatementParser().parseBlockBodyDeeply(false);
    // Closing the marker with this type gives the rebuilt node the same element type as the lazy
    // node being reparsed.
    blockStatement.done(this);
  }
}
