// Stand-in for the host platform's PsiFile: a type only; no PSI is built, only Node trees.
package fleet.com.intellij.psi;

public interface PsiFile extends PsiElement {
}
