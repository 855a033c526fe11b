/*
 * Takes a function name together with the shared and value-specific descriptor data; only the name
 * is annotated @Nullable, and the two data objects are required.
 */
package fleet.com.intellij.psi.css.impl.descriptor.value;

import fleet.com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssFunctionInvocationValue {
  public CssFunctionInvocationValue(@Nullable String functionName,
                                    @NotNull CssCommonDescriptorData commonDescriptorData,
                                    @NotNull CssValueDescriptorData valueDescriptorData) {
  }
}
