/*
 * Takes the per-value settings: a completion flag, minimum and maximum occurrence counts, an
 * obsolescence version and tooltip, parent and exclusion descriptors, and a comma-separation flag.
 * Everything except the booleans and ints is annotated @Nullable.
 */
package fleet.com.intellij.psi.css.impl.descriptor.value;

import fleet.com.intellij.psi.css.descriptor.value.CssValueDescriptor;

import org.jetbrains.annotations.Nullable;

public class CssValueDescriptorData {
  public CssValueDescriptorData(boolean showInCompletion,
                                int minOccurs, int maxOccurs,
                                @Nullable Object obsoleteSinceVersion,
                                @Nullable String obsolescenceTooltip,
                                @Nullable CssValueDescriptor parentValue,
                                @Nullable CssValueDescriptor exclusion,
                                boolean commaSeparated) {
  }
}
