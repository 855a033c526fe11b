// Stand-in for the host platform's JSElementType: a JavaScript token or node type.
package fleet.com.intellij.lang.javascript;

import fleet.com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JSElementType extends IElementType {
  public JSElementType(@NonNls @NotNull String debugName) {
    super(debugName, JavascriptLanguage.INSTANCE);
  }
}
