/*
 * Installs a token remapper on the builder before creating the parser, so the outer braces are
 * already remapped by the time parseScriptExpression reads them.
 */
package fleet.com.intellij.lang.javascript.types;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.javascript.JSTokenTypes;
import fleet.com.intellij.lang.javascript.JavaScriptSupportLoader;
import fleet.com.intellij.lang.javascript.ecmascript6.parsing.jsx.JSXParser;
import fleet.com.intellij.lang.javascript.parsing.JSParsingContextUtil;
import fleet.com.intellij.lang.javascript.parsing.JavaScriptParser;
import fleet.com.intellij.psi.tree.ILazyParseableElementType;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Lazily parses an embedded expression; the enclosing braces are remapped to XML braces.
 */
public class JSEmbeddedExpressionElementType extends ILazyParseableElementType {

  public JSEmbeddedExpressionElementType(@NotNull String name) {
    super(name);
  }

  @Override
  public void parse(@NotNull final PsiBuilder builder) {
    // Offsets are relative to the lazily parsed text: for "{ {a: 1} }" only the brace at offset 0
    // and the brace ending at the text length become XML_LBRACE and XML_RBRACE, while the inner
    // object braces stay LBRACE and RBRACE.
    builder.setTokenTypeRemapper((source, start, end, text) -> {
      if (source == JSTokenTypes.LBRACE && start == 0) {
        return JSTokenTypes.XML_LBRACE;
      }
      else if (source == JSTokenTypes.RBRACE && end == text.length()) {
        return JSTokenTypes.XML_RBRACE;
      }
      return source;
    });
    // Same parser choice as for block statements: a factory on the builder, else a JSXParser for
    // JSX_HARMONY.
    final Function<PsiBuilder, JavaScriptParser<?, ?, ?, ?>> parserFactory = builder.getUserData(JSParsingContextUtil.PARSER_FACTORY_KEY);
    final JavaScriptParser<?, ?, ?, ?> parser = parserFactory != null ? parserFactory.apply(builder) : new JSXParser(JavaScriptSupportLoader.JSX_HARMONY, builder);
    parser.getExpressionParser().parseScriptExpression();
  }
}
