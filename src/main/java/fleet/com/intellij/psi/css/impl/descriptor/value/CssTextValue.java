/*
 * Takes a required text together with the shared and value-specific descriptor data; unlike
 * CssStringValue, the text is annotated @NotNull.
 */
package fleet.com.intellij.psi.css.impl.descriptor.value;

import fleet.com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;

public class CssTextValue {
  public CssTextValue(@NotNull String text,
                      @NotNull CssCommonDescriptorData commonDescriptorData,
                      @NotNull CssValueDescriptorData valueDescriptorData) {
  }
}
