// Stand-in for the host platform's ILazyParseableElementType: a chameleon, parsed over its own text when the tree is built.
package fleet.com.intellij.psi.tree;

import fleet.com.intellij.lang.Language;
import fleet.com.intellij.lang.LightPsiParser;
import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.PsiParser;
import fleet.com.intellij.lexer.Lexer;
import fleet.com.intellij.openapi.util.Key;

public class ILazyParseableElementType extends IElementType {
  /** The parser of the language being parsed; the default {@link #parse} hands the chameleon to it. */
  public static final Key<PsiParser> CONTEXT_PARSER_KEY = Key.create("CONTEXT_PARSER_KEY");

  public ILazyParseableElementType(String debugName) {
    this(debugName, null);
  }

  public ILazyParseableElementType(String debugName, Language language) {
    super(debugName, language);
  }

  /** Parses the chameleon's text, which the builder holds alone (offsets from 0). */
  public void parse(PsiBuilder builder) {
    PsiParser parser = builder.getUserData(CONTEXT_PARSER_KEY);
    if (parser == null) throw new IllegalStateException("No parser for " + this);
    if (parser instanceof LightPsiParser) {
      ((LightPsiParser)parser).parseLight(this, builder);
    }
    else {
      parser.parse(this, builder);
    }
  }

  /** The lexer for the chameleon's text; null means the lexer of the enclosing language. */
  public Lexer createInnerLexer() {
    return null;
  }
}
