/*
 * Static helpers the descriptor factory calls when it reuses a value descriptor somewhere new. It
 * calls withParent for named values looked up under a parent and for the default part of var(). It
 * calls withQuantifiers for the value list of toggle(). Each call constructs and returns a new
 * CssValueDescriptor.
 */
package fleet.com.intellij.psi.css.impl.util.scheme;

import fleet.com.intellij.psi.css.descriptor.value.CssValueDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssValueDescriptorModificator {

  // --------------------------------
  // Modification of parent value
  // --------------------------------
  @NotNull
  public static CssValueDescriptor withParent(@NotNull CssValueDescriptor valueDescriptor, @Nullable CssValueDescriptor parentValueDescriptor) {
    return new CssValueDescriptor();
  }

  // ------------------------------------
  // Quantifier modification
  // ------------------------------------
  @NotNull
  public static CssValueDescriptor withQuantifiers(@NotNull CssValueDescriptor valueDescriptor,
                                                           int minOccur, int maxOccur, boolean isCommaSeparated) {
    return new CssValueDescriptor();
	}
}
