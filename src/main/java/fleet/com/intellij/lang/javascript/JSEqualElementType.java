/*
 * Marker element type for equals-sign tokens, named EQ by default; token sets select its instances
 * by type test.
 */
package fleet.com.intellij.lang.javascript;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JSEqualElementType extends JSElementType {

  public JSEqualElementType() {
    super("EQ");
  }

  public JSEqualElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }
}
