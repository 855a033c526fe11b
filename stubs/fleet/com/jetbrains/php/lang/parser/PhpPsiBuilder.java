// Stand-in for the host platform's PHP builder: delegates to the wrapped PsiBuilder and adds token comparisons.
package fleet.com.jetbrains.php.lang.parser;

import fleet.com.intellij.lang.ASTNode;
import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.openapi.project.Project;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps no cursor of its own, so calls on it and on the wrapped builder may be interleaved.
 */
public class PhpPsiBuilder {
  private final PsiBuilder myBuilder;

  /** The project may be null; nothing here depends on it. */
  public PhpPsiBuilder(@Nullable Project project, PsiBuilder builder) {
    myBuilder = builder;
  }

  public PsiBuilder.Marker mark() {
    return myBuilder.mark();
  }

  public boolean eof() {
    return myBuilder.eof();
  }

  public ASTNode getTreeBuilt() {
    return myBuilder.getTreeBuilt();
  }

  public IElementType getTokenType() {
    return myBuilder.getTokenType();
  }

  public IElementType lookAhead(int steps) {
    return myBuilder.lookAhead(steps);
  }

  public void advanceLexer() {
    myBuilder.advanceLexer();
  }

  public void error(String message) {
    myBuilder.error(message);
  }

  public boolean compare(IElementType type) {
    return myBuilder.getTokenType() == type;
  }

  public boolean compare(TokenSet types) {
    return types.contains(myBuilder.getTokenType());
  }

  public boolean compareAndEat(IElementType type) {
    if (!compare(type)) return false;
    myBuilder.advanceLexer();
    return true;
  }

  public boolean compareAndEat(TokenSet types) {
    if (!compare(types)) return false;
    myBuilder.advanceLexer();
    return true;
  }

  /** Eats the token if it has the type; otherwise reports it as expected and eats nothing. */
  public boolean expect(IElementType type) {
    if (compareAndEat(type)) return true;
    error(PhpParserErrors.expected(type));
    return false;
  }
}
