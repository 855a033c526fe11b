/*
 * Takes a string value with the shared and value-specific descriptor data; the value is annotated
 * @Nullable and the two data objects are required.
 */
package fleet.com.intellij.psi.css.impl.descriptor.value;

import fleet.com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssStringValue {
  public CssStringValue(@Nullable String value,
                        @NotNull CssCommonDescriptorData commonDescriptorData,
                        @NotNull CssValueDescriptorData valueDescriptorData) {
  }
}
