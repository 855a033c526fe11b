// Stand-in for the host platform's EmbeddedTokenTypesProvider: names the element type of a language embedded in HTML.
package fleet.com.intellij.lexer.html;

import fleet.com.intellij.psi.tree.IElementType;

public interface EmbeddedTokenTypesProvider {
  String getName();

  IElementType getElementType();
}
