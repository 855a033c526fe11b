/*
 * Adapts the shared XML-token parser to JSX. It overrides only the element type used for XML
 * literal expressions, so nodes the base parser builds get JSX_XML_LITERAL_EXPRESSION. Both
 * constructors pass their arguments straight to the base class.
 */
package fleet.com.intellij.lang.javascript.ecmascript6;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.javascript.JSElementTypes;
import fleet.com.intellij.lang.javascript.parsing.JSXmlTokensParser;
import fleet.com.intellij.lang.javascript.parsing.JavaScriptParser;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class JSXXmlTokensParser extends JSXmlTokensParser {
  public JSXXmlTokensParser(@NotNull JavaScriptParser<?, ?, ?, ?> parser) {
    super(parser);
  }

  public JSXXmlTokensParser(PsiBuilder builder, @NotNull TokenSet embeddedJsxElementTypes) {
    super(builder, embeddedJsxElementTypes);
  }

  @Override
  protected @NotNull IElementType getXmlLiteralExpression() {
    return JSElementTypes.JSX_XML_LITERAL_EXPRESSION;
  }
}
