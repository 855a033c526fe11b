// Stand-in for the host platform's FileViewProvider: a type only (ParserDefinition.createFile).
package fleet.com.intellij.psi;

public interface FileViewProvider {
}
