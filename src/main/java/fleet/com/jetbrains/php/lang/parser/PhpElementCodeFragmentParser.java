/*
 * Parses a code fragment by wrapping the platform builder in a PhpPsiBuilder, calling
 * parseFragment until end of input and closing everything under one root node. The flag each call
 * returns is passed into the next call, so subclasses can track whether their main construct has
 * been read. Each call must consume input, or the loop never ends.
 */
package fleet.com.jetbrains.php.lang.parser;

import fleet.com.intellij.lang.ASTNode;
import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.PsiParser;
import fleet.com.intellij.openapi.project.Project;
import fleet.com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public abstract class PhpElementCodeFragmentParser implements PsiParser {
  @NotNull protected final Project myProject;

  public PhpElementCodeFragmentParser(@NotNull Project project) {
    myProject = project;
  }

  @Override
  @NotNull
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder psiBuilder) {
    final PhpPsiBuilder phpPsiBuilder = new PhpPsiBuilder(myProject, psiBuilder);
    PsiBuilder.Marker rootMarker = phpPsiBuilder.mark();

    boolean expressionParsed = false;

    while (!phpPsiBuilder.eof()) {
      expressionParsed = parseFragment(psiBuilder, phpPsiBuilder, expressionParsed);
    }

    rootMarker.done(root);
    return phpPsiBuilder.getTreeBuilt();
  }

  protected abstract boolean parseFragment(@NotNull PsiBuilder psiBuilder, @NotNull PhpPsiBuilder phpPsiBuilder, boolean expressionParsed);
}
